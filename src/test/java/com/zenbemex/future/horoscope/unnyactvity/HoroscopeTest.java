/*
 * Follows one zodiac sign from the sign list into its detail pager. Each page's text is checked
 * against stubs/standin/texts.txt, the file the StandInServices rule serves readings from. The
 * test then checks that the time area on a later page opens the subscription screen. The page
 * fragments are read from the detail activity's private fragments field, and every text check
 * waits with awaitTrue until the reading has arrived.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import static com.zenbemex.future.horoscope.AppDriver.awaitTrue;
import static com.zenbemex.future.horoscope.AppDriver.follow;
import static com.zenbemex.future.horoscope.AppDriver.host;
import static com.zenbemex.future.horoscope.AppDriver.idle;
import static com.zenbemex.future.horoscope.AppDriver.screensOpened;
import static com.zenbemex.future.horoscope.AppDriver.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.subscription.FunnPayAllCoppActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.StandInServices;
import unnamed.RequestUtil;

@RunWith(RobolectricTestRunner.class)
public class HoroscopeTest {
    @Rule public StandInServices services = new StandInServices();

    /**
     * Needs the fragment's view to exist already, which is why the page loop waits for getView()
     * before reading.
     */
    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aSignShowsItsReadingsAndTheTimeAreaOpensThePaywall() throws Exception {
        host(false);
        // Each line is a pool name, "=", and one reading, so a shown text is checked by looking up
        // "pool=text".
        List<String> texts = Files.readAllLines(Paths.get("stubs/standin/texts.txt"), StandardCharsets.UTF_8);
        FaceConsActivity signs = Robolectric.buildActivity(FaceConsActivity.class).setup().get();
        idle(200);
        // Position 4 in the sign list must come back from getPosition(), and the today page's
        // title for it is Leo.
        tapItem(signs, R.id.facecons_recycle, 4);
        FaceConDetailActivity detail = follow(signs);
        assertEquals(4, detail.getPosition());
        List<Fragment> pages = ReflectionHelpers.getField(detail, "fragments");
        ViewPager pager = detail.findViewById(R.id.facecondetal_viewpager);

        final Fragment today = pages.get(0);
        pager.setCurrentItem(0);
        idle(200);
        awaitTrue(() -> !text(today, R.id.fratoday_detail).isEmpty());
        assertEquals("Leo", text(today, R.id.fratoday_title));
        assertTrue(texts.contains("today=" + text(today, R.id.fratoday_detail)));
        assertTrue(text(today, R.id.todayfun_lovetv).matches("[1-5]\\.0"));
        // Asks the service for today's data directly, sending the current time in seconds and
        // detail's tab index. The page's wealth text must equal that number with ".0" appended, so
        // 3 shows as "3.0".
        JSONObject scores = new JSONObject(RequestUtil.httpPost("http://www.service.example/v3/Constellation/Todayinfo",
                "{\"currenttime\":" + System.currentTimeMillis() / 1000 + ",\"constellid\":\"" + detail.getTabIndex() + "\"}"));
        assertEquals(scores.getJSONObject("data").getInt("wealth") + ".0", text(today, R.id.todayfun_wealtv));

        // pools[i - 1] names the pool for page i: 1 is tomorrow, 2 is month and 3 is year.
        String[] pools = {"tomorrow", "month", "year"};
        // A quick swipe: the month page asks before the tomorrow page's reading arrives.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        for (int i = 1; i <= 3; i++) {
            final Fragment page = pages.get(i);
            pager.setCurrentItem(i);
            idle(200);
            // A page swiped past quickly may not have its view yet, so the null check comes before
            // reading the text.
            awaitTrue(() -> page.getView() != null && !text(page, R.id.monthfun_detail).isEmpty());
            assertTrue(texts.contains(pools[i - 1] + "=" + text(page, R.id.monthfun_detail)));
        }
        // Pages that loaded at the same time leave no loading dialog behind.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        // The loaded flag is cleared before the tap and must still be false afterwards, so opening
        // the paywall leaves it unset.
        FunnyApp.loaded = false;
        screensOpened(detail);
        // The click goes to monthtime_expand on page 2, the month page.
        pages.get(2).getView().findViewById(R.id.monthtime_expand).performClick();
        idle(100);
        assertEquals(FunnPayAllCoppActivity.class.getName(), screensOpened(detail).get(0));
        assertFalse(FunnyApp.loaded);
    }
}
