/*
 * Helpers for outgoing requests: a fixed JSON payload, a URL rewrite driven by a system property,
 * and a blocking form POST that returns the body text. httpPost here and every request in
 * FaceApiClient pass their URLs through resolveUrl, so setting the property redirects all of them
 * while keeping their paths.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class RequestUtil {
    /**
     * Always yields the same two-key JSON text, whatever context is passed.
     */
    public static String buildRequestJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pkg", "com.zenbemex.future.horoscope");
            jsonObject.put("language", "en");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /** System property that, when set (for example to http://127.0.0.1:8765), replaces the scheme and host of every remote URL. */
    public static final String SERVICE_BASE_PROPERTY = "horoscope.serviceBase";

    /** The url with its scheme and host replaced by the service base setting, or as it is when that is unset. */
    public static String resolveUrl(String url) {
        String base = System.getProperty(SERVICE_BASE_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        // Trailing slashes are cut from the base and the scheme and host from the url, so a base
        // ending in one slash joined with the detect URL gives the base followed by a single slash
        // and /facepp/v3/detect.
        return base.replaceAll("/+$", "") + url.replaceFirst("^[a-z]+://[^/]+", "");
    }

    public static String httpPost(String urlStr, String params){
        HttpURLConnection conn = null;
        try {
            URL url = new URL(resolveUrl(urlStr));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // Only connecting is limited, to 3000 ms; no read timeout is set here.
            conn.setConnectTimeout(3000);
            PrintWriter writer = new PrintWriter(conn.getOutputStream());
            writer.write(params);
            writer.flush();
            BufferedInputStream in = new BufferedInputStream(
                    conn.getInputStream());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // For a 4xx or 5xx status getInputStream above has already thrown, so every failure
            // reaches the catch and the method returns null.
            conn.getResponseCode();
            byte[] b = new byte[1024];
            int len;
            while ((len = in.read(b)) != -1) {
                out.write(b, 0, len);
                out.flush();
            }
            out.close();
            // The body is decoded as UTF-8 whatever charset the response declares.
            return out.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }
}
