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

    /**
     * Must run before getApiKey and getSecretKey, which return null until then. Failed decryption
     * leaves an empty string rather than throwing.
     */
    public static void init(Context context){
        String key="BJ+Fybd/KWY+uiisIj553EXzIwsUhM04Jiud9XY/US1jnIHy5DA6oA==";
        String skdeskey="CABG00OPNULIBO99";
        String skdesnewkey="12345678";
        String sBaseData=key;
        byte[] encodebyte= DesCipher.decryptBase64(sBaseData.getBytes(), skdeskey, skdesnewkey);
        key=new String(encodebyte);
        String secrkey = "awJviplKl71G5xYQiLSNKLYvQF/LJjoEJalYQdMvmAreOXYbrKed1A==";
        sBaseData=secrkey;
        encodebyte= DesCipher.decryptBase64(sBaseData.getBytes(), skdeskey, skdesnewkey);
        secrkey=new String(encodebyte);
        apiKey=key;
        secretKey=secrkey;
    }
}
