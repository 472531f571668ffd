/*
 * Checks NewFragmengt and MeFragment outside their usual pager: each one is added over
 * MainActivity's content, its rows are clicked, and the intents that MainActivity records are
 * compared with the screens and extras expected. place commits at once so that getView is ready,
 * and tapIn empties the queue of started screens first, so only the intent from its own click is
 * read. The second test hosts both fragments in a ViewPager through FunnyMainAdapter.
 */
package com.zenbemex.future.horoscope.facefragment;

import static com.zenbemex.future.horoscope.AppDriver.follow;
import static com.zenbemex.future.horoscope.AppDriver.host;
import static com.zenbemex.future.horoscope.AppDriver.idle;
import static com.zenbemex.future.horoscope.AppDriver.main;
import static com.zenbemex.future.horoscope.AppDriver.screensOpened;
import static com.zenbemex.future.horoscope.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.scopeadapter.FunnyMainAdapter;
import com.zenbemex.future.horoscope.unnyactvity.AboutUnActivity;
import com.zenbemex.future.horoscope.unnyactvity.FaceBabyPreActivity;
import com.zenbemex.future.horoscope.unnyactvity.FuFaceCameraActivity;
import com.zenbemex.future.horoscope.unnyactvity.HoHandItemActivity;
import com.zenbemex.future.horoscope.unnyactvity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HostedPartsTest {

    private static void place(MainActivity main, Fragment part) {
        // commitNow rather than commit, so the fragment's view exists when the caller looks it up
        // on the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, part).commitNow();
    }

    private static Intent tapIn(MainActivity main, Fragment part, int id) {
        // Drains intents left from MainActivity's start and from earlier taps; otherwise
        // getNextStartedActivity would return the oldest of them, not this click's.
        screensOpened(main);
        part.getView().findViewById(id).performClick();
        // The fragment starts screens through its host, so the intent is read from MainActivity's
        // shadow.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void placedPartsOpenWhatTheirRowsNameAndTheLinksOpenAViewIntent() {
        host(true);
        MainActivity main = main();

        NewFragmengt tiles = new NewFragmengt();
        place(main, tiles);
        assertEquals(FaceBabyPreActivity.class.getName(), tapIn(main, tiles, R.id.new_babyprediction).getComponent().getClassName());
        Intent camera = tapIn(main, tiles, R.id.new_ethnicanalysis);
        assertEquals(FuFaceCameraActivity.class.getName(), camera.getComponent().getClassName());
        // The ethnic analysis tile must pass 2260 under this key; the default of 0 would show that
        // the extra is missing.
        assertEquals(2260, camera.getIntExtra("zenbemex_photo_scannactvity", 0));
        // Its view made again, as on return from the back stack, still opens its tiles.
        main.getSupportFragmentManager().beginTransaction().detach(tiles).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tiles).commitNow();
        assertEquals(FaceBabyPreActivity.class.getName(), tapIn(main, tiles, R.id.new_babyprediction).getComponent().getClassName());

        MeFragment me = new MeFragment();
        place(main, me);
        Intent head = tapIn(main, me, R.id.hohand_head);
        assertEquals(HoHandItemActivity.class.getName(), head.getComponent().getClassName());
        assertEquals("head", head.getStringExtra("handline"));
        assertEquals("line", tapIn(main, me, R.id.hohand_fate).getStringExtra("handline"));
        // Empties the queue of the two hand-line intents, so follow reads the intent from the back
        // row.
        screensOpened(main);
        me.getView().findViewById(R.id.hohand_back).performClick();
        AboutUnActivity about = follow(main);
        tap(about, R.id.about_privacy);
        Intent link = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://app.example/privacypolicy", link.getDataString());

        // Tapped through the activity: findViewById searches the whole window, where MeFragment's
        // view was placed.
        tap(main, R.id.hohand_pri);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://policy.example/privacy", privacy.getDataString());
    }

    @Test
    public void aPagerShowsThePagesOfFunnyMainAdapter() {
        host(true);
        MainActivity main = main();
        ViewPager pager = new ViewPager(main);
        // A pager that hosts fragments needs an id of its own, since its adapter adds their pages
        // into that container.
        pager.setId(View.generateViewId());
        main.addContentView(pager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pager.setAdapter(new FunnyMainAdapter(main.getSupportFragmentManager(), Arrays.<Fragment>asList(new MeFragment(), new NewFragmengt())));
        // The adapter's fragment transactions run on the looper, so idling lets the pages' views
        // exist before they are looked up.
        idle(100);
        assertNotNull(pager.findViewById(R.id.hohand_head));
        assertNotNull(pager.findViewById(R.id.new_babyprediction));
    }
}
