/*
 * Drives the baby-prediction screen end to end under Robolectric. The main screen's tile opens
 * FaceBabyPreActivity. Each parent button starts FuFaceCameraActivity for a result. The start
 * button then either toasts when a parent is missing or moves on to OutBabyPreActivity. The
 * StandInServices rule points RequestUtil's service base at its own services before the test and
 * clears it after, and TemporaryFolder holds the photos the test writes.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import static com.zenbemex.future.horoscope.AppDriver.answer;
import static com.zenbemex.future.horoscope.AppDriver.awaitNext;
import static com.zenbemex.future.horoscope.AppDriver.follow;
import static com.zenbemex.future.horoscope.AppDriver.host;
import static com.zenbemex.future.horoscope.AppDriver.main;
import static com.zenbemex.future.horoscope.AppDriver.openForResult;
import static com.zenbemex.future.horoscope.AppDriver.pickPhoto;
import static com.zenbemex.future.horoscope.AppDriver.returnResult;
import static com.zenbemex.future.horoscope.AppDriver.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.horoutils.FunCircleView;
import com.zenbemex.future.horoscope.outactvity.OutBabyPreActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServices;
import unnamed.BitmapDecoder;
import unnamed.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceBabyPreActivityTest {
    @Rule public StandInServices services = new StandInServices();
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fills one parent slot the way a user would: the tap must start the camera for a result
     * before openForResult can take it, and returnResult hands the picked photo back to baby. The
     * file name carries the button id, so the two parents get different files.
     */
    private void addParent(FaceBabyPreActivity baby, int button, int colour) throws Exception {
        tap(baby, button);
        FuFaceCameraActivity camera = openForResult(baby);
        // photo() writes a 120 x 160 JPEG in the given colour, with a centre square at half
        // brightness per channel.
        pickPhoto(camera, StandInServices.photo(folder.getRoot(), "parent" + button + ".jpg", colour));
        returnResult(baby, camera);
    }

    @Test
    public void twoParentsGiveAMergedBabyAndAMissingOneAToast() throws Exception {
        host(true);
        MainActivity main = main();
        tap(main, R.id.hot_babyprediction);
        FaceBabyPreActivity baby = follow(main);

        addParent(baby, R.id.facebaby_addboy, 0xC09070);
        tap(baby, R.id.facebaby_addstart);
        // Only the father is set here, so the merge must not start: the test expects a toast and
        // no started activity.
        assertEquals("No mother's photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(baby).peekNextStartedActivity());

        addParent(baby, R.id.facebaby_addgril, 0xE0C0B0);
        tap(baby, R.id.facebaby_addstart);
        OutBabyPreActivity result = awaitNext(baby);
        // The merged image is kept in prefs under zenbemex_photo_path as Base64 text, so decoding
        // that text must give a bitmap.
        assertNotNull(BitmapDecoder.decodeBase64Bitmap(PrefsUtil.getString(result, "zenbemex_photo_path", "")));
        FunCircleView babyImage = result.findViewById(R.id.outbaby_baoimg);
        assertNotNull(((BitmapDrawable) babyImage.getDrawable()).getBitmap());

        // A father's photo that is gone ends on the result screen, as a failed merge does.
        tap(main, R.id.hot_babyprediction);
        FaceBabyPreActivity again = follow(main);
        tap(again, R.id.facebaby_addboy);
        // Answers the camera request directly with a path to a file that was never written,
        // skipping the photo step.
        answer(again, Activity.RESULT_OK, new Intent().putExtra("zenbemex_photo_path", new File(folder.getRoot(), "gone.jpg").getPath()));
        addParent(again, R.id.facebaby_addgril, 0xE0C0B0);
        tap(again, R.id.facebaby_addstart);
        assertTrue(awaitNext(again) instanceof OutBabyPreActivity);
    }
}
