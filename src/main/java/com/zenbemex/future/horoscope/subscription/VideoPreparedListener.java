/*
 * Starts the activity's video as soon as the player is prepared; activity must be assigned before
 * this callback fires.
 */
package com.zenbemex.future.horoscope.subscription;

import android.media.MediaPlayer;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    FacePayOutPopActivity activity;

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.videoView.start();
    }
}
