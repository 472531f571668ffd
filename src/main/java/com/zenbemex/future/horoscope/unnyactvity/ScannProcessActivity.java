/*
 * Shows a scanning animation over the photo at the passed path while one of five remote analyses
 * runs, then opens the matching result screen and closes. onCreate reads the photo path and scan
 * type from the launching intent and starts a single request. Each request callback, or the palm
 * worker thread, posts a Message to messageHandler, and its what code picks the next screen.
 * Results reach the race and face-value screens as intent extras, the generated-image screen
 * through PrefsUtil, and the palm screen as a Serializable list. An interstitial loaded up front
 * may be shown on some exits just before finishing.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.outactvity.FaceValueOutActivity;
import com.zenbemex.future.horoscope.outactvity.HandScanOutActivity;
import com.zenbemex.future.horoscope.outactvity.OutComeOldActivity;
import com.zenbemex.future.horoscope.outactvity.RacialAnalysisOutActivity;
import com.zenbemex.future.horoscope.turebean.FunnyPersonData;
import com.zenbemex.future.horoscope.turebean.FunnyScanData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DetectCallback;
import unnamed.EventLogger;
import unnamed.FaceApiClient;
import unnamed.BitmapLoader;
import unnamed.GenerateCallback;
import unnamed.PersonInfoCallback;
import unnamed.PrefsUtil;
import unnamed.RequestUtil;
import unnamed.AdListenerAdapter;
import unnamed.AdRequest;
import unnamed.InterstitialAd;

/**
 * 扫描过程
 *
 */
public class ScannProcessActivity extends BaseActivity{

    /**
     * Holds the launching intent at first; the handler then overwrites it with each outgoing
     * intent.
     */
    private Intent intent;

    private ImageView scanLineView, pictureView;

    private ImageView picView, photoFrameView; //拍的照片, 而后的框

    private LinearLayout xunLayout;

    private String photoPath;

    /**
     * One of 2256, 2257, 2258, 2260 or 2261 selects the request in onCreate, and it is -1 when the
     * extra is absent; it is also passed on to the face-value screen.
     */
    private int scanType;
    public InterstitialAd interstitialAd;
    /**
     * Slot name sent with click events. It starts as the old-face slot and changes whenever the
     * handler shows an ad, so a click is counted for the last slot that showed it.
     */
    private String currentAdSlot = EventLogger.SLOT_OLD_FACE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scann_process);

        initAds(this);

        scanLineView  = (ImageView) findViewById(R.id.scannprocess_line);
        pictureView   = (ImageView) findViewById(R.id.scannprocess_picture);
        photoFrameView   = (ImageView) findViewById(R.id.scannprocess_photo_frame);
        picView   = (ImageView) findViewById(R.id.scannprocess_pic);
        xunLayout = (LinearLayout)findViewById(R.id.scannprocess_photo_xun);
        startAnimations();

        intent = getIntent();
        photoPath = intent.getStringExtra("zenbemex_photo_path");
        scanType = intent.getIntExtra("zenbemex_photo_scannactvity",-1);

        // This bitmap is only for display and is bounded by 720x1080; the upload uses its own
        // decode in decodePhotoToFile, or the raw file.
        Bitmap bitmap = BitmapLoader.decodeSampled(photoPath, 720, 1080);
        pictureView.setImageBitmap(bitmap);
        Log.e("TAG","cameraPath ="+photoPath +"  cameraType ="+scanType);

        // A missing or unknown type, such as -1, starts no request, so no message arrives and the
        // screen keeps animating until the user leaves.
        if (2257 == scanType ) {//手相扫描
            // Palm mode hides the rotating circle and the photo_xun layout and swaps in the hand
            // frame image.
            findViewById(R.id.scannprocess_yuan).setVisibility(View.GONE);
            xunLayout.setVisibility(View.GONE);
            photoFrameView.setImageResource(R.mipmap.funny_hand_bg);
            requestScanResult();
        }else if(2258 == scanType){//变性别
            requestChangeSex(photoPath);
        }else if(2260 == scanType){//人种
            requestPersonData(photoPath);
        }else if(2261 == scanType){//颜值
            requestFaceValue(photoPath);
        }else if(2256 == scanType){//变老
            requestOldFace(photoPath);
        }
    }

    /**
     * Creates the interstitial and starts the first load. show() is called later from
     * messageHandler only when isLoaded() is true, and onAdClosed loads a fresh ad so the next
     * show has one ready.
     */
    public void initAds (Context context) {

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");

        interstitialAd.setAdListener(new AdListenerAdapter() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("zenbemex", "=====onAdClosed====");

                interstitialAd.loadAd( new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                // Uses the slot set by the most recent show, or the initial old-face slot.
                EventLogger.trackEvent(FunnyApp.instance, EventLogger.CATEGORY_SCAN_INTERSTITIAL, currentAdSlot, "click");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                Log.d("zenbemex", "=====onAdLoaded====");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                Log.d("zenbemex", "=====onAdFailedToLoad===="+errorCode);
            }
        });

        interstitialAd.loadAd( new AdRequest.Builder().build());
    }

    /**
     * Uploads a half-size JPEG copy for gender and age detection. A non-null result travels as
     * message 2272 and anything else as 1990.
     */
    private void requestPersonData(String path){
        FaceApiClient.getInstance().detectGenderAge(decodePhotoToFile(path), new PersonInfoCallback() {
            @Override
            public void onSuccess(FunnyPersonData data) {
                if (data != null) {
                    // Posting to messageHandler keeps startActivity and finish on the main thread,
                    // whichever thread runs this callback.
                    Message message = Message.obtain();
                    message.what = 2272;
                    message.obj = data;
                    messageHandler.sendMessage(message);
                }else{
                    // A null result is routed to the same 1990 failure message as onError, so
                    // every request ends by leaving this screen.
                    messageHandler.sendEmptyMessage(1990);
                }
            }

            @Override
            public void onError(String message) {
                messageHandler.sendEmptyMessage(1990);
            }
        });
    }


    private void requestOldFace(String path){
        // Sends the half-size copy with type 2256; case 2262 later stores the returned String as
        // the image for OutComeOldActivity.
        FaceApiClient.getInstance().generateFaceByAge(this,decodePhotoToFile(path),2256,new GenerateCallback() {

            @Override
            public void onSuccess(String data) {
                Log.e("musk","becomeOld");
                if (data != null) {
                    Message message = Message.obtain();
                    message.what = 2262;
                    message.obj = data;
                    messageHandler.sendMessage(message);
                }else{
                    messageHandler.sendEmptyMessage(1990);
                }
            }
            @Override
            public void onError() {
                Log.e("musk","error");
                messageHandler.sendEmptyMessage(1990);
            }
        });
    }

    private void requestChangeSex(String photoPath){
            // Unlike the other requests, this uploads the original file at full size rather than
            // the decodePhotoToFile copy.
            FaceApiClient.getInstance().generateFaceByAgeAlt(this,new File(photoPath),2258,new GenerateCallback() {
                @Override
                public void onSuccess(String data) {
                    Log.e("musk","changeSex");
                    if (data != null) {
                        Message message = Message.obtain();
                        message.what = 2264;
                        message.obj = data;
                        messageHandler.sendMessage(message);
                    }else{
                        messageHandler.sendEmptyMessage(1990);
                    }
                }
                @Override
                public void onError() {
                    Log.e("musk","error");
                    messageHandler.sendEmptyMessage(1990);
                }
            });
        }


    //颜值
    private void requestFaceValue(String path){
        // A non-null beauty result goes to FaceValueOutActivity through message 2273.
        FaceApiClient.getInstance().detectBeauty(decodePhotoToFile(path), new DetectCallback() {
            @Override
            public void onSuccess(FunnyPersonData data) {
                if (data != null) {
                    Message message = Message.obtain();
                    message.what = 2273;
                    message.obj = data;
                    messageHandler.sendMessage(message);
                }else{
                    messageHandler.sendEmptyMessage(1990);
                }
            }
            @Override
            public void onError() {
                Log.e("musk","error");
                messageHandler.sendEmptyMessage(1990);
            }
        });
    }

    /**
     * Decodes at half width and height (a 4000x3000 photo becomes 2000x1500) to cut memory and
     * upload size; a path that cannot be decoded gives null, which the requests report as an error.
     */
    public File decodePhotoToFile(String photoPath){
        BitmapFactory.Options options=new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inJustDecodeBounds=false;
        return saveBitmapToTempFile(BitmapFactory.decodeFile(photoPath,options));
    }

    /**
     * Compresses to JPEG at quality 50 in memory, then copies the bytes to temp.jpg in the cache
     * directory through a 100 KB buffer; with a fixed name, each call overwrites the last upload
     * file.
     */
    public File saveBitmapToTempFile(Bitmap bitmap){
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
        File tempFile = new File(getCacheDir(), "temp.jpg");
        try {
            // createNewFile does nothing when the file already exists; the FileOutputStream
            // truncates it in either case.
            tempFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(tempFile);
            InputStream is = new ByteArrayInputStream(out.toByteArray());
            byte[] buffer = new byte[102400];
            int count = 0;
            while((count=is.read(buffer))!=-1){
                fos.write(buffer, 0, count);
            }

            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempFile;
    }
    //请求扫描手相
    private void requestScanResult(){
        // The HTTP call runs off the main thread, with a request body built by
        // RequestUtil.buildRequestJson for this activity.
        Thread resultThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "http://www.app-backend.example/v3/Palm/Getone";
                String scanResult = RequestUtil.httpPost(url, RequestUtil.buildRequestJson(ScannProcessActivity.this));
                Message message = new Message();
                message.what = 2270;
                message.obj = scanResult;
                // The delay starts after the response arrives, so the animation runs for the
                // request time plus five seconds; a null or empty result is still posted and
                // treated as a network failure in case 2270.
                messageHandler.sendMessageDelayed(message, 5000);
            }
        });
        resultThread.start();
    }

    private void startAnimations () {

        // The linear interpolator makes the circle turn at a constant speed for the duration set
        // in anim_rotate_3000.
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_3000);
        rotateAnim.setInterpolator(new LinearInterpolator());
        findViewById(R.id.scannprocess_yuan).setAnimation(rotateAnim);
        rotateAnim.start();

        // Slides the line from its own top down by half the parent's height. With a 1200 px parent
        // it moves 600 px in 1500 ms, then jumps back and repeats forever.
        TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0.5f);
        anim.setDuration(1500);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.RESTART);
        anim.setInterpolator(new LinearInterpolator());
        scanLineView.setAnimation(anim);
    }

    /**
     * Built with the default constructor while the activity is created on the main thread, so
     * every message is handled there. Each case either opens a result screen or shows a toast, and
     * each one finishes this activity.
     */
    Handler messageHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FunnyPersonData data;
            switch (msg.what) {
                case 2272://人种
                    data = (FunnyPersonData) msg.obj;
                    intent = new Intent(ScannProcessActivity.this, RacialAnalysisOutActivity.class);
                    intent.putExtra("zenbemex_photo_path",photoPath);
                    intent.putExtra("zenbemex_intent_data",data);
                    startActivity(intent);
                    finish();
                    break;
                case 2273://颜值
                    data = (FunnyPersonData) msg.obj;
                    intent = new Intent(ScannProcessActivity.this, FaceValueOutActivity.class);
                    intent.putExtra("zenbemex_photo_path",photoPath);
                    intent.putExtra("zenbemex_intent_data",data);
                    intent.putExtra("zenbemex_photo_scannactvity",scanType);
                    startActivity(intent);
                    finish();
                    break;
                // Every failure, whatever the scan type, opens the race result screen without
                // data, so that screen must cope with a missing zenbemex_intent_data extra.
                case 1990://失败

                    intent = new Intent(ScannProcessActivity.this,RacialAnalysisOutActivity.class);
                    intent.putExtra("zenbemex_photo_path",photoPath);
                    startActivity(intent);

                    // The ad is shown after the result activity starts, so it appears over it; if
                    // no ad is loaded, the user just sees the result.
                    if(interstitialAd!=null && interstitialAd.isLoaded()){
                        interstitialAd.show();
                        currentAdSlot = EventLogger.SLOT_RACIAL;
                        EventLogger.trackEvent(FunnyApp.instance, EventLogger.CATEGORY_SCAN_INTERSTITIAL, currentAdSlot, "show");

                    }
                    finish();
                    break;
                case 2262://变老
                    String oldFaceImage = (String)msg.obj;
                    intent = new Intent(ScannProcessActivity.this,OutComeOldActivity.class);
                    // Generated image results are handed over through preferences rather than
                    // intent extras, so OutComeOldActivity reads the image and type from PrefsUtil.
                    PrefsUtil.putString(ScannProcessActivity.this, "zenbemex_photo_path", oldFaceImage);
                    // Both generated-image results go to OutComeOldActivity and differ only in the
                    // stored type: 2256 here and 2258 in case 2264.
                    PrefsUtil.putInt(ScannProcessActivity.this, "zenbemex_photo_scannactvity", 2256);
                    startActivity(intent);
                    if(interstitialAd!=null  && interstitialAd.isLoaded()){
                        interstitialAd.show();
                        currentAdSlot = EventLogger.SLOT_OLD_FACE;
                        EventLogger.trackEvent(FunnyApp.instance, EventLogger.CATEGORY_SCAN_INTERSTITIAL, currentAdSlot, "show");

                    }
                    finish();
                    break;
                case 2264://changeSex
                    String changeSexImage = (String)msg.obj;
                    intent = new Intent(ScannProcessActivity.this,OutComeOldActivity.class);
                    PrefsUtil.putString(ScannProcessActivity.this, "zenbemex_photo_path", changeSexImage);
                    PrefsUtil.putInt(ScannProcessActivity.this, "zenbemex_photo_scannactvity", 2258);
                    startActivity(intent);
                        finish();
                    break;

                case 2270://手象
                    String responseResult = (String) msg.obj;

                    // TextUtils.isEmpty covers both a null and an empty response.
                    if (TextUtils.isEmpty(responseResult)) {
                        Toast.makeText(ScannProcessActivity.this, "Network connection failed, please check the network.", Toast.LENGTH_LONG).show();
                       finish();
                        return;
                    }

                    JSONObject jsonObject;
                    JSONArray jsonArray;
                    jsonObject = null;
                    List<FunnyScanData> allDataList = null;
                    FunnyScanData resultData = null;
                    try {
                        jsonObject = new JSONObject(responseResult);

                        // A missing "data" array leaves the list empty. For example,
                        // {"data":[{"type":"a","detail":"b"}]} gives one FunnyScanData with name a
                        // and path b.
                        jsonArray = jsonObject.optJSONArray("data");
                        allDataList = new ArrayList<>();
                        for (int i=0;jsonArray!=null && i<jsonArray.length();i++){
                            resultData = new FunnyScanData();
                            JSONObject json = jsonArray.getJSONObject(i);
                            resultData.setName(json.optString("type"));
                            resultData.setPath(json.optString("detail"));
                            allDataList.add(resultData);
                        }
                    } catch (JSONException e) {
                        // Items parsed before a JSONException stay in the list and are still sent;
                        // a body that is not JSON at all leaves the list null, which leads to the
                        // toast.
                        e.printStackTrace();
                    }
                    if(allDataList!=null && !allDataList.isEmpty()){

                        Intent intent = new Intent(ScannProcessActivity.this, HandScanOutActivity.class);
                        // ArrayList is Serializable, so the whole list travels as one extra under
                        // listdetail.
                        intent.putExtra("listdetail",(Serializable)allDataList);
                        startActivity(intent);
                    }else{
                        Toast.makeText(ScannProcessActivity.this, "Network connection failed, please check the network", Toast.LENGTH_LONG).show();

                    }
                    finish();
                    break;
            }
        }
    };

}
