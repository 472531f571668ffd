package com.zenbemex.future.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;

import com.zenbemex.future.horoscope.unnyactvity.FunSplashActvity;
import com.zenbemex.future.horoscope.unnyactvity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashOpensMainWithItsTabsAndFirstBackAsksForARating() {
        // Frames follow the clock, so the app's animations run their length, not all at once.
        ShadowChoreographer.setPaused(true);
        FunSplashActvity splash = Robolectric.buildActivity(FunSplashActvity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The host plays no video: give the header video a length, as a device would.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(splash,
                Uri.parse("android.resource://" + splash.getPackageName() + "/2131623937")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TabLayout tabs = main.findViewById(R.id.funnyfra_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("HOT", tabs.getTabAt(0).getText().toString());
        assertEquals("FREE", tabs.getTabAt(1).getText().toString());
        assertNotNull(main.findViewById(R.id.hot_agshutter));
        assertNotNull(main.findViewById(R.id.free_palmscan));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertNotNull(rating.findViewById(R.id.go_rating));
    }
}
