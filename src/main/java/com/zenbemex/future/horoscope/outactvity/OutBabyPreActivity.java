/*
 * Shows a baby-prediction result with the child picture and both parent photos in FunCircleView
 * circles. All inputs come from PrefsUtil values rather than the intent: the result image as
 * base64 text and the two parent photos as file paths. Missing values fall back to a bundled image
 * for the baby or the layout's image for the parents.
 */
package com.zenbemex.future.horoscope.outactvity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.horoutils.FunCircleView;
import com.zenbemex.future.horoscope.unnyactvity.BaseActivity;

import unnamed.BitmapDecoder;
import unnamed.BitmapLoader;
import unnamed.PrefsUtil;

public class OutBabyPreActivity extends BaseActivity {

    private FunCircleView babyImage, girlImage, boyImage;
    private Intent intent;
    private String photoPath, boyPath, girlPath;
    private Bitmap babyBitmap, boyBitmap, girlBitmap;
    private int scanType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_baby_pre);
        intent = getIntent();
        scanType = PrefsUtil.getInt(this, "zenbemex_photo_scannactvity", 0);
        photoPath = PrefsUtil.getString(this, "zenbemex_photo_path", "");
        boyPath = PrefsUtil.getString(this, "zenbemex_boy_path", "");
        // The key spelling must match the code that writes it, since a mismatch silently yields
        // the empty default.
        girlPath = PrefsUtil.getString(this, "zenbemex_gril_path", "");

        babyImage = (FunCircleView) findViewById(R.id.outbaby_baoimg);
        girlImage = (FunCircleView) findViewById(R.id.outbaby_grilimg);
        boyImage = (FunCircleView) findViewById(R.id.outbaby_boyimg);

        if (!TextUtils.isEmpty(photoPath)) {
            // The merge result is stored as base64 image data, as for OutComeOldActivity.
            babyBitmap = BitmapDecoder.decodeBase64Bitmap(photoPath);
            babyImage.setImageBitmap(babyBitmap);
        } else {
            babyImage.setImageResource(R.mipmap.funn_hei_boy);
        }

        // If decoding returns null the layout's image stays in place; the same holds for the girl
        // photo below.
        boyBitmap = BitmapLoader.decodeSampled(boyPath, 720, 1080);
        if (boyBitmap != null) {
            boyImage.setImageBitmap(boyBitmap);
        }

        girlBitmap = BitmapLoader.decodeSampled(girlPath, 720, 1080);
        if (girlBitmap != null) {
            girlImage.setImageBitmap(girlBitmap);
        }
    }
}
