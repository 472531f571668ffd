/*
 * Shows a rotating splash image and, 3 seconds after creation, opens MainActivity and finishes.
 * The delayed launch is posted on handler, and onDestroy clears it.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.VideoView;

import com.zenbemex.future.horoscope.R;

public class FunSplashActvity extends BaseActivity {

    private VideoView splashVideo;
    private Handler handler = new Handler();
    private ImageView splashImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fun_splash_actvity);
        splashVideo = (VideoView) findViewById(R.id.spalshvideo_view);
        splashImage = (ImageView) findViewById(R.id.spalshvideo_img);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotating_wel);
        splashImage.startAnimation(operatingAnim);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(FunSplashActvity.this,MainActivity.class));
                splashImage.clearAnimation();
                finish();
            }
        },3000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending launch when the splash is destroyed before 3 seconds have passed, so
        // MainActivity is not opened afterwards.
        handler.removeCallbacksAndMessages(null);
    }
}
