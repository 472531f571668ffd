/*
 * Runs each face tile of the main screen along one path. The tile opens FuFaceCameraActivity, a
 * gallery photo is picked and cropped, and ScannProcessActivity works on it with the services the
 * StandInServices rule starts. Each test then reads the result screen that follows. runFromTile
 * holds that shared path and checks the crop, so each test only chooses a tile and a photo colour.
 * Further tests cover a failed service call, the camera's tap and pinch handling, and the camera
 * permission prompt.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import static com.zenbemex.future.horoscope.AppDriver.awaitNext;
import static com.zenbemex.future.horoscope.AppDriver.focusAndPinch;
import static com.zenbemex.future.horoscope.AppDriver.follow;
import static com.zenbemex.future.horoscope.AppDriver.host;
import static com.zenbemex.future.horoscope.AppDriver.main;
import static com.zenbemex.future.horoscope.AppDriver.open;
import static com.zenbemex.future.horoscope.AppDriver.pickPhoto;
import static com.zenbemex.future.horoscope.AppDriver.screensOpened;
import static com.zenbemex.future.horoscope.AppDriver.tap;
import static com.zenbemex.future.horoscope.AppDriver.takeUnsavablePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.outactvity.FaceValueOutActivity;
import com.zenbemex.future.horoscope.outactvity.OutComeOldActivity;
import com.zenbemex.future.horoscope.outactvity.RacialAnalysisOutActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.StandInServices;
import unnamed.BitmapDecoder;
import unnamed.PrefsUtil;
import unnamed.RequestUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceJobsTest {
    @Rule public StandInServices services = new StandInServices();
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /** From the HOT tile through the gallery and the crop to the scan screen, and on to its result. */
    private Activity runFromTile(int tile, int colour) throws Exception {
        host(true);
        MainActivity main = main();
        tap(main, tile);
        FuFaceCameraActivity camera = follow(main);
        pickPhoto(camera, StandInServices.photo(folder.getRoot(), "me.jpg", colour));
        ScannProcessActivity scan = follow(camera);
        // The crop made the 120 x 160 photo square, centred, as FuFaceCameraActivity asks.
        Bitmap cropped = BitmapFactory.decodeFile(scan.getIntent().getStringExtra("zenbemex_photo_path"));
        // The square's side is the photo's shorter side, 120, so both sides must be 120.
        assertEquals(120, cropped.getWidth());
        assertEquals(120, cropped.getHeight());
        // Returns whichever screen the scan opens next. Callers cast it to the screen their tile
        // should reach, so a wrong screen fails with a ClassCastException.
        return awaitNext(scan);
    }

    @Test
    public void ageAFaceShowsTheMergedImage() throws Exception {
        OutComeOldActivity result = (OutComeOldActivity) runFromTile(R.id.hot_agshutter, 0xE8D0C0);
        String merged = PrefsUtil.getString(result, "zenbemex_photo_path", "");
        // For this tile, the prefs read through the result screen must hold 2256 under
        // zenbemex_photo_scannactvity; the gender tile below expects 2258.
        assertEquals(2256, PrefsUtil.getInt(result, "zenbemex_photo_scannactvity", 0));
        Bitmap image = BitmapDecoder.decodeBase64Bitmap(merged);
        assertNotNull(image);
        // The template (an older face of the detected kind) keeps its size in the merge.
        assertTrue(image.getWidth() > 0);
    }

    @Test
    public void genderSwapShowsTheMergedImage() throws Exception {
        OutComeOldActivity result = (OutComeOldActivity) runFromTile(R.id.hot_denaturation, 0x6A4A3A);
        assertEquals(2258, PrefsUtil.getInt(result, "zenbemex_photo_scannactvity", 0));
        assertNotNull(BitmapDecoder.decodeBase64Bitmap(PrefsUtil.getString(result, "zenbemex_photo_path", "")));
    }

    @Test
    public void ethnicAnalysisShowsWhatTheServiceFoundInThePhoto() throws Exception {
        // The same tile is run twice, with a light photo and a dark photo. The shown label must
        // follow the photo, and the dark photo's age must be the higher of the two.
        RacialAnalysisOutActivity light = (RacialAnalysisOutActivity) runFromTile(R.id.hot_ethicanaly, 0xF4E8E0);
        assertEquals("WHITE", ((TextView) light.findViewById(R.id.recial_ethnictext)).getText().toString());
        // Each runFromTile call sets up the host and main screen again, so the second run starts
        // fresh.
        RacialAnalysisOutActivity dark = (RacialAnalysisOutActivity) runFromTile(R.id.hot_ethicanaly, 0x3A2418);
        assertEquals("BLACK", ((TextView) dark.findViewById(R.id.recial_ethnictext)).getText().toString());
        assertTrue(Integer.parseInt(((TextView) dark.findViewById(R.id.recial_agetext)).getText().toString())
                > Integer.parseInt(((TextView) light.findViewById(R.id.recial_agetext)).getText().toString()));
    }

    @Test
    public void faceScoreShowsTheScores() throws Exception {
        FaceValueOutActivity result = (FaceValueOutActivity) runFromTile(R.id.hot_facevalue, 0xC89070);
        int female = Integer.parseInt(((TextView) result.findViewById(R.id.facevalue_femaletv)).getText().toString());
        int male = Integer.parseInt(((TextView) result.findViewById(R.id.facevalue_maletv)).getText().toString());
        // Both scores are parsed as ints and must lie strictly between 40 and 100, so values from
        // 41 to 99 pass.
        assertTrue(female > 40 && female < 100);
        assertTrue(male > 40 && male < 100);
    }

    @Test
    public void aFailedServiceCallTakesTheErrorPath() throws Exception {
        // Opens the scan screen directly with a path to a file that does not exist and with 2256,
        // the value the aging tile carries. Even the unreadable photo moves on, here to
        // RacialAnalysisOutActivity.
        ScannProcessActivity unreadable = open(new Intent(RuntimeEnvironment.getApplication(), ScannProcessActivity.class)
                .putExtra("zenbemex_photo_path", new File(folder.getRoot(), "gone.jpg").getPath())
                .putExtra("zenbemex_photo_scannactvity", 2256));
        assertTrue(awaitNext(unreadable) instanceof RacialAnalysisOutActivity);

        // Points service calls at port 1 on the loopback address so they fail to connect. The
        // StandInServices rule clears this property after the test.
        System.setProperty(RequestUtil.SERVICE_BASE_PROPERTY, "http://127.0.0.1:1");
        Activity result = runFromTile(R.id.hot_ethicanaly, 0xF4E8E0);
        assertTrue(result instanceof RacialAnalysisOutActivity);
        // After the failed call, the result screen opens without the zenbemex_intent_data extra,
        // which is how this path differs from a success.
        assertNull(result.getIntent().getSerializableExtra("zenbemex_intent_data"));
    }

    @Test
    public void theFaceCameraFocusesOnATapZoomsAStepPerPinchAndTellsOfAnUnsavedPicture() throws Exception {
        host(true);
        MainActivity main = main();
        tap(main, R.id.hot_facevalue);
        FuFaceCameraActivity face = follow(main);
        // The test has no assertions of its own: what it checks comes from focusAndPinch and
        // takeUnsavablePicture, run on the face camera's surface view.
        focusAndPinch(face, R.id.facephoto_surfaceView);
        takeUnsavablePicture(face, folder.newFolder(), "constellation");
    }

    @Test
    public void aRefusedCameraOpensNothingUntilGranted() {
        // With host(false), CAMERA is not granted, so the tap requests the permission and opens no
        // screen.
        host(false);
        MainActivity main = main();
        tap(main, R.id.hot_facevalue);
        assertTrue(screensOpened(main).isEmpty());
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        // A denial with request code 100 must leave the main screen without any opened screen.
        main.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screensOpened(main).isEmpty());

        tap(main, R.id.hot_facevalue);
        // CAMERA is granted on the shadow application before the grant result is delivered. After
        // that, FuFaceCameraActivity must be the first screen opened.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(FuFaceCameraActivity.class.getName(), screensOpened(main).get(0));
    }
}
