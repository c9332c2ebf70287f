/*
 * Shows one title's detail screen: it reads a content id and an optional kind from the launching
 * intent, binds artwork, title text, rating, genre chips and facts, and for series loads the
 * seasons and episodes through ContentRepository. A series load goes loadContent, then showTitle
 * for the header, then showDetail, which builds the season list, grid and chips and calls
 * bindEpisodes. Later season changes go through onSeasonSelected, which uses pendingContentId,
 * pendingFocus and loadJob to merge repeated requests, and animateContentIn, which fades the
 * episode list out before running DeferredReveal. loadedTitle holds the title bound in the header
 * and shownTitle the season whose episodes are listed; updatePlayButton reads both. On TV,
 * dispatchKeyEvent moves D-pad focus between the header, season grid, episode grid and slate.
 */
package com.norromex.title

import app.tasks.PostedAction
import android.app.UiModeManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import app.util.AppHelpers
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.common.ChipCheckListener
import app.browse.ClickDispatcher
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.norromex.R
import app.catalog.ContentRepository
import app.catalog.Episode
import app.catalog.CatalogText
import app.catalog.PosterUtils
import app.catalog.Season
import app.catalog.StageArt
import app.catalog.TitleCache
import app.catalog.TitleDetail
import com.norromex.player.PlayerActivity
import com.norromex.ui.SlateView
import com.norromex.ui.StageBackdropView
import app.browse.views.TitleBinding
import androidx.appcompat.app.AppCompatActivity
import app.ui.categories.SharedClickListener
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.appcompat.widget.AppCompatTextView
import app.title.DeferredReveal
import app.title.EpisodeClickListener
import app.title.EpisodeSelectListener
import app.title.SeasonAdapter
import app.title.TopMarginInsetsListener
import app.reels.ReelFeedAdapter
import app.rows.ListSpacingDecoration
import app.player.ViewTouchListener

/**
 * Screen state lives in plain mutable fields; the coroutines here run on lifecycleScope, which
 * dispatches on the main thread, so they share this state with the view callbacks without locking.
 */
class TitleActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any other method runs; every method below dereferences it, so
     * none may be called before onCreate assigns it.
     */
    lateinit var binding: TitleBinding

    /**
     * Taken from the "contentId" intent extra; it becomes the empty string when the extra is
     * missing.
     */
    lateinit var contentId: String
    /**
     * Taken from the "kind" intent extra; when null, loadContent falls back to the kind of the
     * cached media item.
     */
    var kind: String? = null
    /**
     * Evaluated once. If the UiModeManager is available, only its mode type decides: a non-TV mode
     * gives false even on a device with the leanback feature. The leanback feature check is used
     * only when the service cast yields null.
     */
    val tvMode by lazy {
        (applicationContext.getSystemService(UI_MODE_SERVICE) as? UiModeManager)
            ?.let {
                it.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
            }
            ?: packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
    }
    /**
     * The title whose header showTitle bound; updatePlayButton does nothing while this is null.
     */
    var loadedTitle: TitleDetail? = null
    var headerAnimated = false
    /**
     * The detail whose episodes bindEpisodes put in the list. For a series this is the current
     * season, which can differ from loadedTitle.
     */
    var shownTitle: TitleDetail? = null
    var seasonAdapter: SeasonAdapter? = null
    /**
     * Holds only the season loads started by onSeasonSelected; the initial load in loadContent is
     * not tracked here.
     */
    var loadJob: Job? = null
    /**
     * Content id of the season load in flight, or null when none. animateContentIn clears it, and
     * so does a failed load that is still current.
     */
    var pendingContentId: String? = null
    /**
     * Whether episodes should take focus once the pending season is revealed. Repeated requests
     * for the same season combine it with OR.
     */
    var pendingFocus = false
    var pendingSeason: Season? = null
    /**
     * Calls onSeasonSelected with episode focus for pendingSeason. onSeasonSelected and onDestroy
     * remove this runnable from rootLayout, so a posted copy never fires after another selection
     * or after destruction.
     */
    val focusRunnable = Runnable {
        pendingSeason?.let { onSeasonSelected(it, true) }
    }
    /**
     * True only while check() is being called from code, so the chip listener can tell those calls
     * apart from user taps.
     */
    var ignoreChipChange = false
    /**
     * When true, showDetail skips posting the scroll action on the scroll view.
     */
    var scrollSuppressed = false
    /**
     * Sorted by season number by showDetail. Chip ids are indices into this list, and
     * dispatchKeyEvent uses its size for the last season index.
     */
    var seasons: List<Season> = emptyList()

    /**
     * Null in layouts without grid_view; TV key routing in dispatchKeyEvent is skipped entirely
     * when this is null.
     */
    val seasonGrid: HorizontalGridView? get() = binding.gridView

    /**
     * Series get a spinner and an asynchronous full load; any other kind binds the cached detail
     * synchronously and fills only the header. The intent's kind wins over the cache. For example,
     * with no kind extra and a cached item of kind "series", the network path is taken. If both
     * are null, the non-series path is taken.
     */
    fun loadContent() {
        val effectiveKind = kind ?: TitleCache.getMediaItem(contentId)?.kind
        if (effectiveKind == "series") {
            binding.run {
                episodesPanel.visibility = View.VISIBLE
                episodesPanel.alpha = 1f
            }
            binding.run {
                slate.hide()
                emptyText.visibility = View.GONE
                itemList.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
            }
            // A thrown exception becomes the failure half of the pair, so exactly one branch below
            // handles the outcome.
            lifecycleScope.launch {
                val (loaded, failure) = try {
                    ContentRepository.getContent(contentId, keepVideos = true) to null
                } catch (e: Exception) {
                    null to e
                }
                if (loaded != null) {
                    // showTitle runs first so that loadedTitle is set before showDetail reaches
                    // bindEpisodes and updatePlayButton, which reads it.
                    showTitle(loaded)
                    showDetail(this@TitleActivity, loaded)
                } else {
                    // The retry action re-runs the whole loadContent, spinner included.
                    showError(this@TitleActivity, failure!!) { loadContent() }
                }
            }
        } else {
            showTitle(TitleCache.getTitleDetail(contentId))
        }
    }

    /**
     * Example: seasons numbered 3, 1, 2 sort to 1, 2, 3; if detail.contentId is season 2's id,
     * selectedIndex is 1. With no seasons at all, a single Season for the detail's own id with a
     * null number is used, so the list always has at least one entry.
     */
    fun showDetail(activity: TitleActivity, detail: TitleDetail) {
        val sortedSeasons: List<Season> = detail.seasons.sortedBy { it.number }
        val seasonList: List<Season> = sortedSeasons.ifEmpty {
            val currentContentId: String = detail.contentId
            listOf(Season(currentContentId, null))
        }
        activity.seasons = seasonList
        val matchIndex: Int = seasonList.indexOfFirst {
            val season: Season = it
            season.contentId == detail.contentId
        }
        // A detail whose id matches none of its seasons selects the first one.
        val selectedIndex = if (matchIndex < 0) {
            0
        } else {
            matchIndex
        }
        val seasonGrid: HorizontalGridView? = activity.seasonGrid
        seasonGrid?.run {
            val host = activity
            val entries: List<Season> = host.seasons
            val contentId: String = detail.contentId
            // The adapter reports focus changes to onSeasonFocus and clicks to onSeasonClick on
            // the host activity.
            activity.seasonAdapter = SeasonAdapter(entries, contentId, host::onSeasonFocus, host::onSeasonClick)
            adapter = activity.seasonAdapter
            // A single season hides the grid; the chip scroll below uses the same rule.
            visibility = if (activity.seasons.size > 1) View.VISIBLE else View.GONE
            setSelectedPosition(selectedIndex)
        }
        val chipBinding = activity.binding
        val chipGroup: ChipGroup? = chipBinding.chipGroup
        if (chipGroup != null) {
            with(chipGroup) {
                removeAllViews()
                activity.seasons.forEachIndexed { index, season ->
                    val chip = Chip(activity, null, 0).apply {
                        // The chip id equals the season's index in seasons; check(selectedIndex)
                        // here and checkedChipId in selectSeason both depend on this.
                        id = index
                        setTextAppearance(R.style.TextAppearance_Norromex_SeasonChip)
                        // A null season number shows as "?" in the chip label.
                        val seasonNumber: String = season.number?.toString() ?: "?"
                        text = activity.getString(R.string.season_num_format, seasonNumber)
                        isCheckable = true
                        chipBackgroundColor = activity.getColorStateList(R.color.season_chip_bg)
                        setTextColor(activity.getColorStateList(R.color.season_chip_text))
                        chipStrokeWidth = 0.0f
                        isCheckedIconVisible = false
                        isChipIconVisible = false
                        isCloseIconVisible = false
                        chipMinHeight = AppHelpers.dpToPx(activity, 36).toFloat()
                        // An 18 dp radius on a 36 dp minimum height gives rounded ends.
                        chipCornerRadius = AppHelpers.dpToPx(activity, 18).toFloat()
                        setEnsureMinTouchTargetSize(true)
                        rippleColor = activity.getColorStateList(R.color.chip_ripple)
                    }
                    addView(chip)
                }
                // Checking the chip programmatically must not trigger a season load
                ignoreChipChange = true
                check(selectedIndex)
                ignoreChipChange = false
            }
            val chipScroll: HorizontalScrollView? = chipBinding.chipScroll
            if (chipScroll != null) {
                chipScroll.visibility = if (activity.seasons.size > 1) View.VISIBLE else View.GONE
            }
        }
        val panelBinding = activity.binding
        val progressBar = panelBinding.progressBar
        // The spinner and slate are cleared before bindEpisodes so that the list or empty text it
        // shows is not covered.
        progressBar.visibility = View.GONE
        val slate = panelBinding.slate
        slate.hide()
        activity.bindEpisodes(detail)
        val episodesPanel = panelBinding.episodesPanel
        // The episodes panel restarts from transparent and fades in over 180 ms on every detail load.
        episodesPanel.alpha = 0f
        episodesPanel.visibility = View.VISIBLE
        episodesPanel.animate().alpha(1f).setDuration(180L).start()
        val scrollView: NestedScrollView? = panelBinding.scrollView
        // Posted so that it runs after the new episodes have been laid out.
        if (scrollView != null && !activity.scrollSuppressed) {
            scrollView.post(PostedAction(activity, 8, scrollView))
        }
    }

    /**
     * Hides the loading and episode views and shows the slate with a retry action; the message
     * text comes from AppHelpers.errorCopy with a fallback string.
     */
    fun showError(activity: TitleActivity, error: Exception, retry: () -> Unit) {
        val activityBinding = activity.binding
        val progressBar = activityBinding.progressBar
        progressBar.visibility = View.GONE
        activityBinding.emptyText.visibility = View.GONE
        activityBinding.itemList.visibility = View.GONE
        // The episodes panel is forced visible at full opacity so the error slate is shown even
        // when the panel was hidden or mid-fade.
        activityBinding.episodesPanel.visibility = View.VISIBLE
        activityBinding.episodesPanel.alpha = 1f
        val errorCopy = AppHelpers.errorCopy(activity, error, activity.getString(R.string.load_error_fallback))
        val slate = activityBinding.slate
        // Only the technical text from errorCopy is shown; retry is whatever action the caller
        // supplied.
        slate.showMessage(activity.getString(R.string.title_load_error), null, errorCopy.technical, retry)
    }

    fun isTvMode(): Boolean = tvMode

    /**
     * Moves the highlight by rebinding only two rows. Example: active "a" becomes "b", so the rows
     * of "a" and "b" are notified. An id missing from items yields -1 and that notify is skipped.
     * Passing the already active id leaves the adapter untouched.
     */
    fun selectSeason(contentId: String) {
        val adapter = seasonAdapter
        if (adapter != null && !contentId.equals(adapter.activeId)) {
            val oldId: String = adapter.activeId
            val oldIndex: Int = adapter.items.indexOfFirst {
                val season: Season = it
                season.contentId == oldId
            }
            adapter.activeId = contentId
            val newIndex: Int = adapter.items.indexOfFirst {
                val season: Season = it
                season.contentId == contentId
            }
            if (oldIndex >= 0) {
                adapter.notifyItemChanged(oldIndex)
            }
            if (newIndex >= 0) {
                adapter.notifyItemChanged(newIndex)
            }
        }
        val chipGroup: ChipGroup? = binding.chipGroup
        if (chipGroup != null) {
            // Linear search for the chip index of contentId; index ends at -1 when no season
            // matches.
            val iterator: Iterator<Season> = seasons.iterator()
            var index = 0
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1
                    break
                } else if (iterator.next().contentId == contentId) {
                    break
                } else {
                    index++
                }
            }
            // Checks the chip only when it differs from the current one, with the guard flag set
            // around the call.
            if (index >= 0 && chipGroup.checkedChipId != index) {
                ignoreChipChange = true
                chipGroup.check(index)
                ignoreChipChange = false
            }
        }
    }

    /**
     * Gaining focus selects the season without pulling focus into the episodes; losing focus is
     * ignored.
     */
    fun onSeasonFocus(season: Season, hasFocus: Boolean) {
        if (hasFocus) {
            onSeasonSelected(season, false)
        }
    }

    fun onSeasonClick(season: Season) {
        onSeasonSelected(season, true)
    }

    /**
     * There are three cases. If the season is already shown with no load pending, only the
     * optional focus happens. If the season is already pending, only the focus request is merged.
     * Otherwise a new load starts.
     */
    fun onSeasonSelected(season: Season, focusEpisodes: Boolean) {
        binding.rootLayout.removeCallbacks(focusRunnable)
        pendingSeason = null
        if (season.contentId == shownTitle?.contentId && pendingContentId == null) {
            if (focusEpisodes) {
                focusEpisodes()
            }
            return
        }
        if (season.contentId == pendingContentId) {
            // Example: focus lands on a season and starts its load with pendingFocus false; a
            // click on the same season before it arrives sets pendingFocus true, so the reveal
            // focuses the episodes.
            pendingFocus = pendingFocus || focusEpisodes
            return
        }
        // Only one season load is tracked; the previous one is cancelled before the new request is
        // recorded.
        loadJob?.cancel()
        pendingContentId = season.contentId
        pendingFocus = focusEpisodes
        selectSeason(season.contentId)
        binding.slate.hide()
        val cachedContent: TitleDetail? = ContentRepository.getCachedContent(season.contentId)
        // A cache hit is revealed at once, with no spinner and no fade started here.
        if (cachedContent != null) {
            animateContentIn(cachedContent)
            return
        }
        binding.run {
            emptyText.visibility = View.GONE
            // The fade to 0 over 90 ms runs while the spinner is up; animateContentIn cancels it
            // if the content arrives first.
            itemList.animate().alpha(0f).setDuration(90L).start()
            progressBar.visibility = View.VISIBLE
        }
        loadJob = lifecycleScope.launch {
            val (loaded, failure) = try {
                ContentRepository.getContent(season.contentId, keepVideos = true) to null
            } catch (e: Exception) {
                null to e
            }
            if (loaded != null) {
                animateContentIn(loaded)
            } else if (season.contentId == pendingContentId) {
                pendingContentId = null
                binding.progressBar.visibility = View.GONE
                // The retry action re-enters onSeasonSelected with the same focus flag as the
                // failed attempt.
                showError(this@TitleActivity, failure!!) {
                    onSeasonSelected(
                        season,
                        focusEpisodes
                    )
                }
            }
        }
    }

    /**
     * The pending state is consumed before the reveal, so a new selection made during the fade
     * starts a fresh load rather than being merged into this one.
     */
    fun animateContentIn(detail: TitleDetail) {
        pendingContentId = null
        binding.progressBar.visibility = View.GONE
        val focusNew: Boolean = pendingFocus
        pendingFocus = false
        val grid: RecyclerView = binding.itemList
        // Cancels any running list animation, such as the 90 ms fade from onSeasonSelected, before
        // deciding how to reveal.
        grid.animate().cancel()
        val commitDetail: Runnable = DeferredReveal(this, detail, grid, focusNew)
        // Example: after onSeasonSelected's fade has finished, alpha is 0 and the reveal runs
        // immediately. On a cache hit with the list fully visible, the list fades out over 90 ms
        // first and the reveal runs as the end action.
        if (grid.visibility == View.VISIBLE && grid.alpha > 0f) {
            grid.animate()
                .alpha(0f)
                .setDuration(90L)
                .withEndAction(commitDetail)
                .start()
        } else {
            commitDetail.run()
        }
    }

    /**
     * There are three outcomes: a plain play action for non-series titles, a play action for the
     * first episode of the shown season, or a dimmed button with no click listener when no episode
     * is available.
     */
    fun updatePlayButton() {
        val detail: TitleDetail = loadedTitle ?: return
        val playButton = binding.playButton
        if (detail.kind != "series") {
            playButton.text = getString(R.string.play_title)
            playButton.alpha = 1f
            playButton.setOnClickListener(SharedClickListener(this, 11, detail))
            return
        }
        val shownSeason: TitleDetail? = shownTitle
        val episode: Episode? = if ((shownSeason != null) && shownSeason.episodes != null) {
            shownSeason.episodes.firstOrNull()
        } else {
            null
        }
        if (shownSeason != null && episode != null) {
            // A missing episode number counts as 1. Example: the shown season is found in seasons
            // with number 2 and the first episode's number is null, so the season-and-episode
            // label gets "2" and 1.
            val episodeNumber = episode.number ?: 1
            val seasonNum = seasons.firstOrNull { it.contentId == shownSeason.contentId }?.number
            playButton.text = if (seasonNum != null) {
                getString(R.string.play_season_episode, seasonNum.toString(), episodeNumber)
            } else {
                getString(R.string.play_episode, episodeNumber)
            }
            playButton.alpha = 1f
            playButton.setOnClickListener(EpisodeClickListener(this, shownSeason, episode, episodeNumber))
            return
        }
        playButton.text = getString(R.string.no_episodes)
        // At 0.35 alpha with its listener removed, the button looks disabled and does nothing when
        // clicked.
        playButton.alpha = 0.35f
        playButton.setOnClickListener(null)
    }

    /**
     * Binds the header for the top-level title. Genre chips and the facts list are cleared and
     * rebuilt on each call, so calling it again does not duplicate rows.
     */
    fun showTitle(detail: TitleDetail) {
        loadedTitle = detail
        binding.backdrop.updateArt(
            run {
                PosterUtils.buildPosterEntries(detail.posters, detail.poster) as List<StageArt>
            }
        )
        if (isTvMode()) {
            binding.backdrop.paneVeil = detail.kind == "series"
        }
        bindTitleText(detail)
        // A score of 0 or less hides the rating. Locale.US keeps a dot as the decimal sign, so
        // 8.46 shows as "8.5".
        val normalizedRating: String? = detail.score?.let {
            if (it.toDouble() > 0.0) it else null
        }?.let { String.format(Locale.US, "%.1f", it.toDouble()) }
        binding.ratingIcon.visibility = if (normalizedRating != null) View.VISIBLE else View.GONE
        binding.ratingText.visibility = if (normalizedRating != null) View.VISIBLE else View.GONE
        binding.ratingText.text = normalizedRating
        val metaLine: String = CatalogText.buildSubtitle(
            detail.releaseTime,
            getString(if (detail.kind == "series") R.string.kind_series else R.string.kind_movie),
            detail.tags
        )
        binding.metaText.text = metaLine
        val descriptionRaw: String? = detail.description
        // The description is shown only for series with non-blank text; other kinds never show it.
        val descriptionText: String? = descriptionRaw?.takeIf {
            detail.kind == "series" && it.isNotBlank()
        }
        binding.descriptionText.visibility = if (descriptionText != null) View.VISIBLE else View.GONE
        if (isTvMode()) {
            binding.descriptionText.text = descriptionText
            if (!descriptionText.isNullOrEmpty()) {
                binding.descriptionText.post(PostedAction(binding.descriptionText, 10, descriptionText))
            }
        } else {
            binding.descriptionText.text = descriptionText
        }
        // Series show no genre chips. Other kinds show at most 5 tags, each mapped through
        // genreLabels or kept as given when no label exists.
        val tags: List<String> = if (detail.kind == "series") emptyList() else detail.tags
        binding.genreRow.removeAllViews()
        val labels: List<String> = tags.take(5).map {
            val value: String = it
            CatalogText.genreLabels[value] ?: value
        }
        binding.genreRow.visibility = if (!labels.isEmpty()) View.VISIBLE else View.GONE
        val chipHeight: Int = AppHelpers.dpToPx(this, if (isTvMode()) 24 else 28)
        labels.forEach { label ->
            val chip = AppCompatTextView(this, null).apply {
                setBackgroundResource(R.drawable.genre_chip_bg)
                setTextAppearance(R.style.TextAppearance_Norromex_GenreChip)
                setTextColor(getColor(R.color.fact_value))
                text = label
                gravity = Gravity.CENTER
                setPadding(AppHelpers.dpToPx(this@TitleActivity, 10), 0, AppHelpers.dpToPx(this@TitleActivity, 10), 0)
            }
            // -2 is WRAP_CONTENT width; the height is 24 dp on TV and 28 dp elsewhere.
            val chipParams = LinearLayout.LayoutParams(-2, chipHeight)
            chipParams.marginEnd = AppHelpers.dpToPx(this, 6)
            binding.genreRow.addView(chip, chipParams)
        }
        val facts: List<Pair<String, String>> = buildList {
            detail.director?.takeIf { it.isNotBlank() }?.let { directorString ->
                val label = getString(R.string.fact_director)
                // Normalises the spacing around commas, so "A ,B,  C" becomes "A, B, C".
                val value = "\\s*,\\s*".toRegex().replace(directorString, ", ")
                add(Pair(label, value))
            }
            // The country is trimmed, dropped when empty, and mapped through countryLabels when a
            // label exists.
            val countryString: String? = detail.country
                ?.trim()
                ?.takeIf { it.isNotEmpty() }
                ?.let { CatalogText.countryLabels[it] ?: it }
            val countryValue: String? = countryString
            if (countryValue != null) {
                add(Pair(getString(R.string.fact_country), countryValue))
            }
            // The episode count fact is left out on TV.
            if (!isTvMode()) {
                val episodeCount = detail.episodeCount
                if (episodeCount != null) {
                    add(Pair(getString(R.string.fact_episodes), episodeCount.toInt().toString()))
                }
            }
            val durationString: String? = CatalogText.formatDuration(detail.duration)
            if (durationString != null) {
                add(Pair(getString(R.string.fact_duration), durationString))
            }
            if (detail.cast.isNotEmpty()) {
                // Only the first three cast names are listed.
                val castValue = detail.cast.take(3).joinToString(", ")
                add(Pair(getString(R.string.fact_cast), castValue))
            }
        }
        binding.factsList.removeAllViews()
        binding.factsList.visibility = if (!facts.isEmpty()) View.VISIBLE else View.GONE
        val labelColor: Int = getColor(R.color.fact_label)
        val valueColor: Int = getColor(R.color.fact_value)
        facts.forEach { fact ->
            val factText = AppCompatTextView(this, null).apply {
                setTextAppearance(R.style.TextAppearance_Norromex_Fact)
                maxLines = if (isTvMode()) 1 else 2
                ellipsize = TextUtils.TruncateAt.END
                // The label and value get their own colour spans and are separated by two spaces.
                text = SpannableStringBuilder()
                    .append(fact.first, ForegroundColorSpan(labelColor), 0)
                    .append("  ")
                    .append(fact.second, ForegroundColorSpan(valueColor), 0)
            }
            val factParams = LinearLayout.LayoutParams(-1, -2)
            factParams.topMargin = AppHelpers.dpToPx(this, 2)
            binding.factsList.addView(factText, factParams)
        }
        updatePlayButton()
        // Runs once per activity: onCreate sets the header alpha to 0, and the first bind moves it
        // up 6 dp into place while fading it in over 260 ms. On TV, that first bind also gives the
        // play button initial focus.
        if (!headerAnimated) {
            headerAnimated = true
            binding.headerRow.translationY = AppHelpers.dpToPx(this, 6).toFloat()
            binding.headerRow.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(260L)
                .setInterpolator(DecelerateInterpolator(2.5f))
                .start()
            if (isTvMode()) {
                binding.playButton.requestFocus()
            }
        }
    }

    /**
     * shownTitle is set first because selectSeason and updatePlayButton below read the current
     * selection from it.
     */
    fun bindEpisodes(detail: TitleDetail) {
        shownTitle = detail
        selectSeason(detail.contentId)
        if (isTvMode()) {
            // On TV, the title text is rebound from this detail, so the header name follows the
            // shown season.
            bindTitleText(detail)
        }
        // A new adapter is created on each call; its select listener is bound to this detail.
        binding.itemList.adapter = ReelFeedAdapter(detail, EpisodeSelectListener(this, detail))
        val hasEpisodes = detail.episodes.isNotEmpty()
        binding.itemList.visibility = if (hasEpisodes) View.VISIBLE else View.GONE
        // An empty episode list hides the list and shows the empty text instead.
        binding.emptyText.visibility = if (hasEpisodes) View.GONE else View.VISIBLE
        updatePlayButton()
    }

    fun bindTitleText(detail: TitleDetail) {
        binding.titleText.text = detail.name
        val aliasValue: String? = detail.alias
        // On TV the alias check goes through CatalogText.isDifferentTitle; elsewhere a blank alias
        // or one equal to the name is hidden.
        val aliasDisplay: String? = if (aliasValue == null) {
            null
        } else if (isTvMode()) {
            val name = detail.name
            if (CatalogText.isDifferentTitle(name, aliasValue)) aliasValue else null
        } else {
            // Example: name "Foo" with alias "Foo" or "  " hides the subtitle here.
            if (aliasValue.isBlank() || aliasValue == detail.name) null else aliasValue
        }
        binding.subtitleText.text = aliasDisplay
        binding.subtitleText.visibility = if (aliasDisplay == null) View.GONE else View.VISIBLE
    }

    fun startPlayback(detail: TitleDetail, episode: Episode, targetIndex: Int) {
        val episodeId: String = episode.contentId
        val seriesId: String = detail.contentId
        // The player title joins the detail name and the caller's index, for example "Name · E3".
        val title = "${detail.name} · E$targetIndex"
        startActivity(
            Intent(this, PlayerActivity::class.java)
                .putExtra("contentId", episodeId)
                .putExtra("seriesId", seriesId)
                .putExtra("title", title)
        )
    }

    /**
     * Does nothing unless the list is a VerticalGridView that is visible and has items. It selects
     * position 0, and if focus did not stick, requests focus once more after a post.
     */
    fun focusEpisodes() {
        val episodes: VerticalGridView = getEpisodeGrid() ?: return
        if (episodes.visibility != View.VISIBLE || (episodes.adapter?.itemCount ?: 0) == 0) {
            return
        }
        episodes.requestFocus()
        episodes.setSelectedPosition(0)
        if (!episodes.hasFocus()) {
            val focusTask = Runnable {
                episodes.requestFocus()
            }
            episodes.post(focusTask)
        }
    }

    /**
     * Returns null when the layout's item_list is a plain RecyclerView; onCreate then sets it up
     * as a linear list.
     */
    fun getEpisodeGrid(): VerticalGridView? {
        val list = binding.itemList
        return if (list is VerticalGridView) list else null
    }

    /**
     * AppHelpers.applyTheme runs before super.onCreate and AppHelpers.enableEdgeToEdge after it; keep that order. Views built into
     * TitleBinding are required and throw NullPointerException with the resource name when absent,
     * except the nullable ones the layout variants may leave out.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppHelpers.applyTheme(this)
        super.onCreate(savedInstanceState)
        AppHelpers.enableEdgeToEdge(this)
        // Inflated without a parent; the root is cast to FrameLayout when the binding is built, so
        // a different root type throws ClassCastException.
        val rootView = layoutInflater.inflate(R.layout.activity_title, null, false)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        val playButton = ViewBindings.findChildViewById<TextView>(rootView, R.id.title_text)
            ?: throw missingView(R.id.title_text)
        val subtitleText = ViewBindings.findChildViewById<TextView>(rootView, R.id.subtitle_text)
            ?: throw missingView(R.id.subtitle_text)
        val backButton: ImageButton? = ViewBindings.findChildViewById<ImageButton>(rootView, R.id.back_button)
        val backdrop = ViewBindings.findChildViewById<StageBackdropView>(rootView, R.id.backdrop)
            ?: throw missingView(R.id.backdrop)
        val headerRow = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.header_row)
            ?: throw missingView(R.id.header_row)
        val itemList = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.item_list)
            ?: throw missingView(R.id.item_list)
        val factsList = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.footer_row)
            ?: throw missingView(R.id.footer_row)
        // title_body and meta_row are only checked for presence; no reference to them is kept.
        ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.title_body)
            ?: throw missingView(R.id.title_body)
        val metaText = ViewBindings.findChildViewById<TextView>(rootView, R.id.meta_text)
            ?: throw missingView(R.id.meta_text)
        ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.meta_row)
            ?: throw missingView(R.id.meta_row)
        ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.title_slot)
        val ratingText = ViewBindings.findChildViewById<TextView>(rootView, R.id.rating_text)
            ?: throw missingView(R.id.rating_text)
        val slate = ViewBindings.findChildViewById<SlateView>(rootView, R.id.slate)
            ?: throw missingView(R.id.slate)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.progress_bar)
            ?: throw missingView(R.id.progress_bar)
        val emptyText = ViewBindings.findChildViewById<TextView>(rootView, R.id.empty_text)
            ?: throw missingView(R.id.empty_text)
        val ratingIcon = ViewBindings.findChildViewById<ImageView>(rootView, R.id.cover_image)
            ?: throw missingView(R.id.cover_image)
        // scroll_view, chip_group, tag_scroll and grid_view are optional; each is null in layouts
        // that omit it, and callers use safe calls on them.
        val scrollView: NestedScrollView? = ViewBindings.findChildViewById<NestedScrollView>(rootView, R.id.scroll_view)
        val chipGroup: ChipGroup? = ViewBindings.findChildViewById<ChipGroup>(rootView, R.id.chip_group)
        val chipScroll: HorizontalScrollView? = ViewBindings.findChildViewById<HorizontalScrollView>(rootView, R.id.tag_scroll)
        val gridView: HorizontalGridView? = ViewBindings.findChildViewById<HorizontalGridView>(rootView, R.id.grid_view)
        val episodesPanel = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.cast_row)
            ?: throw missingView(R.id.cast_row)
        val descriptionText = ViewBindings.findChildViewById<TextView>(rootView, R.id.description_text)
            ?: throw missingView(R.id.description_text)
        val genreRow = ViewBindings.findChildViewById<LinearLayout>(rootView, R.id.crew_row)
            ?: throw missingView(R.id.crew_row)
        val titleText = ViewBindings.findChildViewById<TextView>(rootView, R.id.crew_text)
            ?: throw missingView(R.id.crew_text)
        binding = TitleBinding(
            rootView as FrameLayout,
            playButton,
            subtitleText,
            backButton,
            backdrop,
            headerRow,
            itemList,
            factsList,
            metaText,
            ratingText,
            slate,
            progressBar,
            emptyText,
            ratingIcon,
            scrollView,
            chipGroup,
            chipScroll,
            gridView,
            episodesPanel,
            descriptionText,
            genreRow,
            titleText
        )
        setContentView(binding.rootLayout)
        // This must be set before loadContent and the TitleCache lookup below, which read it.
        contentId = intent.getStringExtra("contentId").orEmpty()
        kind = intent.getStringExtra("kind")
        if (isTvMode()) {
            binding.backdrop.coverage = 1.09f
            binding.backdrop.textBed = true
        } else {
            binding.backdrop.coverage = 1.0f
            binding.backdrop.textBed = false
        }
        // Hidden so that the first showTitle can fade the header in.
        binding.headerRow.alpha = 0f
        val horizontalGrid: HorizontalGridView? = seasonGrid
        if (horizontalGrid != null) {
            horizontalGrid.setHorizontalSpacing(AppHelpers.dpToPx(this, 8))
            horizontalGrid.setItemAnimator(null)
        }
        val verticalGrid: VerticalGridView? = getEpisodeGrid()
        if (verticalGrid != null) {
            verticalGrid.setVerticalSpacing(verticalGrid.resources.getDimensionPixelSize(R.dimen.episode_gap))
            verticalGrid.setItemAnimator(null)
            verticalGrid.windowAlignment = 3
            verticalGrid.windowAlignmentOffset = 0
            // With both offsets at 50 percent, the selected episode's midpoint is aligned with the
            // middle of the grid.
            verticalGrid.windowAlignmentOffsetPercent = 50f
            verticalGrid.itemAlignmentOffset = 0
            verticalGrid.itemAlignmentOffsetPercent = 50f
        } else {
            // Touch layouts get a vertical linear list with spacing from episode_gap and no item
            // animator. Saved view state is turned off for the list, chip scroll and scroll view,
            // so their scroll positions are not restored.
            binding.itemList.layoutManager = LinearLayoutManager(this)
            binding.itemList.addItemDecoration(
                ListSpacingDecoration(
                    binding.itemList.resources.getDimensionPixelSize(R.dimen.episode_gap),
                    false
                )
            )
            binding.itemList.itemAnimator = null
            binding.itemList.setFocusableInTouchMode(false)
            binding.itemList.isSaveEnabled = false
            binding.chipScroll?.isFocusableInTouchMode = false
            binding.chipScroll?.isSaveEnabled = false
            binding.scrollView?.run {
                isSaveEnabled = false
                setOnTouchListener(ViewTouchListener(this@TitleActivity, 2))
            }
        }
        // The back button is optional; when it exists, its click and top-inset handling are
        // installed.
        binding.backButton?.let { button ->
            button.setOnClickListener(ClickDispatcher(this, 10))
            // The back button keeps its layout top margin as the base that TopMarginInsetsListener
            // applies window insets to.
            val topMargin = (button.layoutParams as ViewGroup.MarginLayoutParams).topMargin
            ViewCompat.setOnApplyWindowInsetsListener(
                binding.rootLayout,
                TopMarginInsetsListener(topMargin, 0, button)
            )
        }
        binding.chipGroup?.setOnCheckedStateChangeListener(ChipCheckListener(this, 6))
        // Landscape art from the cached media item is shown before any load; showTitle later
        // replaces it with the title's poster entries.
        val backdropContent = TitleCache.getMediaItem(contentId)
        if (backdropContent != null) {
            binding.backdrop.updateArt(
                run {
                    PosterUtils.getLandscapeSlots(backdropContent) as List<StageArt>
                }
            )
        }
        loadContent()
    }

    /**
     * TV D-pad routing between header, season grid, episodes and slate. Consuming an edge key
     * stops focus from leaving the region; unconsumed keys fall through to default handling.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Routing applies only on TV, only to key-down events, and only with a focused view, a
        // season grid and a VerticalGridView episode list; any other case falls through to default
        // handling.
        if (isTvMode() && event.action == KeyEvent.ACTION_DOWN) {
            val keyCode = event.keyCode
            val currentFocus: View? = currentFocus
            if ((currentFocus != null) && seasonGrid != null) {
                val inHeader = binding.headerRow.hasFocus()
                val inSeasons = seasonGrid?.hasFocus() == true
                val inEpisodes = binding.itemList.hasFocus()
                val inSlate = binding.slate.hasFocus()

                val episodeGrid: VerticalGridView? = getEpisodeGrid()
                if (episodeGrid != null) {
                    // With no episodes this is -1.
                    val lastEpisodeIndex = (episodeGrid.adapter?.itemCount ?: 0) - 1
                    val lastSeasonIndex = seasons.size - 1

                    var consumed = false
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            if (inHeader || inSeasons || inSlate) {
                                consumed = true
                            } else if (inEpisodes && episodeGrid.selectedPosition <= 0) {
                                val seasonGridView: HorizontalGridView? = seasonGrid
                                consumed = seasonGridView != null && seasonGridView.visibility == View.VISIBLE
                                if (consumed) seasonGridView?.requestFocus()
                                consumed = true
                            }
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            if (inHeader || inSlate) {
                                consumed = true
                            } else if (inSeasons) {
                                // Down from the seasons focuses the episodes; at the last episode
                                // the key is consumed so focus stays there.
                                focusEpisodes()
                                consumed = true
                            } else if (inEpisodes && episodeGrid.selectedPosition >= lastEpisodeIndex) {
                                consumed = true
                            }
                        }
                        KeyEvent.KEYCODE_DPAD_LEFT -> {
                            if (inHeader) {
                                consumed = true
                            } else if (inEpisodes || inSlate) {
                                binding.playButton.requestFocus()
                                consumed = true
                            } else if (inSeasons && seasonGrid!!.selectedPosition <= 0) {
                                binding.playButton.requestFocus()
                                consumed = true
                            }
                        }
                        KeyEvent.KEYCODE_DPAD_RIGHT -> {
                            if (inHeader) {
                                val episodesView: RecyclerView = binding.itemList
                                // Right from the header tries the episodes first, then the slate's
                                // retry action, then the season grid, and consumes the key in
                                // every case.
                                consumed = when {
                                    episodesView.visibility == View.VISIBLE && (episodesView.adapter?.itemCount ?: 0) > 0 -> {
                                        episodesView.requestFocus()
                                        true
                                    }
                                    binding.slate.visibility == View.VISIBLE -> {
                                        binding.slate.requestRetryFocus()
                                        true
                                    }
                                    else -> {
                                        val seasonsView: HorizontalGridView? = seasonGrid
                                        consumed = seasonsView != null && seasonsView.visibility == View.VISIBLE
                                        if (consumed) seasonsView?.requestFocus()
                                        true
                                    }
                                }
                            } else if (inEpisodes || inSlate || (inSeasons && seasonGrid!!.selectedPosition >= lastSeasonIndex)) {
                                consumed = true
                            }
                        }
                    }
                    if (consumed) {
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        // Removes any posted focusRunnable so it cannot touch views after the activity is
        // destroyed.
        binding.rootLayout.removeCallbacks(focusRunnable)
        super.onDestroy()
    }
}
