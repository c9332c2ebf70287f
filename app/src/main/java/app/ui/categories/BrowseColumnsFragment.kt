/*
 * Drives a two-pane categories screen. bind starts a loader for the root columns. refreshColumns
 * filters them through the saved settings, launches one sub-column loader per column and selects
 * the first. select cancels any earlier header load and starts a new one, and bindHeader fills the
 * right pane from a ColumnTree. Focusing a column row selects it, so moving through the list
 * reloads the right pane. Every coroutine runs in the view lifecycle scope, so all of them stop
 * when the view is destroyed.
 */
package app.ui.categories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.browse.views.GridBinding
import app.catalog.Column
import app.catalog.ColumnTree
import app.catalog.CatalogText
import app.catalog.CategoryColumns
import app.catalog.SubColumn
import app.settings.SettingsStore
import app.util.JsonViewHelpers
import com.norromex.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The categories screen: the root columns on the left, the chosen column's header and its
 * sub-columns on the right; a sub-column opens its grid.
 */
class BrowseColumnsFragment : Fragment(R.layout.fragment_categories) {
    @JvmField var columns: List<Column> = emptyList()
    /**
     * Keyed by column id; once a column's entry is here, its label shows the sub-column count.
     */
    @JvmField val subsByColumn = HashMap<Int, ColumnTree>()
    @JvmField val emptyColumnIds = HashSet<Int>()
    /**
     * The lazy delegate delays requireContext until first use, which falls after the fragment is
     * attached.
     */
    @JvmField val stateProvider = lazy { SettingsStore(requireContext()) }
    /**
     * -1 until a column is chosen; select ignores a column whose id already equals this value.
     */
    @JvmField var selectedColumnId = -1
    @JvmField var subAdapter: LabelAdapter<SubColumn>? = null
    @JvmField var focusOnColumns = true
    private var binding: GridBinding? = null
    private var headerJob: Job? = null
    /**
     * Column rows call select for both focus and click, so the clicked flag is ignored.
     */
    private val columnAdapter = LabelAdapter<Column>({ columnLabel(it) }) { column, _ -> select(column) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val grid: RecyclerView = view.findViewById(R.id.categories_columns)
        val views = GridBinding(view as FrameLayout, grid, view.findViewById(R.id.categories_columns), view.findViewById(R.id.categories_subs),
            view.findViewById(R.id.categories_title), view.findViewById(R.id.categories_count), view.findViewById(R.id.categories_hint),
            view.findViewById(R.id.categories_slate), view.findViewById(R.id.categories_loading))
        binding = views
        grid.adapter = columnAdapter
        // Sub-column rows act only on a click; focus passes clicked = false and does nothing.
        val adapter = LabelAdapter<SubColumn>({ CatalogText.translateCategory(it.name) }) { sub, clicked ->
            if (clicked) startActivity(JsonViewHelpers.createColumnIntent(requireContext(), sub.id, CatalogText.translateCategory(sub.name)))
        }
        subAdapter = adapter
        (views.secondaryView as RecyclerView).adapter = adapter
        bind()
    }

    override fun onDestroyView() {
        // Clearing these makes late coroutine results return early at their null checks instead of
        // touching views that are gone.
        binding = null
        subAdapter = null
        super.onDestroyView()
    }

    /** Loads the root columns afresh; the error slate's retry comes back here. */
    fun bind() {
        val views = binding ?: return
        views.slate.hide()
        views.footerView.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch { ColumnsLoader(this@BrowseColumnsFragment, views).load() }
    }

    /** Shows the columns the settings allow, loads each one's sub-columns, and picks the first. */
    fun refreshColumns() {
        // Every saved setting is passed to CategoryColumns.build, which picks the columns shown.
        val items = CategoryColumns.build(columns, stateProvider.value.snapshot())
        submitItems(items)
        for (column in items) {
            // One coroutine per column, so each column's sub-columns arrive independently of the
            // others.
            viewLifecycleOwner.lifecycleScope.launch { ColumnCacheLoader(this@BrowseColumnsFragment, column).load() }
        }
        // With no columns, nothing is selected and the right pane is left as it was.
        items.firstOrNull()?.let { select(it) }
    }

    fun submitItems(items: List<Column>) = columnAdapter.submitList(items)

    fun requestColumnFocus() {
        binding?.listView?.requestFocus()
    }

    private fun columnLabel(column: Column): String {
        val name = CatalogText.translateCategory(column.name)
        // Precedence is empty marker first, then the count, then the bare name: a column "Drama"
        // with 4 sub-columns gets categories_count filled with "Drama" and 4.
        if (column.id in emptyColumnIds) return getString(R.string.categories_empty, name)
        val subs = subsByColumn[column.id] ?: return name
        return getString(R.string.categories_count, name, subs.subColumns.size)
    }

    private fun select(column: Column) {
        val views = binding ?: return
        // Refocusing the row already selected starts no new load.
        if (column.id == selectedColumnId) return
        selectedColumnId = column.id
        views.titleText.text = CatalogText.translateCategory(column.name)
        // Cancelling first leaves only the latest selection's load running.
        headerJob?.cancel()
        headerJob = viewLifecycleOwner.lifecycleScope.launch { ColumnLoader(column.id, this@BrowseColumnsFragment, views).load() }
    }

    companion object {
        /** The selected column's header: its name and its sub-columns. */
        @JvmStatic
        fun bindHeader(fragment: BrowseColumnsFragment, result: ColumnTree) {
            val views = fragment.binding ?: return
            views.titleText.text = CatalogText.translateCategory(result.name)
            views.titleText.visibility = View.VISIBLE
            // The empty message appears only when there are no sub-columns; otherwise the text is
            // cleared.
            views.countText.text = if (result.subColumns.isEmpty()) fragment.getString(R.string.column_empty_message) else null
            fragment.subAdapter?.submitList(result.subColumns)
        }
    }

    /** One-line rows, each picked by focus (clicked = false) or by a click (clicked = true). */
    class LabelAdapter<T>(private val label: (T) -> String, private val onPick: (T, Boolean) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<T> = emptyList()

        fun submitList(list: List<T>) {
            items = list
            // The whole list is rebound, since no diff is computed.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.categories_row, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val row = holder.itemView as TextView
            row.text = label(item)
            // Listeners are set again on every bind, so a recycled row reports the item it now
            // shows.
            row.setOnClickListener { onPick(item, true) }
            row.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) onPick(item, false) }
        }
    }
}
