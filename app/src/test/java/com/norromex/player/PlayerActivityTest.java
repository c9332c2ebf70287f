/*
 * Runs PlayerActivity under Robolectric with ExoPlayer against the StubServer, which also serves
 * the DramaLoader lookups. It checks playback of a movie, live channels, a series episode rolling
 * on to the next, the error retry, channel zapping and the audio track sheet. Each test builds the
 * activity from an intent, either newIntent for catalogue content or live with a source and
 * channel code. It then waits with waitFor while the main looper and clock advance. The
 * PlayerSource that was played is read back as the tag on the current MediaItem, which lets tests
 * compare URIs, headers, DRM and live flags with what the stub serves.
 */
package com.norromex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.TrackSelectionOverride;

import app.drama.DramaLoader;
import app.player.PlayerSource;
import app.player.TrackInfo;
import app.settings.SettingsStore;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/** The player against the stand-in: a movie, live channels, the next episode, the retry, the zapper, the track sheet. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private StubServer stub;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        stub = StubServer.start(0);
        new SettingsStore(context).setApiBaseUrl(stub.baseUrl);
        // DramaLoader's two static service URLs are pointed at the stub as well, so its requests
        // during these tests reach it.
        DramaLoader.cinemetaUrl = stub.baseUrl;
        DramaLoader.introDbUrl = stub.baseUrl;
    }

    @After
    public void tearDown() {
        stub.close();
    }

    private PlayerActivity start(Intent intent) {
        // setup drives the activity through create, start, resume and becoming visible before it
        // is returned.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    private Intent live(String source, String code) {
        // Extras for a live channel: the source name, the channel code (also used as its name) and
        // channel number 1.
        return new Intent(context, PlayerActivity.class).putExtra("source", source).putExtra("code", code)
                .putExtra("name", code).putExtra("number", 1);
    }

    /** Runs the main looper (and the clock, 50 ms a step) until the condition holds, for up to 20 s. */
    private static void waitFor(BooleanSupplier condition) {
        testing.WaitingKt.waitFor(20_000, Duration.ofMillis(50), condition::getAsBoolean);
    }

    private static PlayerSource source(PlayerActivity activity) {
        MediaItem item = activity.player.getCurrentMediaItem();
        // The activity stores its PlayerSource as the MediaItem tag; this returns null until an
        // item is set.
        return item == null ? null : (PlayerSource) item.localConfiguration.tag;
    }

    @Test
    public void movieStarts() throws Exception {
        PlayerActivity activity = start(PlayerActivity.newIntent(context, "m1", null, "El último tren"));
        waitFor(() -> source(activity) != null);
        MediaItem.LocalConfiguration item = activity.player.getCurrentMediaItem().localConfiguration;
        PlayerSource src = source(activity);
        // HLS from the stub's /media path, with the Content-License header and two subtitle
        // tracks, Spanish first.
        assertEquals(stub.baseUrl + "/media/m1/index.m3u8", item.uri.toString());
        assertEquals(MimeTypes.APPLICATION_M3U8, item.mimeType);
        assertEquals("lic-m1", src.headers.get("Content-License"));
        assertEquals(2, item.subtitleConfigurations.size());
        assertEquals("es", item.subtitleConfigurations.get(0).language);
        assertEquals("El último tren", activity.binding.titleText.getText().toString());
        // The playlist reached ExoPlayer: its ten 6 s segments give the item its length.
        waitFor(() -> activity.player.getDuration() != C.TIME_UNSET);
        assertEquals(60_000, activity.player.getDuration());
        // It plays: the position moves past 0:00 with no error slate.
        waitFor(() -> !activity.binding.timeText.getText().toString().equals("0:00"));
        assertEquals(View.GONE, activity.binding.errorLayout.getVisibility());
        // A double tap on the right half seeks 10 s ahead and flashes the amount. Paused first, and the playback
        // thread past the pause (a message behind it delivered), so the position it moves in place holds still.
        activity.player.pause();
        activity.player.createMessage((type, payload) -> { }).send().blockUntilDelivered();
        shadowOf(Looper.getMainLooper()).idle();
        View dim = activity.binding.dimView;
        long position = activity.player.getCurrentPosition();
        // Two down/up pairs at three quarters of the width, in the right half, all stamped at time
        // 0, make one double tap.
        for (int i = 0; i < 2; i++) {
            dim.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, dim.getWidth() * 0.75f, 10, 0));
            dim.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, dim.getWidth() * 0.75f, 10, 0));
        }
        // With the player paused, the position moves only by the seek: exactly 10 000 ms further.
        assertEquals(position + 10_000, activity.player.getCurrentPosition());
        assertEquals("+10 s", activity.binding.chapterText.getText().toString());
    }

    @Test
    public void theIntrosSkipButtonShowsAndSkipsIt() throws Exception {
        PlayerActivity activity = start(PlayerActivity.newIntent(context, "m1", null, "El último tren"));
        // The skip row shows while the position is still under 45 s; clicking it seeks to at least
        // 45 000 ms and hides the row.
        waitFor(() -> activity.binding.chapterRow.getVisibility() == View.VISIBLE);
        assertTrue(activity.player.getCurrentPosition() < 45_000);
        activity.binding.chapterRow.performClick();
        assertTrue(activity.player.getCurrentPosition() >= 45_000);
        assertEquals(View.GONE, activity.binding.chapterRow.getVisibility());
    }

    @Test
    public void liveChannelStarts() throws Exception {
        PlayerActivity activity = start(live("flow", "flow-kids"));
        waitFor(() -> source(activity) != null);
        PlayerSource src = source(activity);
        // A DASH manifest, flagged live and carrying a DRM configuration.
        assertEquals(MimeTypes.APPLICATION_MPD, activity.player.getCurrentMediaItem().localConfiguration.mimeType);
        assertTrue(src.isLive);
        assertNotNull(src.drm);
        // The manifest loads (the DRM session comes from the local ClearKey licence) and shows its tracks.
        waitFor(() -> !activity.player.getCurrentTracks().isEmpty());
        // The guide's programme on now, and a refresh of the guide once it ends.
        waitFor(() -> activity.binding.subtitleText.length() > 0);
        // Once the programme text appears, a guide refresh must be posted on the activity's
        // handler.
        assertTrue(activity.handler.hasCallbacks(activity.epgRefreshRunnable));
    }

    @Test
    public void globalChannelPlaysOn() throws Exception {
        PlayerActivity activity = start(live("global", "cine-clasico"));
        waitFor(() -> activity.player.isPlaying());
        // waitFor advances the clock 50 ms a step, so 10 000 ms of elapsed time take about 200
        // steps, unless the error slate appears first.
        long started = SystemClock.elapsedRealtime();
        waitFor(() -> SystemClock.elapsedRealtime() - started > 10_000 || activity.binding.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.binding.errorLayout.getVisibility());
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void theNextEpisodeStartsWhenOneEnds() throws Exception {
        PlayerActivity activity = start(PlayerActivity.newIntent(context, "s1e1", "s1", "La casa del río · E1"));
        waitFor(() -> activity.player.isPlaying());
        // Episode s1e1 of series s1, once played to its end, must be replaced by s1e2 from the
        // stub's /media path, with the title ending in E2.
        waitFor(() -> activity.content.contentId.equals("s1e2") && activity.player.isPlaying());
        assertEquals(stub.baseUrl + "/media/s1e2/index.m3u8", source(activity).uri);
        assertEquals("La casa del río · E2", activity.binding.titleText.getText().toString());
    }

    @Test
    public void failureIsRetriedOnceThenShown() throws Exception {
        // The channel's playlist is answered with an error, so playback fails each time.
        stub.routeFirst("/live/global/nx-noticias/manifest\\.m3u8", r -> StubServer.status(503, "off air"));
        PlayerActivity activity = start(live("global", "nx-noticias"));
        waitFor(() -> activity.binding.errorLayout.getVisibility() == View.VISIBLE);
        // When the error slate shows, retryCount reads 2 and the text includes the live-channel
        // error message.
        assertEquals(2, activity.retryCount);
        assertTrue(activity.binding.errorText.getText().toString()
                .contains(context.getString(R.string.player_error_live)));
    }

    @Test
    public void zapperMovesToTheNextChannel() throws Exception {
        PlayerActivity activity = start(live("global", "deportes-1"));
        // The channel list must be loaded before CHANNEL_UP has a neighbour to move to.
        waitFor(() -> !activity.channelList.isEmpty());
        // From deportes-1, channel up shows the zapper and selects nx-noticias at once; its stream
        // is checked only after it loads.
        activity.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP));
        assertEquals(View.VISIBLE, activity.zapper.getVisibility());
        assertEquals("nx-noticias", activity.channel.code);
        waitFor(() -> source(activity) != null && source(activity).uri.contains("nx-noticias"));
    }

    @Test
    public void trackChosenInTheSheet() throws Exception {
        // Reports a television UI mode before the activity is created, so the activity sees a TV
        // device from the start.
        shadowOf((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        // A static 60 s DASH manifest with one 640×360 video set and two audio sets, Spanish and
        // English, each in 6 s segments, so ten per stream.
        stub.route("/test/tracks\\.mpd", r -> new StubServer.Reply(200, "application/dash+xml", (
                "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" mediaPresentationDuration=\"PT60S\""
                        + " profiles=\"urn:mpeg:dash:profile:isoff-live:2011\"><Period>"
                        + "<AdaptationSet mimeType=\"video/mp4\"><SegmentTemplate timescale=\"1000\" duration=\"6000\""
                        + " initialization=\"v.mp4\" media=\"v$Number$.m4s\"/><Representation id=\"v\" bandwidth=\"1\""
                        + " codecs=\"avc1.64001f\" width=\"640\" height=\"360\"/></AdaptationSet>"
                        + audio("es") + audio("en") + "</Period></MPD>").getBytes(StandardCharsets.UTF_8)));
        PlayerActivity activity = start(live("flow", "flow-kids"));
        waitFor(() -> source(activity) != null);
        // Plays the test manifest in the activity that is already running, once the first channel
        // has set a source.
        activity.play(new PlayerSource(stub.baseUrl + "/test/tracks.mpd", MimeTypes.APPLICATION_MPD, null, null, null,
                null, true, "T", null, 4 | 8 | 16 | 32 | 256));
        // Once tracks are known, the track row shows; clicking it opens the sheet, whose option
        // views carry a TrackInfo tag.
        waitFor(() -> activity.hasTracks);
        assertEquals(View.VISIBLE, activity.binding.trackRow.getVisibility());
        activity.binding.trackRow.performClick();
        View english = null;
        for (View option : activity.binding.trackSheet.collectTrackViews()) {
            if (((TrackInfo) option.getTag()).label.equals("en")) {
                english = option;
            }
        }
        // If no option is labelled en, english stays null and this click fails the test with a
        // NullPointerException.
        english.performClick();
        // The first override in the player's parameters must be for the English audio group, and
        // the wait after it confirms the player actually switched to that track.
        TrackSelectionOverride override = activity.player.getTrackSelectionParameters().overrides.values().iterator().next();
        assertEquals("en", override.mediaTrackGroup.getFormat(0).language);
        waitFor(() -> activity.player.getCurrentTracks().getGroups().stream()
                .anyMatch(g -> g.isSelected() && "en".equals(g.getTrackFormat(0).language)));
    }

    /**
     * Builds one audio AdaptationSet in the given language: AAC-LC (mp4a.40.2) at 48 kHz in 6 s
     * segments, with representation id "a" plus the language.
     */
    private static String audio(String language) {
        return "<AdaptationSet mimeType=\"audio/mp4\" lang=\"" + language + "\"><SegmentTemplate timescale=\"1000\""
                + " duration=\"6000\" initialization=\"a.mp4\" media=\"a$Number$.m4s\"/><Representation id=\"a" + language
                + "\" bandwidth=\"1\" codecs=\"mp4a.40.2\" audioSamplingRate=\"48000\"/></AdaptationSet>";
    }
}
