/*
 * Boots the app through the launcher activity named in its manifest and reports the screen it
 * reaches. The services object is started first and its base URL is published as a system
 * property, so request code can read it. The finally block stops the services and clears that
 * property even when a step throws. After the splash has had three seconds of clock time, the
 * activity it asked for is built by hand. collect then gathers its visible texts, save draws the
 * screen and each tab's page to PNG files, and a last Back press reports whether a dialog shows.
 */
package com.zenbemex.future.horoscope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.ServiceStandIns;
import unnamed.RequestUtil;

/**
 * Starts the app as Android would, on Robolectric: the service stand-ins on this machine, then the
 * manifest's launcher activity; lets the splash run, and prints what the screen it reaches shows,
 * saving a picture of it as target/start-screen.png and one of each tab's whole page as
 * target/start-tab-<tab>.png. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Built before any activity, so the base URL set on the next line is in place before a
        // screen can make a request.
        ServiceStandIns services = new ServiceStandIns(0, new File("stubs/standin/texts.txt"));
        System.setProperty(RequestUtil.SERVICE_BASE_PROPERTY, services.baseUrl());
        // With the choreographer paused, frames advance only as the looper clock is idled, so
        // animations run for their length instead of finishing at once.
        ShadowChoreographer.setPaused(true);
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            // Robolectric's media player has no duration for a resource by itself; registering
            // 1000 ms for this URI gives playback of it a length.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                    Uri.parse("android.resource://" + app.getPackageName() + "/2131623937")),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
            // Resolved from the manifest's launcher entry, so the run follows whatever activity
            // the app declares and not a class fixed here.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
            System.out.println("Started " + splash.getClass().getSimpleName());
            // Three seconds of main-looper time let the splash's delayed work run and start its
            // next activity; with less, next could be null and the following line would throw.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Robolectric records started activities but does not launch them, so the recorded
            // intent is built into a real activity here.
            Activity screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("Splash finished: " + splash.isFinishing() + "; now showing " + screen.getClass().getSimpleName());
            View root = screen.getWindow().getDecorView();
            StringBuilder texts = new StringBuilder();
            collect(root, texts);
            System.out.println("Visible: " + texts);
            System.out.println("Picture: " + save(root, "target/start-screen.png"));
            // Each tab's whole page, scrolled content included, as the user sees it after tapping the tab.
            TabLayout tabs = (TabLayout) screen.findViewById(R.id.funnyfra_tablayout);
            ViewPager pager = (ViewPager) screen.findViewById(R.id.funnyfra_viewpager);
            // Tabs are walked from last to first, which leaves the first tab selected when the
            // loop ends.
            for (int i = tabs.getTabCount() - 1; i >= 0; i--) {
                tabs.getTabAt(i).select();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                for (int c = 0; c < pager.getChildCount(); c++) {
                    View page = pager.getChildAt(c);
                    // ViewPager keeps neighbouring pages laid out side by side, so the shown page
                    // is the child whose left edge is the current index times the pager width;
                    // item 1 of a 1080 px pager sits at left 1080.
                    if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                        // A ScrollView is only as large as its viewport, so drawing its first
                        // child captures the scrolled-off part as well.
                        View content = page instanceof ScrollView ? ((ScrollView) page).getChildAt(0) : page;
                        System.out.println("Tab " + tabs.getTabAt(i).getText() + ": "
                                + save(content, "target/start-tab-" + tabs.getTabAt(i).getText().toString().toLowerCase() + ".png"));
                    }
                }
            }
            // Calls the activity's Back handling directly, and the newest dialog then tells
            // whether that handling opened one.
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            System.out.println("First Back press: " + (dialog != null && dialog.isShowing()
                    ? "the rating dialog shows" : "no dialog"));
        } finally {
            services.stop();
            System.clearProperty(RequestUtil.SERVICE_BASE_PROPERTY);
        }
    }

    private static String save(View view, String path) throws java.io.IOException {
        File picture = new File(path);
        // Math.max(1, …) keeps createBitmap from failing on a view that was never laid out and
        // measures 0 wide or high.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // try-with-resources closes the file even if compress throws; the quality of 100 has no
        // effect on lossless PNG.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture.getAbsolutePath();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // Unchecked cast: the component must name an activity class on the test classpath, or
        // Class.forName throws.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /**
     * Depth-first walk in child order that appends the resource names of clickable views in angle
     * brackets and the non-empty texts of TextViews in quotes.
     */
    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TabLayout is reported only by its tab titles, for example "[tab HOT] [tab FREE] ", and
        // its children are not visited.
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                out.append("[tab ").append(tabs.getTabAt(i).getText()).append("] ");
            }
            return;
        }
        // getResourceEntryName needs a real id, so views without one are left out.
        if (view.getId() != View.NO_ID && view.isClickable()) {
            out.append("<").append(view.getResources().getResourceEntryName(view.getId())).append("> ");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('"').append(((TextView) view).getText()).append("\" ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
