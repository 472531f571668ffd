/*
 * Walks from a MainActivity tile through SelectLoveActivity to SelectLoveDetailActivity and checks
 * what the detail screen shows for two picked signs. pair drives the whole path and returns the
 * detail screen. The assertions wait on its text with awaitTrue, because the answer comes from the
 * services rule asynchronously. The same test then points the service base at an address that
 * gives no answer, and afterwards removes the active network, and it expects the screen to close
 * in both cases.
 */
package com.zenbemex.future.horoscope.outactvity;

import static com.zenbemex.future.horoscope.AppDriver.awaitTrue;
import static com.zenbemex.future.horoscope.AppDriver.follow;
import static com.zenbemex.future.horoscope.AppDriver.host;
import static com.zenbemex.future.horoscope.AppDriver.main;
import static com.zenbemex.future.horoscope.AppDriver.tap;
import static com.zenbemex.future.horoscope.AppDriver.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.unnyactvity.MainActivity;
import com.zenbemex.future.horoscope.unnyactvity.SelectLoveActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServices;
import unnamed.RequestUtil;

@RunWith(RobolectricTestRunner.class)
public class SelectLoveDetailActivityTest {
    @Rule public StandInServices services = new StandInServices();

    /**
     * row is the id of a tile on MainActivity; first and second are list positions tapped in that
     * order, which reach the detail screen as funnyLeft and funnyRight.
     */
    private SelectLoveDetailActivity pair(int row, int first, int second) {
        MainActivity main = main();
        tap(main, row);
        SelectLoveActivity select = follow(main);
        tapItem(select, R.id.selectlove_recycle, first);
        tapItem(select, R.id.selectlove_recycle, second);
        return follow(select);
    }

    private static String text(SelectLoveDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void twoPickedSignsShowTheirMatchFromEachRowAndNoNetworkShowsTheToast() throws Exception {
        host(true);
        final SelectLoveDetailActivity love = pair(R.id.free_love, 1, 5);
        assertEquals(1, love.getIntent().getIntExtra("funnyLeft", -1));
        assertEquals(5, love.getIntent().getIntExtra("funnyRight", -1));
        // The number is filled in only once the service answers, so the test waits instead of
        // reading it at once.
        awaitTrue(() -> !text(love, R.id.selectlovedetail_num).isEmpty());
        int percent = Integer.parseInt(text(love, R.id.selectlovedetail_num));
        // The match shows as a whole percent from 50 to 99.
        assertTrue(percent >= 50 && percent < 100);
        assertTrue(text(love, R.id.selectlovedetail_overview).length() > 10);

        final SelectLoveDetailActivity other = pair(R.id.free_conpair, 3, 10);
        awaitTrue(() -> !text(other, R.id.selectlovedetail_num).isEmpty());
        // The two rows with different sign pairs must not yield the same text in all four fields;
        // comparing the joined texts checks every field at once.
        assertNotEquals(text(love, R.id.selectlovedetail_num) + text(love, R.id.selectlovedetail_overview)
                        + text(love, R.id.selectlovedetail_cause) + text(love, R.id.selectlovedetail_fri),
                text(other, R.id.selectlovedetail_num) + text(other, R.id.selectlovedetail_overview)
                        + text(other, R.id.selectlovedetail_cause) + text(other, R.id.selectlovedetail_fri));

        // With the request left unanswered at this address, the detail screen must finish and
        // leave no dialog showing.
        System.setProperty(RequestUtil.SERVICE_BASE_PROPERTY, "http://127.0.0.1:1");
        final SelectLoveDetailActivity unanswered = pair(R.id.free_love, 2, 4);
        awaitTrue(unanswered::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The active network is removed, so pairing again must show the network toast and finish
        // the screen.
        ConnectivityManager connectivity = (ConnectivityManager) love.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SelectLoveDetailActivity offline = pair(R.id.free_love, 2, 4);
        assertEquals("Network connection failed, please check the network", ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
    }
}
