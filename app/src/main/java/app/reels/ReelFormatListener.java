/*
 * Watches the player's video input format. When decoders exist for the format's MIME type but none
 * supports the exact format, it logs and posts ReelFeedRunnable mode 3 to the activity's
 * uiHandler, which steps the rendition down or shows the error. A missing MIME type, an empty
 * decoder list or a failed decoder query ends the check with no step-down.
 */
package app.reels;

import android.util.Log;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import com.norromex.reels.ReelFeedActivity;

import java.util.List;

public final class ReelFormatListener implements AnalyticsListener {
    public final ReelFeedActivity activity;

    public ReelFormatListener(ReelFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVideoInputFormatChanged(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation evaluation) {
        String mimeType = format.sampleMimeType;
        if (mimeType == null) {
            return;
        }

        boolean hasDecoder;
        try {
            List<MediaCodecInfo> decoders = MediaCodecUtil.getDecoderInfos(mimeType, false, false);
            // With no decoders listed at all, this returns without stepping down.
            if (decoders.isEmpty()) {
                return;
            }
            hasDecoder = false;
            for (MediaCodecInfo info : decoders) {
                if (info.isFormatSupported(format)) {
                    hasDecoder = true;
                    break;
                }
            }
        } catch (MediaCodecUtil.DecoderQueryException e) {
            Log.w("ReelCodecs", "could not query decoders for ".concat(mimeType), e);
            return;
        }

        if (!hasDecoder) {
            Log.w("ReelFeedActivity",
                    "no decoder for " + format.codecs + " " + format.width + "x" + format.height + "; stepping down");
            // Posting to uiHandler runs the step-down there rather than inside this listener
            // callback.
            activity.uiHandler.post(new ReelFeedRunnable(activity, 3));
        }
    }
}
