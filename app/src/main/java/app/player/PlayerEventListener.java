/*
 * Reacts to player callbacks for the player activity, keeping its on-screen state in step with
 * playback. Track changes re-apply the stored audio and subtitle language choices for VOD content,
 * recount the tracks a user could pick between, and rebuild whichever track lists are showing.
 * Errors are logged with a readable code name, and a shared retry counter decides between one
 * automatic restart and an error screen; onRenderedFirstFrame sets that counter back to zero.
 * State, size and timeline callbacks write activity fields such as seekPending, the video
 * dimensions and titleShown, then ask the activity to refresh its controls.
 */
package app.player;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import app.browse.views.PlayerBinding;
import app.settings.SettingsStore;
import app.util.JsonViewHelpers;

import com.norromex.R;
import com.norromex.player.PlayerActivity;
import com.norromex.player.TrackSheetView;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import com.google.common.collect.ImmutableList;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps no state of its own; each callback reads or writes fields of the activity it was built
 * with and calls back into it.
 */
public final class PlayerEventListener implements Player.Listener {
    /**
     * The activity whose public fields and methods every callback works on; it is set once in the
     * constructor.
     */
    public final PlayerActivity activity;

    public PlayerEventListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int reason) {
        Intrinsics.checkNotNullParameter(timeline, "timeline");
        // Seekability is recomputed from the activity on every timeline change, whatever the
        // reason code; the timeline itself is only null-checked.
        PlayerActivity.updateSeekable(activity);
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
        Intrinsics.checkNotNullParameter(tracks, "tracks");
        PlayerActivity activity = this.activity;
        // Language preferences are applied only to VOD content; for other content the method goes
        // straight to counting tracks and refreshing the lists.
        boolean isVod = activity.isVod();
        Integer focusIndex = null;
        ImmutableList<Tracks.Group> groups = tracks.getGroups();
        if (isVod) {
            ExoPlayer player = activity.player;
            // The player must already be assigned when track events arrive; otherwise this throws
            // instead of continuing with a null player.
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            }
            // The current parameters are the base for the new ones and also the reference the
            // result is compared with before anything is sent back.
            TrackSelectionParameters params = player.getTrackSelectionParameters();
            Intrinsics.checkNotNullExpressionValue(params, "getTrackSelectionParameters(...)");
            // The track selector comes lazily from the activity; its audioSelected and
            // textSelected flags, when set, stop this method from touching that track type.
            TrackSelector selector = (TrackSelector) activity.trackPrefsLazy.getValue();
            TrackSelectionParameters newParams;
            // With no track groups there is nothing to match, so the current parameters are kept
            // and no update follows.
            if (groups.isEmpty()) {
                newParams = params;
            } else {
                // All changes go through a builder on top of the current parameters, so settings
                // for other track types carry over unchanged.
                TrackSelectionParameters.Builder builder = params.buildUpon();
                boolean audioSelected = selector.audioSelected;
                SettingsStore settingsStore = selector.settings;
                // The language code es is the fallback for both audio and subtitles, used when the
                // preference is missing or stored as null.
                String fallbackLang = "es";
                SharedPreferences prefs = settingsStore.prefs;
                if (!audioSelected) {
                    String language = prefs.getString("vod_audio_language", "es");
                    // findPreferredTrack yields a pair of a track group and a track index inside
                    // it, or null when nothing is found.
                    Pair pair = TrackSelector.findPreferredTrack(tracks, C.TRACK_TYPE_AUDIO, language == null ? "es" : language);
                    // Earlier audio overrides are cleared before the new one is added, so an
                    // override for a group from a previous track list cannot linger; if no track
                    // matched, audio selection falls back to the player's own choice.
                    builder.clearOverridesOfType(C.TRACK_TYPE_AUDIO);
                    if (pair != null) {
                        builder.addOverride(new TrackSelectionOverride(((Tracks.Group) pair.getFirst()).getMediaTrackGroup(), ((Number) pair.getSecond()).intValue()));
                    }
                }
                // Subtitles get the same treatment as audio, plus an on/off preference.
                if (!selector.textSelected) {
                    Pair pair;
                    // Subtitles default to enabled; when the preference turns them off no track is
                    // looked up and pair stays null.
                    if (prefs.getBoolean("vod_subtitles_enabled", true)) {
                        String language = prefs.getString("vod_subtitle_language", "es");
                        pair = TrackSelector.findPreferredTrack(tracks, C.TRACK_TYPE_TEXT, language != null ? language : fallbackLang);
                    } else {
                        pair = null;
                    }
                    // Text overrides are cleared even when subtitles are off, so no old subtitle
                    // override survives.
                    builder.clearOverridesOfType(C.TRACK_TYPE_TEXT);
                    // Text rendering is disabled whenever no subtitle track was chosen, whether
                    // because subtitles are off or because none was found, and enabled again when
                    // one is.
                    builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, pair == null);
                    if (pair != null) {
                        builder.addOverride(new TrackSelectionOverride(((Tracks.Group) pair.getFirst()).getMediaTrackGroup(), ((Number) pair.getSecond()).intValue()));
                    }
                }
                newParams = builder.build();
            }
            // Parameters are pushed to the player only when they differ by equals, so a track
            // event whose preferences are already in effect makes no further player call.
            if (!newParams.equals(params)) {
                ExoPlayer activePlayer = activity.player;
                if (activePlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("player");
                    throw null;
                }
                activePlayer.setTrackSelectionParameters(newParams);
            }
        }
        Intrinsics.checkNotNullExpressionValue(groups, "getGroups(...)");
        int audioCount;
        // Audio is counted per group, not per track, so a single group holding three renditions
        // counts once.
        if (groups.isEmpty()) {
            audioCount = 0;
        } else {
            Iterator iterator = groups.iterator();
            audioCount = 0;
            while (iterator.hasNext()) {
                // The increment is checked for wrapping below zero, which throws
                // ArithmeticException rather than letting a huge count turn negative.
                if (((Tracks.Group) iterator.next()).getType() == C.TRACK_TYPE_AUDIO && ++audioCount < 0) {
                    throw new ArithmeticException("Count overflow has happened.");
                }
            }
        }
        int subtitleCount;
        if (groups.isEmpty()) {
            subtitleCount = 0;
        } else {
            Iterator iterator = groups.iterator();
            subtitleCount = 0;
            while (iterator.hasNext()) {
                Tracks.Group group = (Tracks.Group) iterator.next();
                if (group.getType() == C.TRACK_TYPE_TEXT) {
                    // Text groups are judged by the format of their first track; groups whose MIME
                    // type is CEA-608 or CEA-708 closed captions are skipped, so a stream with
                    // only embedded captions gives subtitleCount 0.
                    String mimeType = group.getTrackFormat(0).sampleMimeType;
                    if (!Intrinsics.areEqual(mimeType, "application/cea-608") && !Intrinsics.areEqual(mimeType, "application/cea-708") && ++subtitleCount < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
        }
        // The tracks control is offered only when there is a choice: two audio groups give true,
        // while one audio group plus one CEA-608 group gives false because the caption group is
        // not counted.
        activity.hasTracks = audioCount > 1 || subtitleCount > 0;
        activity.updateControlVisibility();
        PlayerBinding binding = activity.binding;
        // The view binding must exist by the time track events arrive; otherwise this throws.
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Two track lists are refreshed in turn: the sheet held in the binding first, then the one
        // returned by getTrackSheet.
        TrackSheetView sheet = binding.trackSheet;
        // Rebuilds the open sheet's rows only while it is visible and not closing.
        if (sheet.getVisibility() == View.VISIBLE && !sheet.isClosing) {
            PlayerBinding currentBinding = activity.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ArrayList trackGroups = activity.buildTrackGroups();
            TrackSheetView openSheet = currentBinding.trackSheet;
            if (openSheet.getVisibility() == View.VISIBLE && !openSheet.isClosing) {
                com.norromex.player.TrackSheetBinding sheetBinding = openSheet.binding;
                // The focused row is remembered by its position among the sheet's track views; a
                // focused view that is not one of them gives index -1, and no focus at all leaves
                // focusIndex null.
                View focused = sheetBinding.tracks.findFocus();
                if (focused != null) {
                    focusIndex = openSheet.collectTrackViews().indexOf(focused);
                }
                // Rows are rebound with the new group list and the flag true; the sheet's track
                // views are collected again afterwards rather than reusing the earlier list.
                JsonViewHelpers.bindTrackRows(sheetBinding.tracks, trackGroups, true);
                // Focus is put back only when the sheet asks for it; the row at the old index is
                // tried first, and if that index is now out of range (including -1) or the view
                // refuses focus, focusSelectedTrack is used instead. For example, focus on the
                // fourth row (index 3) before a rebuild that leaves three rows falls back to the
                // selected track.
                if (openSheet.restoresFocus) {
                    if (focusIndex != null) {
                        View target = (View) CollectionsKt.getOrNull(openSheet.collectTrackViews(), focusIndex);
                        if (target == null || !target.requestFocus()) {
                            openSheet.focusSelectedTrack();
                        }
                    } else {
                        openSheet.focusSelectedTrack();
                    }
                }
            }
        }
        // The list from getTrackSheet, when present, gets a freshly built group list stored in its
        // tracks field and, if its container view exists, its rows rebound with the flag false;
        // with no container only the stored list changes.
        TrackSelectionSheet selectionSheet = activity.getTrackSheet();
        if (selectionSheet != null) {
            ArrayList trackGroups = activity.buildTrackGroups();
            selectionSheet.tracks = trackGroups;
            LinearLayout trackContainer = selectionSheet.trackContainer;
            if (trackContainer != null) {
                JsonViewHelpers.bindTrackRows(trackContainer, trackGroups, false);
            }
        }
    }

    @Override
    public final void onIsPlayingChanged(boolean playing) {
        PlayerActivity activity = this.activity;
        activity.updatePlayPauseButton();
        // Every change of the playing flag refreshes the play/pause button, but the overlay hide
        // is scheduled only when playback starts; pausing leaves the overlay as it is.
        if (playing) {
            activity.scheduleOverlayHide();
        }
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        PlayerActivity activity = this.activity;
        // retryCount is incremented first, and the new value feeds both the log line and the retry
        // decision below; onRenderedFirstFrame is what sets it back to zero.
        int retry = ++activity.retryCount;
        int code = error.errorCode;
        String errorName;
        // The code is turned into its Media3 constant name for the log only: the if chain handles
        // -100, -6, -4, -3, -2, 7000 and 7001, and nested switches cover -110 to -102 and the runs
        // starting at 1000, 2000, 3001, 4001, 5001 and 6000. For example 2001 passes every
        // inequality, misses the negative and 1000-range switches, and lands on
        // ERROR_CODE_IO_NETWORK_CONNECTION_FAILED.
        if (code != -100) {
            if (code != -6) {
                if (code != -4) {
                    if (code != -3) {
                        if (code != -2) {
                            if (code != 7000) {
                                if (code != 7001) {
                                    switch (code) {
                                        case -110:
                                            errorName = "ERROR_CODE_CONTENT_ALREADY_PLAYING";
                                            break;
                                        case -109:
                                            errorName = "ERROR_CODE_END_OF_PLAYLIST";
                                            break;
                                        case -108:
                                            errorName = "ERROR_CODE_SETUP_REQUIRED";
                                            break;
                                        case -107:
                                            errorName = "ERROR_CODE_SKIP_LIMIT_REACHED";
                                            break;
                                        case -106:
                                            errorName = "ERROR_CODE_NOT_AVAILABLE_IN_REGION";
                                            break;
                                        case -105:
                                            errorName = "ERROR_CODE_PARENTAL_CONTROL_RESTRICTED";
                                            break;
                                        case -104:
                                            errorName = "ERROR_CODE_CONCURRENT_STREAM_LIMIT";
                                            break;
                                        case -103:
                                            errorName = "ERROR_CODE_PREMIUM_ACCOUNT_REQUIRED";
                                            break;
                                        case -102:
                                            errorName = "ERROR_CODE_AUTHENTICATION_EXPIRED";
                                            break;
                                        default:
                                            switch (code) {
                                                case 1000:
                                                    errorName = "ERROR_CODE_UNSPECIFIED";
                                                    break;
                                                case 1001:
                                                    errorName = "ERROR_CODE_REMOTE_ERROR";
                                                    break;
                                                case 1002:
                                                    errorName = "ERROR_CODE_BEHIND_LIVE_WINDOW";
                                                    break;
                                                case 1003:
                                                    errorName = "ERROR_CODE_TIMEOUT";
                                                    break;
                                                case 1004:
                                                    errorName = "ERROR_CODE_FAILED_RUNTIME_CHECK";
                                                    break;
                                                default:
                                                    switch (code) {
                                                        case 2000:
                                                            errorName = "ERROR_CODE_IO_UNSPECIFIED";
                                                            break;
                                                        case 2001:
                                                            errorName = "ERROR_CODE_IO_NETWORK_CONNECTION_FAILED";
                                                            break;
                                                        case 2002:
                                                            errorName = "ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT";
                                                            break;
                                                        case 2003:
                                                            errorName = "ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE";
                                                            break;
                                                        case 2004:
                                                            errorName = "ERROR_CODE_IO_BAD_HTTP_STATUS";
                                                            break;
                                                        case 2005:
                                                            errorName = "ERROR_CODE_IO_FILE_NOT_FOUND";
                                                            break;
                                                        case 2006:
                                                            errorName = "ERROR_CODE_IO_NO_PERMISSION";
                                                            break;
                                                        case 2007:
                                                            errorName = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
                                                            break;
                                                        case 2008:
                                                            errorName = "ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE";
                                                            break;
                                                        default:
                                                            switch (code) {
                                                                case 3001:
                                                                    errorName = "ERROR_CODE_PARSING_CONTAINER_MALFORMED";
                                                                    break;
                                                                case 3002:
                                                                    errorName = "ERROR_CODE_PARSING_MANIFEST_MALFORMED";
                                                                    break;
                                                                case 3003:
                                                                    errorName = "ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED";
                                                                    break;
                                                                case 3004:
                                                                    errorName = "ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED";
                                                                    break;
                                                                default:
                                                                    switch (code) {
                                                                        case 4001:
                                                                            errorName = "ERROR_CODE_DECODER_INIT_FAILED";
                                                                            break;
                                                                        case 4002:
                                                                            errorName = "ERROR_CODE_DECODER_QUERY_FAILED";
                                                                            break;
                                                                        case 4003:
                                                                            errorName = "ERROR_CODE_DECODING_FAILED";
                                                                            break;
                                                                        case 4004:
                                                                            errorName = "ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES";
                                                                            break;
                                                                        case 4005:
                                                                            errorName = "ERROR_CODE_DECODING_FORMAT_UNSUPPORTED";
                                                                            break;
                                                                        case 4006:
                                                                            errorName = "ERROR_CODE_DECODING_RESOURCES_RECLAIMED";
                                                                            break;
                                                                        default:
                                                                            switch (code) {
                                                                                case 5001:
                                                                                    errorName = "ERROR_CODE_AUDIO_TRACK_INIT_FAILED";
                                                                                    break;
                                                                                case 5002:
                                                                                    errorName = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
                                                                                    break;
                                                                                case 5003:
                                                                                    errorName = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_WRITE_FAILED";
                                                                                    break;
                                                                                case 5004:
                                                                                    errorName = "ERROR_CODE_AUDIO_TRACK_OFFLOAD_INIT_FAILED";
                                                                                    break;
                                                                                default:
                                                                                    switch (code) {
                                                                                        case 6000:
                                                                                            errorName = "ERROR_CODE_DRM_UNSPECIFIED";
                                                                                            break;
                                                                                        case 6001:
                                                                                            errorName = "ERROR_CODE_DRM_SCHEME_UNSUPPORTED";
                                                                                            break;
                                                                                        case 6002:
                                                                                            errorName = "ERROR_CODE_DRM_PROVISIONING_FAILED";
                                                                                            break;
                                                                                        case 6003:
                                                                                            errorName = "ERROR_CODE_DRM_CONTENT_ERROR";
                                                                                            break;
                                                                                        case 6004:
                                                                                            errorName = "ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED";
                                                                                            break;
                                                                                        case 6005:
                                                                                            errorName = "ERROR_CODE_DRM_DISALLOWED_OPERATION";
                                                                                            break;
                                                                                        case 6006:
                                                                                            errorName = "ERROR_CODE_DRM_SYSTEM_ERROR";
                                                                                            break;
                                                                                        case 6007:
                                                                                            errorName = "ERROR_CODE_DRM_DEVICE_REVOKED";
                                                                                            break;
                                                                                        case 6008:
                                                                                            errorName = "ERROR_CODE_DRM_LICENSE_EXPIRED";
                                                                                            break;
                                                                                        default:
                                                                                            // Any code not named above ends here: values of
                                                                                            // 1000000 or more are labelled custom and everything
                                                                                            // else invalid, so 1500 logs as invalid error code.
                                                                                            errorName = code >= 1000000 ? "custom error code"
                                                                                                    : "invalid error code";
                                                                                            break;
                                                                                    }
                                                                                    break;
                                                                            }
                                                                            break;
                                                                    }
                                                                    break;
                                                            }
                                                            break;
                                                    }
                                                    break;
                                            }
                                            break;
                                    }
                                } else {
                                    errorName = "ERROR_CODE_VIDEO_FRAME_PROCESSING_FAILED";
                                }
                            } else {
                                errorName = "ERROR_CODE_VIDEO_FRAME_PROCESSOR_INIT_FAILED";
                            }
                        } else {
                            errorName = "ERROR_CODE_INVALID_STATE";
                        }
                    } else {
                        errorName = "ERROR_CODE_BAD_VALUE";
                    }
                } else {
                    errorName = "ERROR_CODE_PERMISSION_DENIED";
                }
            } else {
                errorName = "ERROR_CODE_NOT_SUPPORTED";
            }
        } else {
            errorName = "ERROR_CODE_DISCONNECTED";
        }
        // The warning carries the retry number, the code name and the exception itself, so the
        // stack trace is logged as well.
        Log.w("PlayerActivity", "playback error #" + retry + ": " + errorName, error);
        if (activity.isVod()) {
            // A container-unsupported error (ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED, 3003) sets
            // preferDefaultTracks; nothing in this listener clears it again.
            if (code == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED) {
                activity.preferDefaultTracks = true;
            }
            ExoPlayer player = activity.player;
            if (player == null) {
                Intrinsics.throwUninitializedPropertyAccessException("player");
                throw null;
            }
            // The position is saved into pendingSeekMs only when it is past zero, so an error at
            // the very start leaves any earlier saved value in place.
            long position = player.getCurrentPosition();
            if (position > 0L) {
                activity.pendingSeekMs = position;
            }
        }
        // The first failure restarts playback once; later failures show the error.
        if (activity.retryCount == 1) {
            activity.startPlayback(true);
        } else {
            // Once the automatic restart has been used, the error shown picks its message by
            // content kind, VOD or live, and passes true and false as the last two showError
            // arguments.
            String title = activity.getString(R.string.player_error_title);
            Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
            String message = activity.getString(activity.isVod() ? R.string.player_error_vod : R.string.player_error_live);
            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
            activity.showError(title, message, true, false);
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        Intrinsics.checkNotNullParameter(videoSize, "videoSize");
        int videoWidth = videoSize.width;
        // Reports with width 0 or less are ignored, so the stored dimensions are not overwritten;
        // height is not checked on its own.
        if (videoWidth <= 0) {
            return;
        }
        int videoHeight = videoSize.height;
        PlayerActivity activity = this.activity;
        // Both dimensions are written before updateMetadataLabels is called, so that call happens
        // only after the activity holds the new size.
        activity.videoHeightPx = videoHeight;
        activity.videoWidthPx = videoWidth;
        activity.updateMetadataLabels();
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        PlayerActivity activity = this.activity;
        // Reaching READY clears titleShown and recomputes seekability for every content kind,
        // before the VOD-only seek bookkeeping below.
        if (playbackState == Player.STATE_READY) {
            activity.titleShown = false;
            PlayerActivity.updateSeekable(activity);
        }
        if (activity.isVod()) {
            // For VOD, seekPending follows buffering: BUFFERING sets it, READY clears it only when
            // seekTargetMs is TIME_UNSET, and ENDED always clears it; IDLE leaves it unchanged.
            if (playbackState != Player.STATE_BUFFERING) {
                if (playbackState != Player.STATE_READY) {
                    if (playbackState == Player.STATE_ENDED) {
                        activity.seekPending = false;
                        activity.showOverlay();
                        // At the end of a VOD item the overlay is shown, and startContentLoad runs
                        // only when the current item has a seriesId; a null content or a null
                        // seriesId stops there.
                        VodItem item = activity.content;
                        if ((item != null ? item.seriesId : null) != null) {
                            activity.startContentLoad();
                        }
                    }
                } else if (activity.seekTargetMs == C.TIME_UNSET) {
                    activity.seekPending = false;
                }
            } else {
                activity.seekPending = true;
            }
        }
        // Chrome visibility and the play/pause button are refreshed after every state change, VOD
        // or not, once the fields above are set.
        activity.updateChromeVisibility();
        activity.updatePlayPauseButton();
    }

    @Override
    public final void onRenderedFirstFrame() {
        // A rendered frame resets the retry counter to zero, so the next error again gets one
        // automatic restart before the error screen.
        activity.retryCount = 0;
    }
}
