/*
 * Forwards tile-grid events and image-load failures through one delegate, cast according to the
 * event. Tile and action events cast it to TileRowHolder and hand its row, with the item or
 * action, to the holder's host as a TileRowListener. A failed image request casts it to
 * ChannelViewHolder instead, so each instance is used only for the events its delegate's type
 * fits.
 */
package app.rows

import android.view.View
import app.catalog.CatalogItem
import app.channels.ChannelViewHolder

open class TaggedListener(@JvmField var delegate: Any?, @JvmField val type: Int) :
    TileGridCallbacks,
    coil.request.ImageRequest.Listener {

    override fun onTileSelected(item: CatalogItem) {
        val holder = delegate as TileRowHolder
        // A holder with no row bound drops the event.
        val row = holder.row ?: return
        val listener = holder.host as TileRowListener
        listener.onTileClick(row, item)
    }

    override fun onTileFocused(item: CatalogItem?) {
        val holder = delegate as TileRowHolder
        val row = holder.row ?: return
        val listener = holder.host as TileRowListener
        listener.onTileFocused(row, item)
    }

    override fun onTileRemoveClicked(item: CatalogItem) {
        val holder = delegate as TileRowHolder
        val row = holder.row ?: return
        val listener = holder.host as TileRowListener
        listener.onTileRemoveClicked(row, item)
    }

    override fun onTileLongPressed(item: CatalogItem): Boolean {
        val holder = delegate as TileRowHolder
        // When no row is bound, the long press is reported as not consumed.
        val row = holder.row ?: return false
        val listener = holder.host as TileRowListener
        return listener.onTileLongPressed(row, item)
    }

    override fun onActionSelected(action: ItemAction) {
        val holder = delegate as TileRowHolder
        val row = holder.row ?: return
        val listener = holder.host as TileRowListener
        listener.onRowActionSelected(row, action)
    }

    override fun onError(request: coil.request.ImageRequest, result: coil.request.ErrorResult) = onLogoFailed()

    /**
     * After a logo fails to load, the binding's third view is hidden and its first view is shown
     * in its place.
     */
    fun onLogoFailed() {
        val binding = (delegate as ChannelViewHolder).binding
        binding.third.visibility = View.GONE
        binding.first.visibility = View.VISIBLE
    }
}
