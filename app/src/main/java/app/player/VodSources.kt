package app.player

import androidx.media3.common.MimeTypes
import streams.Subtitle
import streams.streamFetch

/**
 * Resolves a movie or episode to what the player plays: the CDN's media URL with the SLB headers,
 * the subtitles under their language code and Spanish name, and the quality as badge. A container
 * the code does not know leaves the MIME type to the player's own guess from the URL.
 */
suspend fun resolveVodSource(contentId: String, seriesName: String?, title: String?): PlayerSource {
    val stream = streamFetch(contentId, seriesName)
    val subtitles = ArrayList<PlayerSubtitle>()
    for (subtitle in stream.subtitles) {
        val language = (subtitle as Subtitle).language
        // The code falls back to the raw language when it does not resolve. The name falls back to
        // the generic Spanish label.
        subtitles.add(PlayerSubtitle(subtitle.url, LanguageCodes.resolveLanguage(language, null) ?: language, LanguageNames.getDisplayName(language) ?: "Subtítulos"))
    }
    // Case is ignored, and a null container gives a null MIME type.
    val mimeType = when (stream.container?.lowercase()) {
        "mp4" -> MimeTypes.VIDEO_MP4
        "m3u8", "hls" -> MimeTypes.APPLICATION_M3U8
        else -> null
    }
    return PlayerSource(stream.mediaUrl, mimeType, stream.slbHeaders, emptyMap<String, String>(), null, subtitles, false, title, stream.quality, 0)
}
