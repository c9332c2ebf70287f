/*
 * Shows a 16:9 slice pinned to the top end corner, sized as a fraction of the width, built from
 * stacked layers: a blurred still, a dimming veil, an end image for ambient art, two pane image
 * views and a gradient overlay. updateArt works out pixel and dp sizes, orders the entries as
 * panes followed by ambient entries, and returns early when the first URL is unchanged. It then
 * walks that list through loadAt, which moves to the next entry only when a load fails. currentUrl
 * acts as a generation token: every load callback compares it with the URL captured at start, so
 * results from a replaced list are dropped. Ambient art is revealed at once when the walk reaches
 * it, or otherwise after the 600 ms settle delay.
 */
package com.norromex.ui

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import app.catalog.PosterUtils
import app.catalog.StageArt
import coil.imageLoader
import coil.request.ImageRequest
import coil.size.Dimension
import coil.size.Size
import com.norromex.R
import kotlin.math.roundToInt
import app.rows.ArtEntry
import app.rows.BlurSpec
import app.rows.BackdropGradientView

/**
 * Backdrop slice anchored at the top end of the stage: a blurred still, two
 * cross-fading pane layers and an end image for ambient art.
 */
class StageBackdropView(
    context: Context, attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    /** Fraction of the available width taken by the slice. */
    var coverage: Float = 0.72f
        set(value) {
            // Stored before requestLayout because onMeasure reads coverage to size the container;
            // updateArt only picks up the new value on its next call.
            field = value
            requestLayout()
        }

    /**
     * Parent of every layer and exposed as slice; it starts at 0x0 and gets its real size only in
     * onMeasure.
     */
    private val container = FrameLayout(context)
    private val blurredStill = createImageView()
    /**
     * Sits above the blurred still in z-order, so raising its alpha tints the still with the
     * surface colour.
     */
    private val veil: View = View(context).apply {
        setBackgroundColor(ContextCompat.getColor(context, R.color.surface))
        alpha = 0f
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
    private val endImage = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        alpha = 0f
        // Width 0 until onMeasure sets it to two thirds of the slice height.
        layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.TOP or Gravity.END)
    }

    /**
     * Declared var because loadPane swaps the roles, but z-order is fixed by init, so the front
     * role can belong to either view, above or below the other.
     */
    private var frontPane = createImageView()
    private var backPane = createImageView()
    private val overlay = BackdropGradientView(this, context)
    @JvmField val slice: View = container

    /**
     * Fires 600 ms after a non-ambient first entry; if the ambient image has already loaded it is
     * revealed then, otherwise loadAmbient reveals it once it arrives.
     */
    private val settleTask = Runnable {
        settled = true
        if (ambientLoaded) revealAmbient()
    }

    var paneVeil: Boolean = false
        set(value) { field = value; overlay.updateGradients() }

    var solidFromDp: Int? = null
        set(value) { field = value; overlay.updateGradients() }

    var textBed: Boolean = false
        set(value) { field = value; overlay.updateGradients() }

    /**
     * Set in updateArt and read by paneUrl and ambientUrl when URLs are built.
     */
    private var widthDp = 0
    private var endWidthDp = 0
    private var currentUrl: String? = null
    private var settled = false
    private var ambientLoaded = false
    /**
     * Not reset by updateArt, so a new list also dims an ambient image that is still showing; only
     * hideAll clears it.
     */
    private var ambientShown = false
    private var startTime = 0L
    /**
     * Stays ORIGINAL until the first updateArt call.
     */
    private var paneSize: Size = Size.ORIGINAL
    private var endSize: Size = Size.ORIGINAL

    /**
     * The order of addView calls is the z-order, bottom to top, with the overlay drawn last.
     */
    init {
        isClickable = false
        isFocusable = false
        container.addView(blurredStill)
        container.addView(veil)
        container.addView(endImage)
        container.addView(frontPane)
        container.addView(backPane)
        container.addView(overlay)
        addView(container, LayoutParams(0, 0, Gravity.TOP or Gravity.END))
    }

    fun updateArt(rawArt: List<StageArt>) {
        val density = context.resources.displayMetrics.density
        // Before the first layout width is 0, so the screen width is used instead.
        val parentW = if (width > 0) width else resources.displayMetrics.widthPixels
        // Example: width 1080 and coverage 0.72 give 778 px, sliceH 438, endArtW 292; at density
        // 2.75 widthDp is 283 and endWidthDp is 106.
        val slicePx = (parentW * coverage).roundToInt()
        val sliceH = (slicePx.toFloat() * 9f / 16f).roundToInt()
        val endArtW = (sliceH.toFloat() * 2f / 3f).roundToInt()

        // The dp values feed the poster URL builder; image requests are sized in px.
        widthDp = (slicePx / density).roundToInt()
        // The end image width in dp sizes ambient URLs, while widthDp sizes pane URLs.
        endWidthDp = (endArtW / density).roundToInt()
        // A coverage of 0 rounds the slice to 0 px, so each dimension is clamped to at least 1.
        val sliceWPx = if (slicePx < 1) 1 else slicePx
        val sliceHPx = if (sliceH < 1) 1 else sliceH
        paneSize = Size(Dimension.Pixels(sliceWPx), Dimension.Pixels(sliceHPx))
        val backdropWPx = if (endArtW < 1) 1 else endArtW
        val backdropHPx = if (sliceH < 1) 1 else sliceH
        endSize = Size(Dimension.Pixels(backdropWPx), Dimension.Pixels(backdropHPx))

        // Every entry with a non-empty URL becomes a pane, and GIF_PATTERN matches are appended
        // again after them, so a matching entry appears in both parts.
        val panes = rawArt.filter { it.url.isNotEmpty() }.map { ArtEntry(it, false) }
        val ambient = rawArt
            .filter { PosterUtils.GIF_PATTERN.containsMatchIn(it.url) }
            .map { ArtEntry(it, true) }
        val art = panes + ambient

        // An empty list gives null; a repeated empty list then also matches and returns early.
        val firstUrl = art.firstOrNull()?.let { if (it.art.ambient) ambientUrl(it) else paneUrl(it) }
        if (firstUrl == currentUrl) return

        currentUrl = firstUrl
        // Starts a new generation: clears the settle state, cancels any pending settle task and
        // stops a running fade of the still.
        settled = false
        ambientLoaded = false
        startTime = SystemClock.uptimeMillis()
        val delayed = settleTask
        removeCallbacks(delayed)
        blurredStill.animate().cancel()

        // Nothing to show: every later callback holds a non-null urlAtStart, so none of them
        // passes the currentUrl check.
        if (firstUrl == null) {
            hideAll()
            return
        }

        // Dims what is visible to 0.28 while the new art loads.
        frontPane.animate().alpha(0.28f).setDuration(220).start()
        if (ambientShown) endImage.animate().alpha(0.28f).setDuration(220).start()

        // Loads into the back layer (backPane) at alpha 0 while the current front layer dims, so
        // the new pane fades in over the old one.
        val incoming = backPane
        incoming.animate().cancel()
        incoming.alpha = 0f
        val firstEntry = art.first()
        // A featured first entry gets no blurred still; other entries are fetched at 120 dp.
        val blurredUrl = if (!firstEntry.featured) PosterUtils.buildPosterUrl(firstEntry.art.url, 120, density)
        else null
        if (blurredUrl != null) {
            val request = ImageRequest.Builder(context)
                .data(blurredUrl)
                .size(Size.ORIGINAL)
                .transformations(BlurSpec())
                .target(onSuccess = { drawable ->
                    if (currentUrl == firstUrl) {
                        blurredStill.setImageDrawable(drawable)
                        blurredStill.animate().alpha(1f).setDuration(220).start()
                    }
                })
                .build()
            context.imageLoader.enqueue(request)
        } else {
            // No blur source for this entry, so the old still fades out.
            blurredStill.animate().alpha(0f).setDuration(220).start()
        }

        // A pane comes first, so the first ambient entry is prefetched with instant false; the
        // settle task reveals it after 600 ms, or loadAmbient does once it arrives.
        if (!firstEntry.art.ambient) {
            art.firstOrNull { it.art.ambient }?.let {
                loadAmbient(it, firstUrl, instant = false, retry = false, next = {})
            }
            postDelayed(delayed, 600)
        }
        // The walk starts at index 0, loading into the back layer.
        loadAt(art, 0, firstUrl, incoming)
    }

    /** The callers' other names for updateArt. */
    fun setBackdrops(art: List<StageArt>) = updateArt(art)
    /**
     * Each alias passes its list straight to updateArt.
     */
    fun showBackdrop(art: List<StageArt>) = updateArt(art)
    fun setPosters(art: List<StageArt>) = updateArt(art)
    fun loadBackdrop(art: List<StageArt>) = updateArt(art)

    private fun loadAt(entries: List<ArtEntry>, index: Int, urlAtStart: String, paneLayer: ImageView) {
        // Stops a walk whose list has been replaced.
        if (currentUrl != urlAtStart) return
        val entry = entries.getOrNull(index) ?: return hideAll() // exhausted
        val next = { loadAt(entries, index + 1, urlAtStart, paneLayer) }
        if (entry.art.ambient) {
            // The walk reached ambient art, so it is revealed now or on load, and a pending settle
            // task could only reveal it again.
            removeCallbacks(settleTask)
            if (ambientLoaded) revealAmbient()
            else loadAmbient(entry, urlAtStart, instant = true, retry = false, next = next)
        } else {
            loadPane(entry, urlAtStart, paneLayer, instant = false, next = next)
        }
    }

    /**
     * With instant true the fades take 0 ms; the walk always calls this with false.
     */
    private fun loadPane(entry: ArtEntry, urlAtStart: String, paneLayer: ImageView, instant: Boolean, next: () -> Unit) {
        val request = ImageRequest.Builder(context)
            .data(paneUrl(entry))
            .size(paneSize)
            .target(
                onError = { if (currentUrl == urlAtStart) next() },
                onSuccess = { drawable ->
                    if (currentUrl == urlAtStart) {
                        paneLayer.setImageDrawable(drawable)
                        paneLayer.animate().alpha(1f).setDuration(if (instant) 0L else 220L).start()
                        // The freshly loaded layer becomes the front one, and the old one fades out.
                        backPane = frontPane
                        frontPane = paneLayer
                        backPane.animate().alpha(0f).setDuration(if (instant) 0L else 220L).start()
                    }
                },
            )
            .build()
        context.imageLoader.enqueue(request)
    }

    private fun loadAmbient(entry: ArtEntry, urlAtStart: String, instant: Boolean, retry: Boolean, next: () -> Unit) {
        val request = ImageRequest.Builder(context)
            .data(ambientUrl(entry))
            .size(endSize)
            .target(
                onError = { if (currentUrl == urlAtStart) next() },
                onSuccess = { drawable ->
                    if (currentUrl == urlAtStart) {
                        endImage.setImageDrawable(drawable)
                        ambientLoaded = true
                        // Otherwise the art waits for settleTask, which checks ambientLoaded.
                        if (instant || settled) revealAmbient()
                    }
                },
            )
            .build()
        context.imageLoader.enqueue(request)
    }

    private fun revealAmbient() {
        // The drawable is cleared after the fade only if ambient art is still shown, since hideAll
        // may run in between.
        ambientShown = true
        endImage.animate().alpha(1f).setDuration(420).start()
        veil.animate().alpha(0.4f).setDuration(420).start() // dim the static still behind
        if (blurredStill.drawable != null) {
            blurredStill.animate().alpha(1f).setDuration(420).start()
        }
        val layer = frontPane
        layer.animate().alpha(0f).setDuration(420)
            .withEndAction { if (ambientShown) layer.setImageDrawable(null) }.start()
    }

    /**
     * Only the front pane is faded; the back pane is left at its current alpha.
     */
    private fun hideAll() {
        frontPane.animate().alpha(0f).setDuration(220).start()
        blurredStill.animate().alpha(0f).setDuration(220).start()
        veil.animate().alpha(0f).setDuration(220).start()
        endImage.animate().alpha(0f).setDuration(220).start()
        ambientShown = false
    }

    /**
     * Featured entries use their raw URL; others use the built URL, falling back to the raw one
     * when the builder returns null.
     */
    private fun ambientUrl(entry: ArtEntry): String =
        if (entry.featured) entry.art.url
        else PosterUtils.buildPosterUrl(entry.art.url, endWidthDp, context.resources.displayMetrics.density)
            ?: entry.art.url

    private fun paneUrl(entry: ArtEntry): String =
        if (entry.featured) entry.art.url
        else PosterUtils.buildPosterUrl(entry.art.url, widthDp, context.resources.displayMetrics.density)
            ?: entry.art.url

    /**
     * Repeats the updateArt size rules against the measured width, so the layers follow width
     * changes.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val availW = MeasureSpec.getSize(widthMeasureSpec)
        val slicePx = (availW * coverage).roundToInt()
        val sliceH = (slicePx.toFloat() * 9f / 16f).roundToInt()

        val containerLp = container.layoutParams as LayoutParams
        // Layout params are reassigned only on change, since each assignment requests another
        // layout pass.
        if (containerLp.width != slicePx || containerLp.height != sliceH) {
            containerLp.width = slicePx
            containerLp.height = sliceH
            container.layoutParams = containerLp
        }

        val endPx = (sliceH.toFloat() * 2f / 3f).roundToInt()
        val endLp = endImage.layoutParams as LayoutParams
        if (endLp.width != endPx) {
            endLp.width = endPx
            endImage.layoutParams = endLp
        }
        // With wrap_content height the view is measured exactly as tall as the slice.
        if (layoutParams?.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(sliceH, MeasureSpec.EXACTLY),
            )
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The text bed gradients are refreshed when the bounds change.
        if (changed && textBed) overlay.updateGradients()
    }

    /**
     * Each layer starts transparent, fills the container and crops to fill.
     */
    private fun createImageView() = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        alpha = 0f
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }
}
