/*
 * Plays the chapters of a reel as a vertical ViewPager2 feed, where each page holds one chapter
 * and the page at index chapters.size ends playback. onCreate reads the reel, the start chapter
 * and the start position from the intent, builds the player pool and the adapter, and launches the
 * load job. settlePage, also run from onStart, takes a pooled player for the settled page, moves
 * playerListener and formatListener onto it, binds it to that page's PlayerView, and pauses and
 * rewinds the other pooled players. Progress is saved on pause, on stop and before each page
 * change, and the store keeps the 20 most recent reels. On television devices, dispatchKeyEvent
 * handles paging, a chapter rail and auto-hiding controls, while uiHandler holds every delayed
 * task so lifecycle callbacks can cancel them.
 */
package com.norromex.reels

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import app.sort.ItemComparator
import app.browse.views.ReelFeedBinding
import androidx.appcompat.app.AppCompatActivity
import app.catalog.PosterUtils
import coil.Coil
import coil.request.ImageRequest
import coil.size.Size
import app.rows.BlurSpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.player.PlayerSource
import playback.PlayerPool
import app.reels.InsetsListener
import app.reels.Reel
import app.reels.ReelFormatListener
import app.reels.ReelChapter
import app.reels.ReelDramaLoader
import app.reels.ReelFeedSupplier
import app.reels.ReelFeedAdapter
import app.reels.ReelFeedCallback
import app.reels.ReelFeedClickListener
import app.reels.ReelFeedRunnable
import app.reels.ReelPlayerListener
import app.reels.ReelProgress
import app.reels.ReelProgressStore
import app.reels.SaveProgressContinuation

/**
 * Reproductor vertical de los capítulos de un reel.
 * El player arranca cuando settlePage confirma el swipe.
 */
internal class ReelFeedActivity : AppCompatActivity() {

    /**
     * Every delayed task is posted here, so onStop and onDestroy can cancel them in one place.
     */
    @JvmField val uiHandler = Handler(Looper.getMainLooper())

    lateinit var binding: ReelFeedBinding
    lateinit var pool: PlayerPool
    @JvmField var chapterAdapter: ReelFeedAdapter? = null

    var loadJob: Job? = null
    /**
     * Index of the settled pager page; a value equal to chapters.size means the end page after the
     * last chapter.
     */
    @JvmField var currentPage = INITIAL_INDEX

    /**
     * Player that currently carries playerListener and formatListener; it is null on the end page
     * and after onDestroy.
     */
    @JvmField var player: ExoPlayer? = null
    var chapterRail: ReelChapterRailView? = null
    var lastCoverUrl: String? = null
    /**
     * Index into the chapter's variants after sorting with ItemComparator(6); a negative value
     * makes buildMediaItem produce an empty URL.
     */
    @JvmField var renditionStep = 0
    @JvmField var stepDownEnded = false
    /**
     * Taken from the positionMs extra, and 0 when that extra is absent.
     */
    @JvmField var startPositionMs = 0L

    @JvmField var controlsVisible = true
    /**
     * While true, updateProgressBar leaves the bar's ratio untouched.
     */
    @JvmField var scrubbing = false
    /**
     * Event time of the last back-type key press, compared against the 250 ms window.
     */
    var lastKeyTimeMs = 0L

    /**
     * Computed once on first use and read only through isTelevision(), which casts the value to
     * Boolean.
     */
    val isTelevisionLazy = lazy(ReelFeedSupplier(this, 2))

    @JvmField var reelInfo: Reel = Reel("", "", null, null, 0)
    @JvmField var chapters: List<ReelChapter> = emptyList()
    var startChapter = 1
    /**
     * PlayerViews keyed by page index; bindPlayer scans it so a player stays attached to only one
     * view.
     */
    @JvmField val playerViews = HashMap<Int, PlayerView>()

    val refreshTask = ProgressRefreshTask(this, 3)
    val hideIconTask = ReelFeedRunnable(this, 0)
    /**
     * scheduleHideControls posts this after 5 s, and only on TV.
     */
    val hideControlsTask = Runnable { setControlsVisible(false) }
    val preloadTask = ReelFeedRunnable(this, 2)

    val playerListener = ReelPlayerListener(this)
    val formatListener = ReelFormatListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        app.util.AppHelpers.applyTheme(this)
        super.onCreate(savedInstanceState)
        app.util.AppHelpers.enableEdgeToEdge(this)
        binding = ReelFeedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        reelInfo = Reel(
            intent.getStringExtra("reelId").orEmpty(),
            intent.getStringExtra("title") ?: "Sin título",
            intent.getStringExtra("cover"),
            intent.getIntExtra("chapterCount", 0), 0
        )
        // Without a reel id nothing can load, so setup stops here; pool stays uninitialized, which
        // is why onDestroy checks it.
        if (reelInfo.id.isEmpty()) { finish(); return }

        val requestedChapter = intent.getIntExtra("chapter", 1)
        // Values below 1, such as 0 or -3, fall back to chapter 1.
        startChapter = if (requestedChapter >= 1) requestedChapter else 1
        startPositionMs = intent.getLongExtra("positionMs", 0L)

        // onDestroy clears this listener again after it releases all players.
        pool = PlayerPool(this).also {
            it.listener = ReelFeedCallback(this, 0)
        }

        // On phones, the back button's top margin and the bottom bar's bottom margin are read from
        // the layout once and handed with the button to InsetsListener on the root container.
        if (!isTelevision()) {
            binding.backButton?.let { backButton ->
                val backParams = backButton.layoutParams as ViewGroup.MarginLayoutParams
                val topMargin = backParams.topMargin
                val bottomBarParams = binding.bottomBar.layoutParams as ViewGroup.MarginLayoutParams
                val bottomMargin = bottomBarParams.bottomMargin
                val listener = InsetsListener(backButton, this@ReelFeedActivity, topMargin, bottomMargin)
                ViewCompat.setOnApplyWindowInsetsListener(binding.rootContainer, listener)
            }
        }

        chapterAdapter = ReelFeedAdapter(this).also {
            binding.pager.apply {
                orientation = ViewPager2.ORIENTATION_VERTICAL
                // ViewPager2 keeps one page on each side of the current one bound.
                offscreenPageLimit = 1
                adapter = it
                // On TV the pager ignores swipes and its children cannot take focus, so pages
                // change only through the key handler.
                if (isTelevision()) {
                    isUserInputEnabled = false
                    descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                }
                registerOnPageChangeCallback(ReelPageCallback(this@ReelFeedActivity))
            }
        }

        binding.backButton?.setOnClickListener(ReelFeedClickListener(this, 0))
        binding.titleText.text = reelInfo.title
        binding.chapterCounter.text = ""
        // The cast adapts ReelFeedSupplier to the () -> Unit type of onScrubStart.
        binding.progressBar.onScrubStart = ReelFeedSupplier(this, 1) as () -> Unit
        binding.progressBar.onScrubMove = ReelFeedCallback(this, 1)
        binding.progressBar.onScrubStop = ReelFeedCallback(this, 2)

        loadCover()
        loadReel()
    }

    override fun onStart() {
        super.onStart()
        // Removing before posting means a return from onStop never leaves two copies of
        // refreshTask queued.
        uiHandler.removeCallbacks(refreshTask)
        uiHandler.post(refreshTask)
        // Re-settling restarts the playback that onStop paused; it is skipped until the chapter
        // list has loaded.
        if (chapters.isNotEmpty()) settlePage(currentPage)
        if (isTelevision()) binding.focusAnchor?.requestFocus()
    }

    override fun onPause() {
        super.onPause()
        // onStop saves again, and saveProgress replaces this reel's entry, so the second call only
        // refreshes it.
        saveProgress()
    }

    override fun onStop() {
        super.onStop()
        saveProgress()
        // Every pooled player is paused but left prepared, so onStart can resume through
        // settlePage.
        pool.entries.forEach { it.player.playWhenReady = false }
        uiHandler.removeCallbacks(refreshTask)
        uiHandler.removeCallbacks(preloadTask)
        uiHandler.removeCallbacks(hideControlsTask)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending callback and message, including loadingTimeout and
        // hideIconTask.
        uiHandler.removeCallbacksAndMessages(null)
        loadJob?.cancel()
        player?.removeListener(playerListener)
        player?.removeAnalyticsListener(formatListener)
        player = null
        playerViews.clear()
        // pool is still unset when onCreate finished early because the reel id was empty.
        if (::pool.isInitialized) {
            pool.entries.forEach {
                it.player.stop()
                it.player.clearMediaItems()
                it.player.release()
                // Int.MIN_VALUE marks the entry as assigned to no page, and settlePage skips
                // entries with that value.
                it.lastIndex = Int.MIN_VALUE
                it.url = null
            }
            pool.listener = null
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Non-TV devices get the default key handling.
        if (!isTelevision()) return super.dispatchKeyEvent(event)
        return when (event.keyCode) {
            KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DEL, KeyEvent.KEYCODE_ESCAPE -> {
                // Solo cuenta la primera pulsación; las repetidas en menos de 250 ms se ignoran.
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // lastKeyTimeMs is updated even for ignored presses: with a last press at 900
                    // and a new one at 1000, the gap of 100 ms is dropped and the window now
                    // starts at 1000.
                    val firstPress = event.repeatCount == 0 && event.eventTime - lastKeyTimeMs >= 250L
                    lastKeyTimeMs = event.eventTime
                    // Back closes the innermost layer first: the rail, then visible controls
                    // unless the state view is showing, and only then the activity.
                    if (firstPress) when {
                        isRailVisible() -> {
                            hideRail()
                            showControls()
                        }
                        controlsVisible && binding.stateView.visibility != View.VISIBLE -> {
                            uiHandler.removeCallbacks(hideControlsTask)
                            setControlsVisible(false)
                        }
                        else -> finish()
                    }
                }
                // Down and up events for these keys are both consumed, so the default back
                // handling never runs.
                true
            }
            else -> {
                // Key-up events for every other key go to the default handling.
                if (event.action != KeyEvent.ACTION_DOWN) return super.dispatchKeyEvent(event)
                val rail = chapterRail
                when (event.keyCode) {
                    KeyEvent.KEYCODE_DPAD_UP,
                    KeyEvent.KEYCODE_CHANNEL_UP -> {
                        // With the rail open the cursor moves; otherwise movePage moves one page
                        // within bounds.
                        if (isRailVisible()) rail?.moveCursor(-1) else movePage(-1)
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_DOWN,
                    KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                        if (isRailVisible()) rail?.moveCursor(1) else movePage(1)
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        if (!isRailVisible() && chapters.isNotEmpty()) {
                            // The stub is inflated on first use and the view is kept; if neither
                            // exists the key is consumed and no rail opens.
                            val view = chapterRail ?: binding.chapterRailStub?.inflate() as? ReelChapterRailView
                                ?: return true
                            chapterRail = view
                            uiHandler.removeCallbacks(hideControlsTask)
                            setControlsVisible(false)
                            val list = chapters
                            // The check above guarantees a non-empty list, and coerceIn maps the
                            // end page to the last chapter: with 10 chapters and currentPage 10,
                            // index 9 is marked.
                            val playing = currentPage.coerceIn(0, list.size - 1)
                            view.chapters = list
                            view.playingPosition = playing
                            view.cursor = if (list.size <= 0) 0 else playing.coerceIn(0, list.size - 1)
                            // Both row arrays are reset to -1 before refreshRows runs on the new
                            // list.
                            view.rowState.fill(-1)
                            view.rowChapterIndex.fill(-1)
                            view.visibility = View.VISIBLE
                            view.refreshRows()
                        }
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        if (isRailVisible()) {
                            hideRail()
                            showControls()
                        }
                        true
                    }
                    KeyEvent.KEYCODE_DPAD_CENTER,
                    KeyEvent.KEYCODE_ENTER,
                    KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                        if (isRailVisible()) {
                            // Enter jumps to the chosen chapter without animation; choosing the
                            // chapter already playing only closes the rail.
                            val page = chapterRail?.getCursorChapterPosition()
                            hideRail()
                            if (page != null && page != currentPage) {
                                binding.pager.setCurrentItem(page, false)
                                showControls()
                                return true
                            }
                            showControls()
                        } else {
                            // La página que sigue al último capítulo cierra el reproductor.
                            val adapter = chapterAdapter
                            if (adapter != null && currentPage == chapters.size) {
                                finish()
                            } else if (!controlsVisible) {
                                showControls()
                            } else {
                                togglePlayPause()
                                scheduleHideControls()
                            }
                        }
                        true
                    }
                    KeyEvent.KEYCODE_MEDIA_REWIND -> {
                        // seekBy clamps the target to the stream's bounds.
                        if (!isRailVisible()) { seekBy(-10_000L); showControls() }
                        true
                    }
                    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                        if (!isRailVisible()) { seekBy(10_000L); showControls() }
                        true
                    }
                    KeyEvent.KEYCODE_MEDIA_PLAY -> {
                        if (!isRailVisible()) { player?.playWhenReady = true; showControls() }
                        true
                    }
                    KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                        if (!isRailVisible()) { player?.playWhenReady = false; showControls() }
                        true
                    }
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                        if (!isRailVisible()) { togglePlayPause(); showControls() }
                        true
                    }
                    else -> super.dispatchKeyEvent(event)
                }
            }
        }
    }

    fun loadReel() {
        binding.stateView.reset()
        // Only the latest job runs, because any earlier load is cancelled first.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch(block = ReelDramaLoader(this, null))
    }

    fun loadCover() {
        val coverView = binding.coverImage ?: return
        val url = reelInfo.cover?.takeIf { it.isNotEmpty() } ?: return
        // Skips a URL that was already requested, so repeated calls don't enqueue the same blurred
        // cover again.
        if (url == lastCoverUrl) return
        lastCoverUrl = url
        // Falls back to the raw URL when buildPosterUrl returns null.
        val data = PosterUtils.buildPosterUrl(
            url,
            120,
            resources.displayMetrics.density
        ) ?: url
        val request = ImageRequest.Builder(this).apply {
            data(data)
            size(Size.ORIGINAL)
            transformations(BlurSpec())
            target(coverView)
        }.build()
        Coil.imageLoader(this).enqueue(request)
    }

    fun togglePlayPause() {
        val player = player ?: return
        val playing = player.playWhenReady
        player.playWhenReady = !playing
        // The icon reflects the new state: pausing shows the play icon and leaves it visible,
        // while resuming shows the pause icon and posts hideIconTask after 600 ms.
        binding.playIcon.setImageResource(if (playing) R.drawable.ic_play else R.drawable.ic_pause)
        uiHandler.removeCallbacks(hideIconTask)
        binding.playIcon.animate().cancel()
        binding.playIcon.alpha = 1f
        if (!playing) uiHandler.postDelayed(hideIconTask, 600L)
    }

    fun saveProgress() {
        // Nothing is saved unless the adapter exists, currentPage holds a chapter (so never on the
        // end page) and the pool has a player for that page.
        val adapter = chapterAdapter ?: return
        val chapter = chapters.getOrNull(currentPage) ?: return
        val player = pool.playerAt(currentPage) ?: return
        val positionMs = player.currentPosition
        val store = ReelProgressStore.INSTANCE
        val reel = Reel.copy(reelInfo, null, null, chapters.size, 6)
        val chapterNumber = chapter.number
        // Positions under 3 s are not saved; for example, 2 999 ms is dropped.
        if (positionMs < 3_000L) return
        if (ReelProgressStore.prefs == null) return
        val progress = ReelProgress(
            reel,
            chapterNumber,
            positionMs,
            System.currentTimeMillis(),
        )
        val existing = store.getProgress()
        // The new entry goes first and any older entry of the same reel is removed before the cap
        // of 20, so with 20 other reels stored the last one falls off.
        val merged = listOf(progress) + existing.filterNot { it.reel.id == progress.reel.id }
        val saved = merged.take(20)
        // The cache and revision are updated on this thread before the write is launched on the
        // store's scope.
        ReelProgressStore.cache = saved
        ReelProgressStore.revision++
        ReelProgressStore.scope.launch(block = SaveProgressContinuation(saved, null) as suspend CoroutineScope.() -> Unit)
    }

    fun settlePage(page: Int) {
        val adapter = chapterAdapter ?: return
        // saveProgress reads currentPage, so the outgoing page is saved before currentPage is
        // overwritten.
        if (page != currentPage) saveProgress()
        currentPage = page
        chapterRail?.setPlaying(page)

        // End page: the listeners are detached, every player is paused and the controls are
        // hidden, but the header bar is shown.
        if (page == chapters.size) {
            player?.removeListener(playerListener)
            player?.removeAnalyticsListener(formatListener)
            player = null
            pool.entries.forEach { it.player.playWhenReady = false }
            uiHandler.removeCallbacks(hideControlsTask)
            setControlsVisible(false)
            binding.headerBar?.visibility = View.VISIBLE
            return
        }

        if (isTelevision()) showControls() else setControlsVisible(true)
        binding.stateView.reset()
        binding.overlayContainer.visibility = View.GONE

        val chapter = chapters.getOrNull(page) ?: return
        val number = chapter.number
        Log.d("ReelFeedActivity", "settle p=$page chapter=$number")
        val updated = pool.obtain(page, page, buildMediaItem(chapter))
        // pool.obtain can return the player that is already current, and the listeners are swapped
        // only when it differs, so they are never added twice.
        if (this.player !== updated) {
            this.player?.removeListener(playerListener)
            this.player?.removeAnalyticsListener(formatListener)
            this.player = updated
            updated.addListener(playerListener)
            updated.addAnalyticsListener(formatListener)
        }
        playerViews[page]?.let { bindPlayer(view = it, player = updated) }
        // Every other entry that holds a page is paused and rewound to 0, so returning to a
        // chapter starts it from the beginning.
        pool.entries.forEach { entry ->
            val entryPage = entry.lastIndex
            if (entryPage != page && entryPage != Int.MIN_VALUE) {
                if (entry.player.playWhenReady) entry.player.playWhenReady = false
                if (entry.player.currentPosition > 0L) entry.player.seekTo(0L)
            }
        }
        updated.playWhenReady = true
        binding.chapterCounter.text = getString(R.string.reel_counter, number, chapters.size)
        updateProgressBar()
        uiHandler.removeCallbacks(preloadTask)
        // Rescheduled on each settle, so quick successive page changes run preloadTask only once
        // they stop for 260 ms.
        uiHandler.postDelayed(preloadTask, 260L)
        binding.playIcon.animate().cancel()
        binding.playIcon.alpha = 0f
    }

    fun buildMediaItem(chapter: ReelChapter): PlayerSource {
        // A renditionStep past the end of the list gives null and an empty URL: with 3 variants,
        // step 3 yields "". The stream is always declared as HLS.
        val variant =
            if (renditionStep < 0) null
            else chapter.variants.sortedWith(ItemComparator(6)).getOrNull(renditionStep)
        val url = variant?.url.orEmpty()
        return PlayerSource(
            url,
            MimeTypes.APPLICATION_M3U8,
            null, null, null, null,
            false,
            reelInfo.title,
            null, 316,
        )
    }

    fun bindPlayer(view: PlayerView, player: ExoPlayer) {
        // The player is detached from every other registered view before it is attached here, so
        // it ends up in exactly one view.
        for (other in playerViews.values) {
            if (other !== view && other.player === player) other.player = null
        }
        if (view.player !== player) view.player = player
    }

    fun movePage(direction: Int) {
        val adapter = chapterAdapter ?: return
        if (adapter.itemCount == 0) return
        val next = currentPage + direction
        // Targets outside 0 until itemCount are ignored; valid moves scroll with animation.
        if (next in 0 until adapter.itemCount) binding.pager.setCurrentItem(next, true)
    }

    fun hideRail() {
        chapterRail?.visibility = View.GONE
        // Focus returns to focusAnchor, the same view onStart focuses on TV.
        binding.focusAnchor?.requestFocus()
    }

    fun updateProgressBar() {
        if (scrubbing) return
        val player = player ?: return
        // An unknown or non-positive duration gives a ratio of 0; otherwise, for example, 30 000
        // ms of 120 000 ms gives 0.25.
        val duration = player.duration.takeIf { it > 0L && it != C.TIME_UNSET } ?: 0L
        binding.progressBar.ratio =
            if (duration <= 0L) 0f
            else player.currentPosition.toFloat() / duration
    }

    fun scheduleHideControls() {
        uiHandler.removeCallbacks(hideControlsTask)
        // Any pending hide is always cancelled first; it is rescheduled only on TV with controls
        // shown and the player playing, so paused video keeps its controls.
        if (!isTelevision() || !controlsVisible) return
        if (player?.isPlaying == true) uiHandler.postDelayed(hideControlsTask, 5_000L)
    }

    fun showControls() { setControlsVisible(true); scheduleHideControls() }

    fun setControlsVisible(visible: Boolean) {
        controlsVisible = visible
        // Hidden controls use GONE, not INVISIBLE.
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.headerBar?.visibility = visibility
        binding.controlsScrim.visibility = visibility
        binding.bottomBar.visibility = visibility
        binding.progressBar.visibility = visibility
    }

    /**
     * False until the rail has been inflated.
     */
    fun isRailVisible() = chapterRail?.visibility == View.VISIBLE
    fun isTelevision(): Boolean = isTelevisionLazy.value as Boolean

    /** Ends a load that has shown no result after 20 s with the error slate. */
    @JvmField val loadingTimeout = Runnable { showError(this) }

    /**
     * Each call with true restarts the 20 s timer, and false only cancels it.
     */
    fun setLoading(loading: Boolean) {
        uiHandler.removeCallbacks(loadingTimeout)
        if (loading) uiHandler.postDelayed(loadingTimeout, 20_000L)
    }

    fun seekBy(deltaMs: Long) {
        val player = player ?: return
        val duration = player.duration.takeIf { it > 0L && it != C.TIME_UNSET }
        // The target is clamped to 0 and, when the duration is known, to that duration: from 5 000
        // ms, a seek of -10 000 gives 0, and with a 60 000 ms duration, 55 000 plus 10 000 gives
        // 60 000.
        val position = (player.currentPosition + deltaMs).coerceAtLeast(0L).let {
            if (duration == null) it else it.coerceAtMost(duration)
        }
        player.seekTo(position)
        updateProgressBar()
    }

    companion object {
        const val INITIAL_INDEX = 0

        fun showError(activity: ReelFeedActivity) {
            // Controls are hidden so they don't cover the error slate and its retry action.
            activity.setControlsVisible(false)
            activity.binding.stateView.showError(
                activity.getString(R.string.reel_error_open_reel),
                activity.getString(R.string.action_retry),
                null,
                ReelFeedSupplier(activity, 0) as () -> Unit,
            )
        }
    }
}
