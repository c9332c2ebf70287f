/*
 * Holds references to the views of a video player screen: media surface, title and time texts,
 * scrubber, control and option rows, loading and buffer bars, glass overlays, error area, track
 * sheet and a view stub. All fields are final and assigned once by the single constructor, which
 * stores each argument without checks, so a null passed in stays null. It does no lookup of its
 * own; a caller must locate the views and hand them over.
 */
package app.browse.views;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;

import com.norromex.player.ScrubberView;
import com.norromex.player.TrackSheetView;
import com.norromex.ui.GlassView;

public final class PlayerBinding {
    public final FrameLayout rootLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final LinearLayout controlsBar;
    public final ImageButton playButton;
    public final TextView timeText;
    public final ScrubberView scrubber;
    public final TextView durationText;
    public final ImageButton fullscreenButton;
    public final LinearLayout bottomBar;
    public final LinearLayout chapterRow;
    public final TextView chapterText;
    public final LinearLayout trackRow;
    public final TextView trackText;
    public final LinearLayout volumeRow;
    public final ImageView volumeIcon;
    public final ProgressBar loadingBar;
    public final LinearLayout sheetLayout;
    public final TrackSheetView trackSheet;
    public final View dimView;
    public final LinearLayout menuLayout;
    public final TextView volumeText;
    public final View scrim;
    public final GlassView topGlass;
    public final GlassView bottomGlass;
    public final LinearLayout errorLayout;
    public final TextView errorText;
    public final TextView hintText;
    /**
     * Holds the ViewStub itself; once the stub is inflated it removes itself from the hierarchy,
     * so this reference no longer points at the view being displayed.
     */
    public final ViewStub stubView;
    public final ProgressBar bufferBar;
    /**
     * The media3 PlayerView shows output only after a Player is set on it, and this class never
     * sets one.
     */
    public final PlayerView playerView;
    public final TextView speedText;
    public final TextView infoText;
    public final TextView qualityText;
    public final FrameLayout surfaceContainer;
    public final ImageView posterImage;
    public final FrameLayout overlayContainer;

    /**
     * Parameters come in a different order from the field declarations, and many share a type
     * (TextView, LinearLayout, ImageButton, ProgressBar, GlassView), so swapping two arguments of
     * the same type still compiles but binds the wrong view; match each argument by name.
     */
    public PlayerBinding(FrameLayout rootLayout, ImageButton playButton, TextView titleText, LinearLayout controlsBar,
            TextView subtitleText, LinearLayout bottomBar, TextView timeText, TextView durationText,
            ProgressBar loadingBar, GlassView topGlass, GlassView bottomGlass, LinearLayout chapterRow, View dimView,
            LinearLayout trackRow, TextView chapterText, FrameLayout surfaceContainer, ImageButton fullscreenButton,
            ProgressBar bufferBar, PlayerView playerView, TextView trackText, TextView volumeText,
            ScrubberView scrubber, FrameLayout overlayContainer, ImageView volumeIcon, TextView errorText,
            LinearLayout volumeRow, LinearLayout sheetLayout, TextView hintText, LinearLayout menuLayout,
            TextView speedText, ImageView posterImage, TextView infoText, TextView qualityText,
            TrackSheetView trackSheet, LinearLayout errorLayout, View scrim, ViewStub stubView) {
        // Assignments follow the parameter list rather than field order, which has no effect on
        // the result because each line sets a distinct field.
        this.rootLayout = rootLayout;
        this.playButton = playButton;
        this.titleText = titleText;
        this.controlsBar = controlsBar;
        this.subtitleText = subtitleText;
        this.bottomBar = bottomBar;
        this.timeText = timeText;
        this.durationText = durationText;
        this.loadingBar = loadingBar;
        this.topGlass = topGlass;
        this.bottomGlass = bottomGlass;
        this.chapterRow = chapterRow;
        this.dimView = dimView;
        this.trackRow = trackRow;
        this.chapterText = chapterText;
        this.surfaceContainer = surfaceContainer;
        this.fullscreenButton = fullscreenButton;
        this.bufferBar = bufferBar;
        this.playerView = playerView;
        this.trackText = trackText;
        this.volumeText = volumeText;
        this.scrubber = scrubber;
        this.overlayContainer = overlayContainer;
        this.volumeIcon = volumeIcon;
        this.errorText = errorText;
        this.volumeRow = volumeRow;
        this.sheetLayout = sheetLayout;
        this.hintText = hintText;
        this.menuLayout = menuLayout;
        this.speedText = speedText;
        this.posterImage = posterImage;
        this.infoText = infoText;
        this.qualityText = qualityText;
        this.trackSheet = trackSheet;
        this.errorLayout = errorLayout;
        this.scrim = scrim;
        this.stubView = stubView;
    }
}
