package app.sort

import app.reels.ReelVariant
import app.reels.VideoQualities
import app.channels.EpgProgram
import app.channels.LiveChannel
import app.drama.SkipSegment
import androidx.core.view.ViewCompat
import android.view.View
import org.json.JSONObject

/**
 * Comparator for several element types; [kind] selects which ordering is used.
 */
class ItemComparator : Comparator<Any> {
	val kind: Int

	constructor(kind: Int) {
		this.kind = kind
	}

	override fun compare(a: Any, b: Any): Int = when (kind) {
		// Plain subtraction orders by the first element; it assumes the difference fits in an Int.
		0 -> (a as IntArray)[0] - (b as IntArray)[0]
		1 -> compareValues((a as EpgProgram).startMs, (b as EpgProgram).startMs)
		2 -> compareValues((a as EpgProgram).startMs, (b as EpgProgram).startMs)
		3 -> compareValues((a as LiveChannel).number, (b as LiveChannel).number)
		4 -> compareValues((a as SkipSegment).startMs, (b as SkipSegment).startMs)
		5 -> {
			// Entries whose value is not JSON with an "at" field sort as 0.
			val aValue = (a as Map.Entry<*, *>).value
			// A non-String value, malformed JSON or a missing "at" all yield 0, so these entries
			// sort before any positive timestamp.
			val aTime = try { JSONObject(aValue as String).optLong("at") } catch (_: Throwable) { 0L }
			val bValue = (b as Map.Entry<*, *>).value
			val bTime = try { JSONObject(bValue as String).optLong("at") } catch (_: Throwable) { 0L }
			compareValues(aTime, bTime)
		}
		6 -> {
			// A quality missing from QUALITIES, or null, takes QUALITIES.size and sorts after all
			// listed qualities.
			val aQuality = VideoQualities.QUALITIES.indexOf((a as ReelVariant).quality?.lowercase())
				.let { if (it < 0) null else it } ?: VideoQualities.QUALITIES.size
			val aEncodeBump = if (a.encode?.equals("H265", ignoreCase = true) == true) 1 else 0
			val bQuality = VideoQualities.QUALITIES.indexOf((b as ReelVariant).quality?.lowercase())
				.let { if (it < 0) null else it } ?: VideoQualities.QUALITIES.size
			val bEncodeBump = if (b.encode?.equals("H265", ignoreCase = true) == true) 1 else 0
			// Each quality index is doubled and H265 adds one, so H265 sorts just after the other
			// encoding of the same quality. With QUALITIES.size 3, an unknown quality ranks as 6
			// or 7, after every listed one.
			compareValues(aQuality * 2 + aEncodeBump, bQuality * 2 + bEncodeBump)
		}
		8 -> (a as View).top - (b as View).top
		else -> {
			// Higher elevation first.
			val aElevation = ViewCompat.getZ(a as View)
			val bElevation = ViewCompat.getZ(b as View)
			when {
				aElevation > bElevation -> -1
				aElevation < bElevation -> 1
				else -> 0
			}
		}
	}
}
