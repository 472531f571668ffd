/*
 * Checks that the hot tab's banner advances its page counter only while it is attached, and that
 * banners built in code, one with two images and one with none, come through a few seconds of
 * timer ticks.
 */
package com.zenbemex.future.horoscope.peview;

import static com.zenbemex.future.horoscope.AppDriver.host;
import static com.zenbemex.future.horoscope.AppDriver.idle;
import static com.zenbemex.future.horoscope.AppDriver.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.unnyactvity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FunnyHomeViewTest {

    /** The banner's page turns after the given seconds pass, a second at a time. */
    private static int turnedAfter(FunnyHomeView banner, int seconds) {
        for (int i = 0; i < seconds; i++) {
            idle(1000);
        }
        // pageCounter is read by reflection as the number of turns so far.
        return ReflectionHelpers.getField(banner, "pageCounter");
    }

    @Test
    public void theHotBannerTurnsOnlyWhileShownAndBannersMadeInCodeStart() {
        host(true);
        MainActivity main = main();
        FunnyHomeView banner = main.findViewById(R.id.hot_agsfunnyview);
        ViewGroup tile = (ViewGroup) banner.getParent();
        int turned = turnedAfter(banner, 7);
        // At least 3 turns in 7 seconds means one turn at most every 7 / 3 ≈ 2.3 seconds.
        assertTrue(turned >= 3);
        tile.removeView(banner);
        // Once removed from its tile, the banner must not turn at all during nine seconds.
        assertEquals(turned, turnedAfter(banner, 9));
        // Put back at index 0, below the tile's other children; four more seconds must bring at
        // least one more turn.
        tile.addView(banner, 0);
        assertTrue(turnedAfter(banner, 4) > turned);

        new FunnyHomeView(main, null, 0).setImageViews(Arrays.asList(new ImageView(main), new ImageView(main)));
        new FunnyHomeView(main).setImageViews(new ArrayList<ImageView>());
        // Both banners must get through 3.5 seconds of ticks without throwing.
        idle(3500);
    }
}
