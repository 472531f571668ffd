/*
 * Follows the launch path on Robolectric: the splash must start MainActivity and finish itself,
 * MainActivity must show the tabs HOT and FREE with their tiles, a tap on a tile's word must reach
 * the tile and open SelectLoveActivity, and the first Back press must show the rating dialog.
 * Every wait advances the main looper clock by hand, because frames are paused.
 */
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
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenbemex.future.horoscope.unnyactvity.FunSplashActvity;
import com.zenbemex.future.horoscope.unnyactvity.MainActivity;
import com.zenbemex.future.horoscope.unnyactvity.SelectLoveActivity;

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
        // The splash must hand over to MainActivity in particular, not just to any screen.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The host plays no video: give the header video a length, as a device would.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(splash,
                Uri.parse("android.resource://" + splash.getPackageName() + "/2131623937")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Built from the splash's own intent, so MainActivity gets the same extras it would on a
        // device.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TabLayout tabs = main.findViewById(R.id.funnyfra_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("HOT", tabs.getTabAt(0).getText().toString());
        assertEquals("FREE", tabs.getTabAt(1).getText().toString());
        assertNotNull(main.findViewById(R.id.hot_agshutter));
        assertNotNull(main.findViewById(R.id.free_palmscan));

        // A tile's word lies over the tile and lets a finger's tap through to it.
        ((ViewPager) main.findViewById(R.id.funnyfra_viewpager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The word is the tile's sibling at index 1 in their shared parent, drawn over the tile.
        View word = ((ViewGroup) main.findViewById(R.id.free_love).getParent()).getChildAt(1);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // The tap lands at the centre of the word in window coordinates, so it is dispatched
        // through the view tree as a finger's would be and meets the word first.
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP at the same spot 10 ms after DOWN makes a tap, not a long press.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(SelectLoveActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // getLatestDialog gives null when no dialog was shown, and the cast throws if another
        // dialog type is shown, so either case fails the test.
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertNotNull(rating.findViewById(R.id.go_rating));
    }
}
