/*
 * Holds two API credential strings that init produces by Base64-decoding and DES-decrypting
 * embedded values through DesCipher. getApiKey and getSecretKey return null until init has run.
 */
package unnamed;

import android.content.Context;

import okhttp3.MediaType;

public class ApiConfig {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static String apiKey;
    private static String secretKey;

    public static String getApiKey(){
        return apiKey;
    }

    public static String getSecretKey(){
        return secretKey;
    }

    public static void init(Context context){
        String key="BJ+Fybd/KWY+uiisIj553EXzIwsUhM04Jiud9XY/US1jnIHy5DA6oA==";
        String desKey="CABG00OPNULIBO99";
        String desIv="12345678";
        // DesCipher returns an empty byte array when decryption fails, so in that case the stored
        // value becomes an empty string and no exception is raised.
        byte[] decoded= DesCipher.decryptBase64(key.getBytes(), desKey, desIv);
        key=new String(decoded);
        String secrkey = "awJviplKl71G5xYQiLSNKLYvQF/LJjoEJalYQdMvmAreOXYbrKed1A==";
        decoded= DesCipher.decryptBase64(secrkey.getBytes(), desKey, desIv);
        secrkey=new String(decoded);
        apiKey=key;
        secretKey=secrkey;
    }
}
