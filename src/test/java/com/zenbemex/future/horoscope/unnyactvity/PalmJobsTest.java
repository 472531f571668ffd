/*
 * Covers the palm features. A palm scan goes from the FREE row through FuHandCameraActivity and
 * ScannProcessActivity to HandScanOutActivity. The hand camera's tap and pinch handling is tested,
 * and so is the palm-line questionnaire of HoHandLineActivity, which ends on OutHandItemActivity.
 * Readings on the result screens are looked up in stubs/standin/texts.txt as name=text lines. The
 * failure cases point the service base at a dead port or a local server with a system property,
 * and each expects a toast.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import static com.zenbemex.future.horoscope.AppDriver.awaitNext;
import static com.zenbemex.future.horoscope.AppDriver.awaitTrue;
import static com.zenbemex.future.horoscope.AppDriver.cameraPicture;
import static com.zenbemex.future.horoscope.AppDriver.focusAndPinch;
import static com.zenbemex.future.horoscope.AppDriver.follow;
import static com.zenbemex.future.horoscope.AppDriver.host;
import static com.zenbemex.future.horoscope.AppDriver.idle;
import static com.zenbemex.future.horoscope.AppDriver.main;
import static com.zenbemex.future.horoscope.AppDriver.screensOpened;
import static com.zenbemex.future.horoscope.AppDriver.tap;
import static com.zenbemex.future.horoscope.AppDriver.tapItem;
import static com.zenbemex.future.horoscope.AppDriver.takeUnsavablePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.TextView;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.outactvity.HandScanOutActivity;
import com.zenbemex.future.horoscope.outactvity.OutHandItemActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.StandInServices;
import unnamed.RequestUtil;

@RunWith(RobolectricTestRunner.class)
public class PalmJobsTest {
    @Rule public StandInServices services = new StandInServices();
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Re-reads the file on every call. Lines are compared whole, in the form key=text.
     */
    private static List<String> readings() throws Exception {
        return Files.readAllLines(Paths.get("stubs/standin/texts.txt"), StandardCharsets.UTF_8);
    }

    /** From the FREE row through the shutter; the host camera hands over a picture of a hand. */
    private ScannProcessActivity scanAPalm() throws Exception {
        host(true);
        MainActivity main = main();
        tap(main, R.id.free_palmscan);
        FuHandCameraActivity hand = follow(main);
        hand.surfaceCreated(((SurfaceView) hand.findViewById(R.id.fuhand_surfaceView)).getHolder());
        tap(hand, R.id.fuhand_takePhoto);
        // Robolectric's camera answers the shutter with an empty picture; the test's camera then
        // hands over a real one.
        Thread.sleep(300);
        idle(100);
        screensOpened(hand);
        // Calls the activity's private pictureCallback field directly with cameraPicture(), the
        // same callback the shutter uses.
        Camera.PictureCallback callback = ReflectionHelpers.getField(hand, "pictureCallback");
        callback.onPictureTaken(cameraPicture(), null);
        ScannProcessActivity scan = awaitNext(hand);
        // 2257 is the value the palm scan carries under zenbemex_photo_scannactvity.
        assertEquals(2257, scan.getIntent().getIntExtra("zenbemex_photo_scannactvity", 0));
        return scan;
    }

    @Test
    public void aPalmPhotoEndsOnTheReadingsAndAnEmptyAnswerOnTheToast() throws Exception {
        HandScanOutActivity result = awaitNext(scanAPalm());
        String head = ((TextView) result.findViewById(R.id.handscan_textdetal1)).getText().toString();
        assertTrue(readings().contains("head=" + head));
        // Row 1 on the result screen is the head line: its name must read Head Line, and its
        // detail must be a head= reading.
        assertEquals("Head Line", ((TextView) result.findViewById(R.id.handscan_textname1)).getText().toString());

        // With port 1 as the service base, the palm request fails, so the scan screen finishes and
        // shows a toast. This toast ends with a full stop, unlike the line-reading toast at the
        // end of the file.
        System.setProperty(RequestUtil.SERVICE_BASE_PROPERTY, "http://127.0.0.1:1");
        final ScannProcessActivity failed = scanAPalm();
        awaitTrue(failed::isFinishing);
        assertEquals("Network connection failed, please check the network.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHandCameraFocusesOnATapZoomsAStepPerPinchAndStaysOnAnUnsavedPicture() throws Exception {
        host(true);
        MainActivity main = main();
        tap(main, R.id.free_palmscan);
        FuHandCameraActivity hand = follow(main);
        focusAndPinch(hand, R.id.fuhand_surfaceView);
        // The picture is saved into a fresh folder, and afterwards the hand camera must have
        // started no screen.
        takeUnsavablePicture(hand, folder.newFolder(), "晴鹿");
        assertNull(shadowOf(hand).getNextStartedActivity());
    }

    @Test
    public void eachPalmLineRunsItsQuestionsAndEndsOnItsReading() throws Exception {
        host(false);
        HoHandLineActivity lines = Robolectric.buildActivity(HoHandLineActivity.class).setup().get();
        int[] rows = {R.id.hohand_life, R.id.hohand_head, R.id.hohand_heart, R.id.hohand_fate};
        // Gives the pool each row's reading comes from. The fate row is read from the heart pool,
        // so its reading must match a heart= line.
        String[] readAs = {"life", "head", "heart", "heart"};
        for (int i = 0; i < rows.length; i++) {
            tap(lines, rows[i]);
            HoHandItemActivity questions = follow(lines);
            int asked = 0;
            // Taps the first answer until the questions screen starts its next screen, capped at
            // 10 taps so an endless questionnaire stops. Fewer than 3 taps fails the check below.
            while (shadowOf(questions).peekNextStartedActivity() == null && asked < 10) {
                tapItem(questions, R.id.hohand_recycleview, 0);
                idle(300);
                asked++;
            }
            assertTrue(asked >= 3);
            final OutHandItemActivity reading = follow(questions);
            // The reading arrives after the screen opens, so the test waits for the title before
            // reading it.
            awaitTrue(() -> ((TextView) reading.findViewById(R.id.outhand_title)).getText().length() > 0);
            String text = ((TextView) reading.findViewById(R.id.outhand_title)).getText().toString();
            assertTrue(text, readings().contains(readAs[i] + "=" + text));
        }

        // A service that answers without readings ends on the toast.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every path with HTTP 200 and the body {"code":500}. The call itself succeeds,
        // but the body holds no readings.
        server.createContext("/", exchange -> {
            byte[] body = "{\"code\":500}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Port 0 let the system choose a free port, and the service base is pointed at the port
        // actually bound.
        System.setProperty(RequestUtil.SERVICE_BASE_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // Builds OutHandItemActivity directly with handline=life instead of going through the
        // questions.
        final OutHandItemActivity unread = Robolectric.buildActivity(OutHandItemActivity.class,
                new Intent().putExtra("handline", "life")).setup().get();
        awaitTrue(unread::isFinishing);
        // The server is stopped only after the activity has finished. The expected toast here has
        // no full stop.
        server.stop(0);
        assertEquals("Network connection failed, please check the network", ShadowToast.getTextOfLatestToast());
    }
}
