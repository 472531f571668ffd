/*
 * Shows a live camera preview for photographing a palm, then passes the saved photo to
 * ScannProcessActivity. onCreate reads the camera id and scan type, and initPreview registers the
 * SurfaceHolder callbacks. surfaceCreated and surfaceChanged open the one shared Camera and start
 * the preview through configureCamera, which also resizes the SurfaceView; onPause and
 * surfaceDestroyed release the camera, and onResume or the next surface callback reopens it. A tap
 * meters and focuses at the touch point, and a two-finger spread zooms. The shutter button takes a
 * picture that a worker thread rotates, writes as a JPEG and hands on by path, with canTakePicture
 * allowing at most one capture at a time.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenbemex.future.horoscope.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.CameraHelper;
import unnamed.ShutterFeedback;

public class FuHandCameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    /**
     * The single open camera shared by the surface callbacks, lifecycle methods and the focus
     * thread; null after releaseCamera or after a failed open.
     */
    private Camera camera;
    //默认前置 或后置相机
    private int cameraId = 0;
    private ImageView photoFrame;
    SurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    View focusIndex;
    /**
     * Value of the "zenbemex_photo_scannactvity" extra, forwarded unchanged to
     * ScannProcessActivity.
     */
    private int scanType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_hand_camera);
        // Runs before any code reads CameraHelper.screenShortSide or screenLongSide, which
        // setMeteringArea and configureCamera both use.
        CameraHelper.loadScreenMetrics(this);
        Intent intent = getIntent();
        // Used both as the Camera.open id and, in pictureCallback, compared with the facing
        // constants to choose the rotation.
        cameraId = intent.getIntExtra("photo_index", 0);
        scanType = intent.getIntExtra("zenbemex_photo_scannactvity", 0);
        surfaceView = (SurfaceView) findViewById(R.id.fuhand_surfaceView);
        focusIndex= findViewById(R.id.fuhand_index);
        photoFrame = (ImageView) findViewById(R.id.fuhand_photo_frame);
        findViewById(R.id.fuhand_back).setOnClickListener(this);
        findViewById(R.id.fuhand_takePhoto).setOnClickListener(this);
        playFrameAnimation();
        // Without permission initPreview is skipped, so no surface callbacks are registered and
        // surfaceHolder stays null, which makes onResume skip startPreview.
        if(checkCameraPermission()) {
           initPreview();
        }


    }
    protected void initPreview(){
        surfaceHolder = surfaceView.getHolder();// 取得holder
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS); // SurfaceView不维护自己的缓冲区，等待屏幕的渲染引擎将内容推送到用户面前
        surfaceHolder.addCallback(this);
        surfaceView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Records the touch point for the click listener below and tracks pinch state:
                // touchMode 1 is one finger, 2 a pinch whose second finger landed more than 10 px
                // from the first.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = event.getX();
                        touchY = event.getY();
                        touchMode = 1;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 1;
                        break;
                    //滑动
                    case MotionEvent.ACTION_MOVE:
                        //两指放大
                        if (touchMode == 2) {
                            float endDistance = getFingerSpacing(event);// 结束距离
                            if (endDistance > 10f) {
                                // Worked numbers: spreading from 200 to 420 px gives 1.1,
                                // truncated to one step in; closing from 200 to 180 gives -0.1,
                                // times 10 is -1, one step out, so zooming out reacts to smaller
                                // moves.
                                float scale = (endDistance - startDistance) / startDistance;// 得到缩放倍数
                                if (scale < 0) {
                                    scale *= 10;// 增大它的乘数，以达到快速缩放的目的
                                }

                                adjustZoom((int) scale);
                                // A step taken becomes the new start, so fingers held apart do
                                // not take it again on the next move event.
                                if ((int) scale != 0) startDistance = endDistance;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Spacing uses pointers 0 and 1; a start of 10 px or less leaves touchMode
                        // at 1, so ACTION_MOVE does not zoom.
                        startDistance = getFingerSpacing(event);
                        if (getFingerSpacing(event) > 10f) {
                            touchMode = 2;
                        }
                        break;
                }
                // Returning false leaves the event to the view's own handling, so a tap still
                // reaches the click listener set below.
                return false;
            }
        });
        surfaceView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // touchX and touchY are the ACTION_DOWN coordinates stored by the touch
                    // listener; focusing errors, such as a released camera, are caught so the
                    // marker is still shown.
                    focusAt((int) touchX, (int) touchY);// 开始聚焦
                }catch (Exception e){
                    e.printStackTrace();
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(focusIndex.getLayoutParams());
                // Puts the marker's top-left corner 60 px up and left of the touch point.
                layoutParams.setMargins((int) touchX- 60, (int) touchY- 60, 0, 0);// 改变对焦标区域的左边距和上边距
                focusIndex.setLayoutParams(layoutParams);// 设置对焦标的位置和大小
                focusIndex.setVisibility(View.VISIBLE);// 使焦点标显示

                // The marker shrinks from three times its size to normal over 800 ms and is hidden
                // at 700 ms, just before the animation ends.
                ScaleAnimation scaleAnimation = new ScaleAnimation(3f, 1f, 3f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);// 开始对焦动画
                scaleAnimation.setDuration(800);// 动画时间为800毫秒
                focusIndex.startAnimation(scaleAnimation);// 焦点标开始做动画

                handler.postDelayed(new Runnable() {

                    public void run() {

                        focusIndex.setVisibility(View.INVISIBLE);// 在等待700毫秒后，使焦点标不可见
                    }
                }, 700);
            }
        });
    }
    /**
     * Touch-down coordinates, read later by the click listener.
     */
    private float touchX;
    private float touchY;
    /**
     * 1 for one finger, 2 while a pinch is active; only 2 lets ACTION_MOVE zoom.
     */
    private int touchMode;
    /**
     * Finger spacing when the pinch began or at the last zoom step taken.
     */
    private float startDistance;
    private Handler handler = new Handler();
    /**
     * Loaded in focusAt and edited by setMeteringArea before focusAt writes it back, so
     * setMeteringArea relies on focusAt having filled it first.
     */
    Camera.Parameters parameters;
    /**
     * Current zoom index, kept across gestures and clamped to 0..getMaxZoom.
     */
    int zoomLevel = 0;
    /**
     * Adds steps to zoomLevel and clamps it: with level 29, max 30 and steps 3 the result is 30.
     * Devices with smooth zoom animate to the level, others set it at once; without zoom support
     * nothing changes, zoomLevel included.
     */
    private void adjustZoom(int steps) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            Log.d("Camera", "Is support Zoom " + parameters.isZoomSupported());
            if (!parameters.isZoomSupported())
                return;
            zoomLevel += steps;
            if (zoomLevel < 0) {
                zoomLevel = 0;
            } else if (zoomLevel > parameters.getMaxZoom()) {
                zoomLevel = parameters.getMaxZoom();
            }

            if (!parameters.isSmoothZoomSupported()) {
                parameters.setZoom(zoomLevel);
                camera.setParameters(parameters);
                return;
            }

            camera.startSmoothZoom(zoomLevel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //聚焦
    private void focusAt(int x, int y) {
        // Stops any running focus cycle before the metering and focus-mode change.
        camera.cancelAutoFocus();
        parameters = camera.getParameters();
        // 不适配4.0以前的版本，以下的测光区域设置在4.0以后才有，大家注意就好了
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setMeteringArea(x, y);
        }

        camera.setParameters(parameters);
        scheduleAutoFocus();
    }
    /**
     * Distance between the first two pointers; it is called only on ACTION_POINTER_DOWN and while
     * touchMode is 2, when a second pointer is down.
     */
    private float getFingerSpacing(MotionEvent event) {
        if (event == null) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
     }
    private void setMeteringArea(int x, int y) {
        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<Camera.Area>();

            // 将触摸点映射到相机 [-1000,1000] 坐标系
            int xValue = (-x * 2000) / CameraHelper.screenShortSide + 1000;
            // xValue maps screen x across the short side to 1000..-1000, and yValue maps y down
            // the long side to -1000..1000.
            int yValue = (y * 2000) / CameraHelper.screenLongSide - 1000;

            // 取触摸点周围 200 宽的区域并截到边界；屏幕 y 决定区域左右，屏幕 x 决定区域上下
            int left = yValue < -900 ? -1000 : yValue - 100;
            int top = xValue < -900 ? -1000 : xValue - 100;
            int right = yValue > 900 ? 1000 : yValue + 100;
            int bottom = xValue > 900 ? 1000 : xValue + 100;

            // Worked case, a touch at the middle of the top edge: xValue is 0 and yValue -1000, so
            // left snaps to -1000, right is -900, top -100 and bottom 100.
            Rect meteringRect = new Rect(left, top, right, bottom);

            // Weight 800 on the 1..1000 scale Camera.Area takes; this is the only area in the
            // list.
            areas.add(new Camera.Area(meteringRect, 800));
            parameters.setMeteringAreas(areas);
        }

        // Set only where the device supports it, so setParameters in focusAt keeps the areas.
        if (parameters.getSupportedFocusModes().contains("continuous-picture")) {
            parameters.setFocusMode("continuous-picture");
        }
    }

    /**
     * Calls autoFocus from a new thread after 100 ms, skipping it if the camera was released
     * meanwhile. On success configureCamera applies its settings again, which returns the focus
     * mode to auto where supported.
     */
    private void scheduleAutoFocus() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (camera == null) {
                    return;
                }

                camera.autoFocus(new Camera.AutoFocusCallback() {
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            configureCamera(camera);//实现相机的参数初始化
                        }
                    }
                });

            }
        }.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
         // Stops the running preview so it restarts with the new surface; if no camera is open,
         // one is opened instead.
         if(camera != null){
             camera.stopPreview();
         }
         if(camera == null){
             camera = openCamera(cameraId);
         }

         if (camera == null) {
             return;
         }
         startPreview(camera, holder);
         // Unlike surfaceCreated, a surface change also starts a focus cycle.
         scheduleAutoFocus();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
         if(camera == null){
             camera = openCamera(cameraId);
         }

        if (camera == null) {
            return;
        }
        startPreview(camera, holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Together with onPause this closes the camera whenever the surface goes away or the
        // screen leaves the foreground; a second releaseCamera call does nothing because camera is
        // then null.
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 相机初始化
        if(camera == null){
            // Reopens the camera released in onPause; surfaceHolder stays null until initPreview
            // runs, and then no preview starts here.
            camera = openCamera(cameraId);

            if (camera == null) {
                return;
            }
            if(surfaceHolder != null) {
                startPreview(camera, surfaceHolder);
            }
        }
    }
    private void playFrameAnimation(){
        // Fades the frame overlay from full to 10% opacity over 2 s, four runs in all (one plus
        // three repeats), about 8 s, then hides it with GONE.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.1f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setRepeatCount(3);
        alphaAnimation.setRepeatMode(Animation.RESTART);

        photoFrame.setAnimation(alphaAnimation);
        alphaAnimation.start();
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                photoFrame.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    /**
     * Returns null instead of throwing when the open fails, for example when the camera is in use;
     * callers test for null.
     */
    private Camera openCamera(int id) {
        Camera camera = null;
        try {
            camera = Camera.open(id);
        }catch (Exception e){
        }
        return camera;
    }

    /**
     * Sizes and focus mode are set before startPreview begins frames; only IOException from
     * setPreviewDisplay is caught, so runtime errors from the camera calls reach the caller.
     */
    private void startPreview(Camera camera, SurfaceHolder surfaceHolder) {
        try {
            configureCamera(camera);
            camera.setPreviewDisplay(surfaceHolder);
            CameraHelper.getInstance().setCameraDisplayOrientation(FuHandCameraActivity.this, cameraId, camera);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Nulling camera marks it closed, so later surface and resume callbacks reopen it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Uses auto focus where offered, the preview size from CameraHelper.getOptimalPreviewSize and
     * a picture size from pickSizeByWidth with 1000, then sizes the SurfaceView to the screen's
     * short side with the preview's aspect ratio.
     */
    private void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        Camera.Size previewSize = CameraHelper.getOptimalPreviewSize(camera);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        Camera.Size pictureSize = CameraHelper.getInstance().pickSizeByWidth(
                parameters.getSupportedPictureSizes(), 1000);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        camera.setParameters(parameters);
        int realWidth = CameraHelper.screenShortSide;
        // With a 1080 px short side and a 1920x1080 preview this is 1080*1920/1080 = 1920;
        // multiplying before dividing keeps integer division from dropping the fraction.
        int realHeight = realWidth * previewSize.width / previewSize.height;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(realWidth,
                realHeight);
        surfaceView.setLayoutParams(layoutParams);
    }
    /**
     * The JPEG bytes arrive in the camera callback; decoding, rotating and saving run on a new
     * thread, and canTakePicture is set back afterwards whether or not the save worked.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            //每次拍照都会执行此方法，但因为是裸数据，需要在子线程中处理。
            new Thread(new Runnable() {
                @Override
                public void run() {

                    try {

                        //创建bitmap图片
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                        //解决Camera通过surfaceView预览的时候会导致图片横向或翻转90度的问题。
                        Matrix matrix = new Matrix();
                        Log.e("TAG", "run---cameraPosition-" + cameraId);
                        // Ids 0 and 1 are the back and front facing constants: the back image is
                        // rotated 90 degrees, the front one is also mirrored vertically, and any
                        // other id is saved unrotated.
                        switch (cameraId) {
                            case Camera.CameraInfo.CAMERA_FACING_BACK:
                                matrix.preRotate(90);
                                break;
                            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                                matrix.setScale(1, -1);//前置摄像头的话要先上下翻转，再顺时针旋转90度
                                matrix.preRotate(90);
                                break;
                        }
                        // The last argument filters while resampling; the transformed copy
                        // replaces the decoded bitmap.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                        //保存图片
                        saveBitmap(getBaseContext(),bitmap);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    canTakePicture = true;
                }
            }).start();
        }
    };

    /**
     * Runs on the worker thread. The next screen is opened only when the write succeeded; a failed
     * write shows a toast and the camera stays open.
     */
    public void saveBitmap(Context context,Bitmap bitmap) {
        // A folder under the external storage root, created on first save; if mkdir fails, the
        // FileOutputStream below throws and the error toast is shown.
        File fileFolder = new File(Environment.getExternalStorageDirectory(), "晴鹿");
        if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
            fileFolder.mkdir();
        }

        // Millisecond timestamp names keep successive photos from overwriting each other.
        String filename = System.currentTimeMillis() + ".jpg";
        File file = new File(fileFolder, filename);

        // try-with-resources closes the stream on both paths; 100 is the highest JPEG quality.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(FuHandCameraActivity.this, "save picture error", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }


        // Reached only after a successful write; this screen then finishes, and its onPause
        // releases the camera.
        Intent intent = new Intent(FuHandCameraActivity.this,ScannProcessActivity.class);
        intent.putExtra("zenbemex_photo_path",file.getAbsolutePath());
        intent.putExtra("zenbemex_photo_scannactvity",scanType);
        startActivity(intent);
        finish();
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.fuhand_back:
                finish();
                break;
            case R.id.fuhand_takePhoto:
                // Played before the permission check, so it runs even when no picture is taken.
                ShutterFeedback.play(this);
                if(!checkCameraPermission()){
                    return;
                }
                // Blocks repeat taps until pictureCallback's worker has finished with the previous
                // shot.
                if(canTakePicture){
                    canTakePicture = false;
                    if(camera != null && pictureCallback != null) {
                        camera.takePicture(null, null, pictureCallback);
                    }
                }

                break;
        }
    }
    /**
     * Cleared when a capture starts and set again by the pictureCallback worker.
     */
    boolean canTakePicture = true;
}
