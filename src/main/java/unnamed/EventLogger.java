/*
 * Holds analytics event names as static strings and sends events to Umeng's MobclickAgent with a
 * single key-value parameter. The upper-case fields are aliases copied from the base names when
 * the class initializes, so several share one value. They are ordinary non-final fields:
 * reassigning a base name later leaves aliases already copied unchanged.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventLogger {
    /**
     * Base event names; every alias below except two copies one of these values.
     */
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

    /**
     * These three are the values behind all the ad-related aliases below.
     */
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

    // Names the screens log under, pointed at the event names above.
    public static String TYPE_FB_BANNER = facebookAdIdEvent;
    public static String BANNER_CATEGORY = facebookAdIdEvent;
    public static String EVENT_AD = facebookAdIdEvent;
    public static String TYPE_FB_INTERSTITIAL = facebookAdIdEvent;
    public static String CATEGORY_FB_INTERSTITIAL = facebookAdIdEvent;
    public static String CATEGORY_FACE_BABY = facebookAdIdEvent;
    public static String EVENT_INTERSTITIAL_AD = interAdIdEvent;
    public static String AD_EVENT = interAdIdEvent;
    public static String EVENT_HELPER_AD = adxAdIdEvent;
    public static String TYPE_INTERSTITIAL = adxAdIdEvent;
    public static String CATEGORY_CAMERA = adxAdIdEvent;
    public static String CATEGORY_SCAN_INTERSTITIAL = adxAdIdEvent;

    /**
     * PAY_CLICK and PAY_SUCCESS hold the same strings as YEAR_CLICK and YEAR_SUCCESS, so the
     * logged event name cannot tell them apart.
     */
    public static String SUB_PAGE = buyEvent;
    public static String MONTH_CLICK = monthFaceEvent;
    public static String MONTH_SUCCESS = monthFaceSuccessEvent;
    public static String YEAR_CLICK = yearFaceEvent;
    public static String YEAR_SUCCESS = yearFaceSuccessEvent;
    /**
     * PAY_POP and ALREADY_PAID are the only aliases with their own literal strings rather than a
     * base name.
     */
    public static String PAY_POP = "zenbemex_pay_pop";
    public static String PAY_CLICK = yearFaceEvent;
    public static String PAY_SUCCESS = yearFaceSuccessEvent;
    public static String ALREADY_PAID = "zenbemex_already_paid";

    /**
     * Several source aliases share one base name, for example SOURCE_MAIN and SOURCE_BANNER are
     * both mainEvent.
     */
    public static String SOURCE_MAIN = mainEvent;
    public static String SOURCE_BANNER = mainEvent;
    public static String SOURCE_QR_CODE = qrcodeEvent;
    public static String SOURCE_SCAN = qrcodeEvent;
    public static String SOURCE_GENERATE = generateQrcodeEvent;
    public static String SCREEN_GENERATE = generateQrcodeEvent;
    public static String SCREEN_QRCODE = qrcodeResultEvent;
    public static String SOURCE_AGE_SHUTTER = agedEvent;
    public static String KEY_AGING = agedEvent;
    public static String SLOT_OLD_FACE = agedEvent;
    public static String SOURCE_DENATURATION = denaturationEvent;
    public static String KEY_DENATURATION = denaturationEvent;
    public static String SOURCE_BABY_PREDICTION = babyEvent;
    public static String KEY_BABY_PREDICTION = babyEvent;
    public static String ACTION_FACE_BABY_AD = babyEvent;
    public static String SOURCE_FACE_VALUE = faceValueEvent;
    public static String KEY_FACE_VALUE = faceValueEvent;
    public static String SOURCE_ETHNIC_ANALYSIS = ethnicEvent;
    public static String KEY_ETHNIC_ANALYSIS = ethnicEvent;
    public static String SLOT_RACIAL = ethnicEvent;
    public static String SOURCE_CONPAIR = conPairingEvent;
    public static String SOURCE_PALM_SCAN = palmScanEvent;
    public static String SOURCE_LOVE = loveEvent;
    public static String SLOT_SELECT_LOVE = loveDetailsEvent;
    public static String COME_OLD_BANNER = agedResultEvent;
    public static String COME_OLD_OTHER_BANNER = denaturationResultEvent;
    public static String FACE_VALUE_BANNER = faceValueResultEvent;
    public static String RACIAL_BANNER = ethnicResultEvent;



    /**
     * Builds a new one-entry HashMap of key to value for each call and sends it under event;
     * PayDialog passes buyEvent as both event and key.
     */
    public static void trackEvent(Context context,String event,String key,String value){
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        MobclickAgent.onEvent(context, event, params);
    }
}
