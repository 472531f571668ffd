package com.zenbemex.future.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.yalantis.ucrop.UCropActivity;
import com.zenbemex.future.horoscope.unnyactvity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

/** Test helper: drives the app's screens as a user and Android would, on Robolectric. */
public final class AppDriver {
    /**
     * Never instantiated; every member is a static helper.
     */
    private AppDriver() {
    }

    /** The host's side: frames follow the clock, videos have a length, the device has /sdcard. */
    public static Application host(boolean grantCamera) {
        // Paused, frames are drawn only as the main looper's clock is idled forward, so animations
        // take their real length instead of finishing at once.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // The shadow media player can prepare only sources it has info for, and this URI must
        // match the one the app plays exactly: 1000 ms long, no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse("android.resource://" + app.getPackageName() + "/2131623937")),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Made on the host's file system so code writing under /sdcard finds the folder there.
        new File("/sdcard").mkdirs();
        // Id 0 faces back and id 1 faces front, both with a sensor orientation of 90 degrees.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
        }
        // Granted only when asked, so a test can pass false and see screens run without these
        // permissions.
        if (grantCamera) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return app;
    }

    public static MainActivity main() {
        // setup() runs create, start and resume and makes the window visible; the 500 ms then runs
        // posted work and the first frames.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(500);
        return main;
    }

    /**
     * Moves the paused main looper's clock on, running every task and frame due within that time.
     */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the view with this id on the activity's screen. */
    public static void tap(Activity activity, int id) {
        // Fails with an assertion, not a NullPointerException, when this screen has no such id.
        assertNotNull(activity.findViewById(id));
        activity.findViewById(id).performClick();
        // Lets work posted by the click run, such as a started screen or a toast.
        idle(100);
    }

    /** Starts, as Android would, the activity that this one asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        // Takes the intent off the list, so the next call sees only what was started after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened from " + from.getClass().getSimpleName(), next);
        return open(next);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // Needs an explicit intent: getComponent() is null for an implicit one and this
            // throws.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(100);
            return activity;
        } catch (ClassNotFoundException e) {
            // A missing activity class becomes a test failure.
            throw new AssertionError(e);
        }
    }

    /** The class names of the screens the activity opened since last asked; a permission request is no screen. */
    public static java.util.List<String> screensOpened(Activity from) {
        java.util.List<String> names = new java.util.ArrayList<>();
        // Drains the whole list, so a later follow sees only what comes after. Intents with no
        // component, or one in another package such as a permission request, are dropped.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(from.getPackageName())) {
                names.add(next.getComponent().getClassName());
            }
        }
        return names;
    }

    /** Waits, letting the services answer, until the condition holds. */
    public static void awaitTrue(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 50 ms real sleep plus 50 ms of looper clock, about 10 s of each. The
        // sleep lets background threads answer; the idling runs what they post back.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(50);
        }
        // Checked once more, so a condition met in the last round still passes.
        org.junit.Assert.assertTrue("the screen did not get there in time", condition.getAsBoolean());
    }

    /** Taps the item at position in the list with this id. */
    public static void tapItem(Activity activity, int listId, int position) {
        android.support.v7.widget.RecyclerView list = activity.findViewById(listId);
        // Scrolling first makes the list bind a holder for this position; for an unbound row
        // findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        idle(100);
        android.view.View item = list.findViewHolderForAdapterPosition(position).itemView;
        // performClick returns false when the row has no click listener; the tap then goes to its
        // first child.
        if (!item.performClick() && item instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) item).getChildAt(0).performClick();
        }
        idle(100);
    }

    /** Waits, letting the services answer, until the activity opens another screen. */
    public static <T extends Activity> T awaitNext(Activity from) throws InterruptedException {
        ShadowActivity shadow = shadowOf(from);
        // Peeks so that follow can still take the intent.
        for (int i = 0; i < 200 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            idle(50);
        }
        // If nothing opened within the rounds, follow's assertion reports it.
        return follow(from);
    }

    /** The activity's pending request for a result, taken off its list of started screens too. */
    private static ShadowActivity.IntentForResult nextRequest(Activity requester) {
        ShadowActivity.IntentForResult request = shadowOf(requester).getNextStartedActivityForResult();
        assertNotNull("no request for a result", request);
        // Requests for a result also sit on the plain started list. This drains that list up to
        // and including the request's intent, so a later follow does not take the request for a
        // screen. filterEquals compares action, data, type, component and categories, not extras.
        for (Intent next = shadowOf(requester).getNextStartedActivity(); next != null
                && !next.filterEquals(request.intent); next = shadowOf(requester).getNextStartedActivity()) {
            // screens opened before the request
        }
        return request;
    }

    /** Answers the activity's pending request for a result, as the screen it opened would. */
    public static void answer(Activity requester, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = nextRequest(requester);
        // Delivered with the request's own intent so its request code matches.
        shadowOf(requester).receiveResult(request.intent, resultCode, data);
        idle(100);
    }

    /** Opens, as Android would, the screen that the activity asked for a result from. */
    public static <T extends Activity> T openForResult(Activity requester) {
        return open(nextRequest(requester).intent);
    }

    /** Hands the finished screen's result back to the activity that asked for it. */
    public static void returnResult(Activity requester, Activity screen) {
        // The screen's intent finds the matching request code; the result code and data are
        // whatever the screen set before finishing.
        shadowOf(requester).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        idle(100);
    }

    /**
     * On a camera screen once its preview surface is made: a tap on the preview asks the camera to
     * focus, and two fingers spread from 100 to 250 px and held there zoom in one step.
     */
    public static void focusAndPinch(Activity screen, int previewId) throws InterruptedException {
        View preview = screen.findViewById(previewId);
        ((SurfaceHolder.Callback) screen).surfaceCreated(((SurfaceView) preview).getHolder());
        // Read by field name, so renaming the activity's field breaks this.
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        preview.performClick();
        awaitTrue(() -> shadowOf(camera).hasRequestedAutoFocus());
        Camera.Parameters parameters = camera.getParameters();
        // Zoom is made supported with levels 0 to 30, so a pinch has a step to set.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        camera.setParameters(parameters);
        // First finger down at x=100; the second joins at x=200, 100 px away.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Pointer index 1 is packed into the action's high bits, as Android does when a second
        // finger goes down.
        preview.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        // Five moves held at 250 px apart; the assertion expects exactly one zoom step from them.
        for (int i = 0; i < 5; i++) {
            preview.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 250));
        }
        assertEquals(1, camera.getParameters().getZoom());
    }

    /** A JPEG as a camera hands it over. */
    public static byte[] cameraPicture() {
        // A plain 160x120 colour encoded as JPEG at quality 90; only that it decodes matters, not
        // what it shows.
        Bitmap picture = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFFD8B0A0);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    /** On a camera screen: a picture taken while a file holds the name of its photo folder. */
    public static void takeUnsavablePicture(Activity camera, File storage, String photoFolder) throws Exception {
        // A plain file holding the folder's name makes mkdirs for that path fail, so the save
        // cannot succeed.
        new File(storage, photoFolder).createNewFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // The callback is called directly with a JPEG rather than through a capture on the camera.
        Camera.PictureCallback callback = ReflectionHelpers.getField(camera, "pictureCallback");
        callback.onPictureTaken(cameraPicture(), null);
        // Matches the toast text exactly; changing the message breaks this.
        awaitTrue(() -> "save picture error".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static MotionEvent twoFingers(int action, float spacing) {
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The two pointers need distinct ids; the first keeps 0.
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Both fingers sit at y=0, so spacing is their horizontal distance: spacing 250 puts them
        // at x=100 and x=350.
        at[0].x = 100;
        at[1].x = 100 + spacing;
        // Two pointers; meta state and button state 0, x and y precision 1, then device id, edge
        // flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** On the face camera screen: picks the photo from the album and crops it on UCrop's screen. */
    public static void pickPhoto(Activity camera, File photo) throws InterruptedException {
        tap(camera, R.id.facephoto_lookPictureIv);
        // The album request is answered at once, with the photo's file URI as the picked item.
        answer(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The screen then asks UCrop for a result, and UCrop is opened with that request's intent.
        UCropActivity crop = openForResult(camera);
        // Waits until UCrop has the image loaded before the crop is pressed.
        awaitTrue(() -> !(Boolean) ReflectionHelpers.getField(crop, "mShowLoader"));
        shadowOf(crop).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        // Finishing shows that the crop is done and its result is set.
        awaitTrue(crop::isFinishing);
        // The crop's result is handed to the camera screen that asked for it.
        returnResult(camera, crop);
    }
}
