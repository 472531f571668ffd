package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventLogger {
    public static String qrcodeEvent="zenbemex_qrcode";
    public static String generateQrcodeEvent="zenbemex_generateqrcode";
    public static String qrcodeResultEvent="zenbemex_qrcode_result";
    public static String monthFaceEvent="zenbemex_month_Face";
    public static String monthFaceSuccessEvent="zenbemex_month_Face_Success";
    public static String yearFaceEvent = "zenbemex_Year_Face";
    public static String yearFaceSuccessEvent="zenbemex_Year_Face_Success";
    public static String buyEvent="zenbemex_buy";
    public static String videoEvent="zenbemex_video";
    public static String denaturationEvent="zenbemex_denaturation";
    public static String agedEvent="zenbemex_aged";
    public static String babyEvent="zenbemex_baby";
    public static String faceValueEvent="zenbemex_facevalue";
    public static String ethnicEvent="zenbemex_ethnic";

    public static String adxAdIdEvent="futureface_id_funny_adx";
    public static String facebookAdIdEvent="futureface_id_funny_facebook";
    public static String interAdIdEvent="futureface_id_funny_faceinter";

    public static String conPairingEvent="zenbemex_con_pairing";
    public static String palmScanEvent="zenbemex_palm_scan";
    public static String loveEvent="zenbemex_love";
    public static String loveDetailsEvent="zenbemex_love_details";
    public static String mainEvent="zenbemex_main";

    public static String denaturationResultEvent="zenbemex_denaturation_result";
    public static String agedResultEvent="zenbemex_aged_result";
    public static String faceValueResultEvent="zenbemex_facevalue_result";
    public static String ethnicResultEvent="zenbemex_ethnic_result";
    public static String babyResultEvent="zenbemex_baby_result";

    public static String faceErrorEvent="zenbemex_faccerror";
    public static String cropErrorEvent="zenbemex_croperror";


    public static void trackEvent(Context context,String event,String key,String value){
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        MobclickAgent.onEvent(context, event, params);
    }
}
