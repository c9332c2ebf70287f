package app.helpers;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import streams.Cdn;
import streams.PlaySource;
import streams.RangerConfig;

/**
 * The app's URL and reply helpers. The SLB protocol wraps its auth token and its reply in
 * {@link RangerConfig#cipher} (key and IV in hex), written in base64 over
 * {@link RangerConfig#base64Alphabet} without padding.
 */
public final class StreamUrls {
    /**
     * The standard base64 alphabet. translate maps between it and the config's alphabet by
     * position.
     */
    private static final String BASE64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private StreamUrls() {
    }

    /** A decoded SLB reply; {@code getString} gives null for a missing or null field. */
    public static final class SlbReply extends JSONObject {
        SlbReply(String json) throws JSONException {
            super(json);
        }

        @Override
        public String getString(String name) {
            // Unlike JSONObject.getString, this returns null instead of throwing for a missing or
            // null field.
            return isNull(name) ? null : optString(name);
        }
    }

    /** The {@code encVodAuth} of the SLB URL: the source's license and the CDN's auth query, encrypted. */
    public static String authToken(RangerConfig ranger, PlaySource source, Cdn cdn) throws GeneralSecurityException, JSONException {
        JSONObject auth = new JSONObject().put("contentId", source.contentId).put("mediaCode", source.license.mediaCode)
                .put("token", source.license.token).put("expired", source.license.expired).put("authQuery", cdn.authQuery);
        byte[] sealed = cipher(ranger, Cipher.ENCRYPT_MODE).doFinal(auth.toString().getBytes(StandardCharsets.UTF_8));
        // Encoded with the standard alphabet and then translated character by character; with
        // NO_PADDING there is no "=" to map.
        return translate(Base64.encodeToString(sealed, Base64.NO_WRAP | Base64.NO_PADDING), BASE64, ranger.base64Alphabet);
    }

    /** Decodes an SLB reply body to its JSON ({@code media_url}, {@code idx_url}, {@code metadata}). */
    public static SlbReply parseSlbResponse(RangerConfig ranger, String body) throws GeneralSecurityException, JSONException {
        // The body is trimmed first because any character outside base64Alphabet makes indexOf
        // return -1 and charAt throw.
        byte[] sealed = Base64.decode(translate(body.trim(), ranger.base64Alphabet, BASE64), Base64.NO_WRAP | Base64.NO_PADDING);
        return new SlbReply(new String(cipher(ranger, Cipher.DECRYPT_MODE).doFinal(sealed), StandardCharsets.UTF_8));
    }

    private static Cipher cipher(RangerConfig ranger, int mode) throws GeneralSecurityException {
        // "aes-128-cbc": the algorithm first, the mode last; the key's length gives the key size.
        String[] parts = ranger.cipher.toUpperCase(Locale.ROOT).split("-");
        // "aes-128-cbc" gives "AES/CBC/PKCS5Padding"; the middle part is not read.
        Cipher cipher = Cipher.getInstance(parts[0] + "/" + parts[parts.length - 1] + "/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(hex(ranger.v9KeyHex), parts[0]), new IvParameterSpec(hex(ranger.ivHex)));
        return cipher;
    }

    private static byte[] hex(String hex) {
        // An odd-length string loses its last character, and a pair that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // parseInt gives 0 to 255, and the byte cast keeps the low 8 bits, so "ff" becomes -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static String translate(String text, String from, String to) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            // Both alphabets must have the same length for the positions to line up.
            out.append(to.charAt(from.indexOf(text.charAt(i))));
        }
        return out.toString();
    }

    /** The release that GET /app/version describes: versionCode, versionName, apkUrl and sha256 (may be absent). */
    public static app.update.AppRelease parseRelease(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        // versionCode, versionName and apkUrl are required; getString and getInt throw
        // JSONException when one is missing.
        return new app.update.AppRelease(json.getInt("versionCode"), json.getString("versionName"),
                json.getString("apkUrl"), app.util.JsonViewHelpers.optStringOrNull(json, "sha256"));
    }

    /** Loads the first of urls that succeeds into view; onAllFailed runs when none does. key names the item. */
    public static void loadImages(android.widget.ImageView view, java.util.List urls, String key, Runnable onAllFailed) {
        loadImage(view, urls, 0, onAllFailed);
    }

    private static void loadImage(android.widget.ImageView view, java.util.List urls, int index, Runnable onAllFailed) {
        // An empty list runs onAllFailed at once. Each error moves on to the next URL, so the
        // attempts chain through callbacks rather than a loop.
        if (index >= urls.size()) {
            onAllFailed.run();
            return;
        }
        coil.request.ImageRequest request = new coil.request.ImageRequest.Builder(view.getContext()).data(urls.get(index)).target(view)
                .listener(new coil.request.ImageRequest.Listener() {
                    @Override
                    public void onStart(coil.request.ImageRequest request) {
                    }

                    @Override
                    public void onCancel(coil.request.ImageRequest request) {
                    }

                    @Override
                    public void onError(coil.request.ImageRequest request, coil.request.ErrorResult result) {
                        loadImage(view, urls, index + 1, onAllFailed);
                    }

                    @Override
                    public void onSuccess(coil.request.ImageRequest request, coil.request.SuccessResult result) {
                    }
                }).build();
        coil.Coil.imageLoader(view.getContext()).enqueue(request);
    }
}
