/*
 * Converts single values for the catalog's playback data, with the conversion chosen by an integer
 * fixed at construction. The conversions are title-casing a word, turning episode, source and CDN
 * JSON objects into PlayEpisode, PlaySource and Cdn values, formatting a byte as two hex digits,
 * returning Unit, or picking a CoroutineDispatcher out of a coroutine context element. An episode
 * parse builds a second mapper with kind 3 and runs it on each entry of its sources array, so
 * kinds 1 and 3 work as a pair. The instance holds no state besides its kind. Any exception thrown
 * inside, checked or not, leaves invoke unchanged.
 */
package app.catalog;

import app.util.JsonViewHelpers;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.jvm.functions.Function1;
import kotlin.text.CharsKt;
import kotlinx.coroutines.CoroutineDispatcher;
import streams.Cdn;
import streams.License;
import streams.PlayEpisode;
import streams.PlaySource;
import streams.Subtitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementing Function1 lets an instance be passed wherever Kotlin code expects a one-argument
 * function; the caller must pass the input type its kind casts to, or the cast throws
 * ClassCastException.
 */
public final class MediaJsonMapper implements Function1 {

	@Override
	public Object invoke(Object input) {
		try {
		// Created before the switch so that absent sources, subtitles or audio arrays all yield
		// this empty list rather than null.
		List emptyList = CollectionsKt.emptyList();
		switch (kind) {
		case 0: {
			// Looks the upper-cased word up in channelLabels first, then returns it upper-cased if
			// it matches mixedTokenPattern, and otherwise title-cases it, so "hELLO" with no label
			// or match becomes "Hello"; Locale.ROOT keeps the case mapping independent of the
			// device locale.
			String word = (String) input;
		     kotlin.jvm.internal.Intrinsics.checkNotNullParameter(word, "word");
		      String upper = word.toUpperCase(Locale.ROOT);
		      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(upper, "toUpperCase(...)");
		      String known = CatalogText.channelLabels.get(upper);
		      if (known != null) return known;
		      if (CatalogText.mixedTokenPattern.matches(word))
		       return upper;
		      
	      String lower = word.toLowerCase(Locale.ROOT);
	      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
	      // An empty word that gets past both checks comes back empty, since there is no first
	      // character to title-case.
	      return lower.length() > 0
	       ? CharsKt.titlecase(lower.charAt(0)) + lower.substring(1)
	       : lower;
		}
		case 1: {
			JSONObject episodeJson = (JSONObject) input;
		     kotlin.jvm.internal.Intrinsics.checkNotNullParameter(episodeJson, "it");
		     
	      // A missing or JSON-null number gives a null episode number rather than 0.
	      Integer num = episodeJson.has("number") && !episodeJson.isNull("number")
	       ? Integer.valueOf(episodeJson.optInt("number"))
	       : null;
	      String programContentId = JsonViewHelpers.optStringOrNull(episodeJson, "programContentId");
	      JSONArray sourceArr = episodeJson.optJSONArray("sources");
	      // Each source object is parsed by this kind-3 mapper, so one source without a license
	      // makes the whole episode parse throw.
	      MediaJsonMapper sourceMapper = new MediaJsonMapper(3);
	      List<PlaySource> sources;
	      if (sourceArr == null) {
	         sources = emptyList;
	      } else {
		         int length = sourceArr.length();
		         ArrayList parsed = new ArrayList(length);
		
		         for (int i = 0; i < length; ++i) {
		            // getJSONObject throws JSONException when an entry is not an object, and that
		            // exception leaves invoke through sneakyThrow.
		            JSONObject sourceJson = sourceArr.getJSONObject(i);
		            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sourceJson, "getJSONObject(...)");
		            
		            parsed.add(sourceMapper.invoke(sourceJson));
		         } 
		         sources = parsed;
	      }
	      JSONArray subtitleArr = episodeJson.optJSONArray("subtitles");
	      List<Subtitle> subtitles;
	      if (subtitleArr == null) {
	         subtitles = emptyList;
	      } else {
		         int length = subtitleArr.length();
		         ArrayList parsed = new ArrayList(length);
		         
		         for (int i = 0; i < length; ++i) {
		            JSONObject subtitleJson = subtitleArr.getJSONObject(i);
		            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(subtitleJson, "getJSONObject(...)");
		            
		            // Entries without a url are stored as null placeholders here and removed by
		            // the filter below, so the remaining subtitles keep their JSON order.
		            Object subtitle = null;
		            
		            String url = JsonViewHelpers.optStringOrNull(subtitleJson, "url");
		            if (url != null) {
		            	
		              subtitle = new Subtitle(url, 
		            JsonViewHelpers.optStringOrNull(subtitleJson, "language"), JsonViewHelpers.optStringOrNull(subtitleJson, "format"));
		            } 
		            parsed.add(subtitle);
		         } 
		         subtitles = parsed;
	      }
	      // Subtitles without a url are dropped
	      Collection<Subtitle> nonNullSubtitles = new ArrayList<Subtitle>();
	      
	      Iterator<Subtitle> iterator = subtitles.iterator();
	      while (iterator.hasNext()) {
	         
	    	  Subtitle element = iterator.next();
	         if (element != null) nonNullSubtitles.add(element); 
	   } 
	      return new PlayEpisode(
	    		  num, 
	    		  programContentId, 
	    		  sources, 
	    		  (List)nonNullSubtitles);
		}
		case 2: {
			JSONObject cdnJson = (JSONObject) input;
		     kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cdnJson, "cdn");
		     
	      // addr is required and getString throws when it is missing, while sparedAddr may be null
	      // and authQuery falls back to an empty string when absent.
	      String addr = cdnJson.getString("addr");
	      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(addr, "getString(...)");
	      String sparedAddr = JsonViewHelpers.optStringOrNull(cdnJson, "sparedAddr");
	      String authQuery = cdnJson.optString("authQuery");
	      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(authQuery, "optString(...)");
	      
	      return new Cdn(
	    		  addr, 
	    		  sparedAddr, 
	    		  authQuery);
		}
		case 3: {
			JSONObject sourceJson = (JSONObject) input;
		     
		      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sourceJson, "it");
		      // The license object is required and getJSONObject throws when it is missing,
		      // whereas each source field read next may be null.
		      JSONObject licenseJson = sourceJson.getJSONObject("license");
		      
		 String contentId = JsonViewHelpers.optStringOrNull(sourceJson, "contentId");
		      String quality = JsonViewHelpers.optStringOrNull(sourceJson, "quality");
		      String codec = JsonViewHelpers.optStringOrNull(sourceJson, "codec");
		      String container = JsonViewHelpers.optStringOrNull(sourceJson, "container");
		      List<String> audio = emptyList;
		      JSONArray audioArr = sourceJson.optJSONArray("audio");
		      if (audioArr != null) {
			         int audioCount = audioArr.length();
			         ArrayList dst = new ArrayList(audioCount);
			         
			         // Each entry is read with optString, so for example ["aac", "", "ac3"] ends
			         // up as ["aac", "ac3"] after the filter below.
			         for (int i = 0; i < audioCount; ++i)
			            dst.add(audioArr.optString(i)); 
			         
			         // Empty audio entries are dropped
			         Collection<String> nonEmptyAudio = new ArrayList<String>();
			         for (Object element : dst) {
			        	 String audioEntry = (String)element;
			        	 kotlin.jvm.internal.Intrinsics.checkNotNull(audioEntry);
					         
					         if (audioEntry.length() > 0) nonEmptyAudio.add(audioEntry); 
					   
			         } 
			         audio = (List<String>) nonEmptyAudio;
		      }
		    
		     // raw is required and throws when absent; mediaCode defaults to an empty string, and
		     // tag, scheme and token may be null.
		     String raw = licenseJson.getString("raw");
		     kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(raw, "getString(...)");
		     
		      String mediaCode = licenseJson.optString("mediaCode");
		      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mediaCode, "optString(...)");
		      
		      String tag = JsonViewHelpers.optStringOrNull(licenseJson, "tag");
		      String scheme = JsonViewHelpers.optStringOrNull(licenseJson, "scheme");
		      String token = JsonViewHelpers.optStringOrNull(licenseJson, "token");
		      Long expired = null;
		      
		      String expiredKey = "expired";
		      // expired stays null unless the key holds a non-null value, so an absent expiry is
		      // kept distinct from 0.
		      if (licenseJson.has(expiredKey) && !licenseJson.isNull(expiredKey)) {
		         expired = Long.valueOf(licenseJson.optLong(expiredKey));
		      }
		      License license = new License(raw, 
		    		  mediaCode, 
		    		  tag, 
		    		  scheme, 
		    		  token, 
		    		  expired);
		      return new PlaySource(
		    		  contentId, 
		    		  quality, 
		    		  codec, 
		    		  container, 
		    		  audio, 
		    		  license);
		}
		case 4: {
			byte value = ((Byte)input).byteValue();
	      // Formatter treats a negative Byte as unsigned, so 10 gives "0a" and -1 gives "ff"; kind
	      // 6 produces the same output.
	      return String.format("%02x", Arrays.copyOf(new Object[]{value}, 1));
		}
		case 5: {
			boolean flag = ((Boolean)input).booleanValue();
	      // The flag is unused; this branch only returns Unit.
	      
	      return Unit.INSTANCE;
		}
		case 6: {
			byte value = ((Byte)input).byteValue();
		      return String.format("%02x", Arrays.copyOf(new Object[]{value}, 1));
		}
		}
		// Any kind outside 0 to 6 treats the input as a coroutine context element and returns it
		// only when it is a CoroutineDispatcher, otherwise null.
		Element element = (Element) input;
		return (element instanceof CoroutineDispatcher) ? (CoroutineDispatcher) element : null;
		} catch (Throwable thrown) {
			// Every throwable, including a checked JSONException, is rethrown as the same object
			// rather than wrapped, so callers see the original type and stack trace.
			throw sneakyThrow(thrown);
		}
	}

  // Rethrows checked exceptions (e.g. JSONException) without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
	  // The cast to T is erased at runtime, so it never fails and the original throwable is
	  // thrown; the RuntimeException return type only lets callers write throw.
	  throw (T) thrown;
  }

  /**
   * Selects which conversion invoke performs; it is fixed at construction.
   */
  public final int kind;
  public MediaJsonMapper(int kind) {
	  this.kind = kind;
  }
  
}
