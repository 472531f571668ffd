/*
 * Runs a custom camera screen: a SurfaceView preview with pinch zoom and tap-to-focus, photo
 * capture and UCrop square cropping, which a gallery pick goes through as well. Whichever of
 * surfaceCreated, surfaceChanged or onResume first finds the camera field null opens the camera.
 * onPause, surfaceDestroyed and a camera switch release it, so every user of the field re-checks
 * it for null. A capture flows from takePicture to pictureCallback's thread, which decodes,
 * rotates and saves the photo, then through saveBitmap and cropImage to onActivityResult.
 * handleImageFile then returns the path or forwards it, depending on sourceType.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;
import com.zenbemex.future.horoscope.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ShutterFeedback;
import unnamed.CameraHelper;

public class FuFaceCameraActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {


    /**
     * The one camera handle, shared by the lifecycle callbacks, the touch handlers and the focus
     * thread; it is null after a release or a failed open.
     */
    private Camera camera;
    SurfaceView surfaceView;
    /**
     * Camera id passed to Camera.open; it also picks the rotation in pictureCallback and advances
     * modulo the camera count on a switch.
     */
    private int cameraPosition;
    /**
     * Decides in handleImageFile whether the cropped path is returned as a result or forwarded to
     * ScannProcessActivity.
     */
    private int sourceType;
    SurfaceHolder holder;
    /**
     * Shared between focusAt and setFocusArea: focusAt fetches the parameters, setFocusArea edits
     * them, and focusAt writes them back.
     */
    Camera.Parameters parameters;
    View indexView;
    /**
     * Cumulative zoom index, clamped to 0..getMaxZoom in zoomBy; nothing resets it when the camera
     * is reopened.
     */
    int zoomLevel = 0;
    /**
     * Pixel distance that two fingers must exceed before pinch mode starts or a move produces a
     * zoom step.
     */
    private static final float MIN_FINGER_SPACING = 10;
    /**
     * Finger distance that zoom ratios are measured from; it is replaced after each nonzero step.
     */
    private float startSpacing;
    /**
     * 1 for a single finger and 2 while a pinch is active; only mode 2 lets ACTION_MOVE zoom.
     */
    private int touchMode;
    /**
     * Last ACTION_DOWN position, together with touchX; the click listener uses it for the focus
     * point and the indicator, because onClick gets no coordinates.
     */
    private float touchY;
    private float touchX;
    /**
     * Created on the main thread, so the delayed hide of the focus indicator runs there.
     */
    private Handler handler = new Handler();
    /**
     * Blocks a second takePicture until the previous photo has been processed; it is cleared on
     * the shutter press and set again when the save thread ends.
     */
    private boolean canTakePhoto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fu_face_camera);

        CameraHelper.loadScreenMetrics(this);// 初始化配置参数


        surfaceView = (SurfaceView) findViewById(R.id.facephoto_surfaceView);
        indexView = findViewById(R.id.facephoto_index);
        findViewById(R.id.facephoto_back).setOnClickListener(this);
        findViewById(R.id.facephoto_lookPictureIv).setOnClickListener(this);
        findViewById(R.id.facephoto_takePhoto).setOnClickListener(this);
        findViewById(R.id.facephoto_cameraSwitch).setOnClickListener(this);

        canTakePhoto = true;
        Intent intent = getIntent();
        // Falls back to the back-facing camera id when the caller passes no "photo_index".
        cameraPosition = intent.getIntExtra("photo_index", Camera.CameraInfo.CAMERA_FACING_BACK);
        sourceType = intent.getIntExtra("zenbemex_photo_scannactvity", 0);
        // When this check fails, setupViews is skipped and holder stays null, so onResume opens
        // the camera but starts no preview.
        if (hasPermissions()) {
            setupViews();
        }
    }

    /**
     * Registers this activity as the surface callback that drives opening and preview. It also
     * installs the pinch-zoom touch listener and the tap-to-focus click listener.
     */
    protected void setupViews() {

        // 设置camera缓存类型:SURFACE_TYPE_PUSH_BUFFERS：表明该Surface不包含原生数据，Surface用到的数据由其他对象提供。
        holder = surfaceView.getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);

        //触摸对焦(缩放)
        surfaceView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Masking strips the pointer index, so second-finger events match
                // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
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
                    // Records the baseline spacing when a second finger lands; pinch mode starts
                    // only if the fingers are farther apart than MIN_FINGER_SPACING.
                    case MotionEvent.ACTION_POINTER_DOWN:
                        startSpacing = getFingerSpacing(event);
                        if (getFingerSpacing(event) > MIN_FINGER_SPACING) {
                            touchMode = 2;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 2) {
                            float currentFingerSpacing = getFingerSpacing(event);
                            if (currentFingerSpacing > MIN_FINGER_SPACING) {
                                // Relative change from startSpacing. Spreading from 200 to 450 px
                                // gives 1.25, truncated to one step in. Pinching from 200 to 180
                                // px gives -0.1, times 10 gives one step out. Zooming out
                                // therefore reacts to far smaller movements than zooming in, which
                                // needs the spacing to double.
                                float scale = (currentFingerSpacing - startSpacing) / startSpacing;
                                int zoomValue;
                                if (scale < 0) {
                                    zoomValue = (int) (scale * 10);
                                } else {
                                    zoomValue = (int) scale;
                                }
                                // A step taken becomes the new start, so fingers held apart do not
                                // take it again on the next move event.
                                zoomBy(zoomValue);
                                if (zoomValue != 0) startSpacing = currentFingerSpacing;
                            }

                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's click listener still
                // fires on a tap.
                return false;
            }
        });


        //点击对焦
        surfaceView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // touchX and touchY come from the ACTION_DOWN of the same tap, which the touch
                    // listener records first. An exception from a null camera is caught, so the
                    // indicator still shows.
                    focusAt((int) touchX, (int) touchY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(indexView.getLayoutParams());
                // The 60 px offset moves the indicator's top-left corner up and to the left of the
                // touch point.
                layoutParams.setMargins((int) touchX - 60, (int) touchY - 60, 0, 0);
                indexView.setLayoutParams(layoutParams);
                indexView.setVisibility(View.VISIBLE);
                // Shrinks the indicator from three times its size to normal around its own centre
                // over 800 ms.
                ScaleAnimation scaleAnimation = new ScaleAnimation(3f, 1f, 3f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(800);
                indexView.startAnimation(scaleAnimation);
                // The indicator is hidden after 700 ms, shortly before the 800 ms animation ends.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        indexView.setVisibility(View.INVISIBLE);
                    }
                }, 700);

            }
        });

    }

    /**
     * Adds value to zoomLevel, clamps the sum and applies it. Example: level 5 with a step of -1
     * becomes 4; on a camera whose max is 30, any sum above 30 stays 30 and any sum below 0
     * becomes 0. Any exception, including one from a null camera, is printed and ignored.
     */
    private void zoomBy(int value) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            Log.d("Camera", "Is support Zoom " + parameters.isZoomSupported());
            if (!parameters.isZoomSupported()) return;
            //如果支持缩放
            zoomLevel += value;
            if (zoomLevel < 0) {
                zoomLevel = 0;
            } else if (zoomLevel > (parameters.getMaxZoom())) {
                zoomLevel = parameters.getMaxZoom();
            }

            // Without smooth zoom the level is written into the parameters; with it,
            // startSmoothZoom moves to the level and the parameters are left alone.
            if (!parameters.isSmoothZoomSupported()) {
                parameters.setZoom(zoomLevel);
                camera.setParameters(parameters);
                return;
            } else {
                //流畅缩放到某一级别
                camera.startSmoothZoom(zoomLevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 触摸对焦
     */
    private void focusAt(int x, int y) {
        // Stops any focus already running so the new area applies; setFocusArea edits the fetched
        // parameters in the shared field before they are written back.
        camera.cancelAutoFocus();

        parameters = camera.getParameters();
        // Camera.Area requires API 14; below that the camera only refocuses with its current
        // settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            setFocusArea(x, y);
        }
        camera.setParameters(parameters);
        startAutoFocus();
    }

    /**
     * Euclidean distance in pixels between pointers 0 and 1. Pointers at (100,100) and (400,500)
     * give sqrt(300²+400²) = 500.
     */
    private float getFingerSpacing(MotionEvent event) {
        if (event == null) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Builds a 200-unit metering square in the camera's -1000..1000 space around the touch point.
     * When the device supports it, the focus mode becomes continuous-picture. It edits the shared
     * parameters field, so it only works between the getParameters and setParameters calls in
     * focusAt.
     */
    private void setFocusArea(int x, int y) {
        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> areas = new ArrayList<Camera.Area>();

            // 将触摸点换算到 -1000~1000 的相机区域坐标
            int xValue = (-x) * 2000 / CameraHelper.screenShortSide + 1000;
            int yValue = y * 2000 / CameraHelper.screenLongSide - 1000;
            int left;
            int top;
            int right;
            int bottom;

            // Each edge is the centre ±100, pinned to ±1000 when the centre lies within 100 of a
            // border. For yValue -950, left becomes -1000 and right -850.
            if (yValue < -900) {
                left = -1000;
            } else {
                left = yValue - 100;
            }
            if (xValue < -900) {
                top = -1000;
            } else {
                top = xValue - 100;
            }
            if (yValue > 900) {
                right = 1000;
            } else {
                right = yValue + 100;
            }

            if (xValue > 900) {
                bottom = 1000;
            } else {
                bottom = xValue + 100;
            }

            Rect rectFocus = new Rect(left, top, right, bottom);
            // Weight 800, inside the API's allowed range of 1 to 1000.
            areas.add(new Camera.Area(rectFocus, 800));

            parameters.setMeteringAreas(areas);
        }
        // The focus mode changes even when the device offers no metering areas.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

    }

    /**
     * Runs autofocus on a new thread after a 100 ms pause, returning early if the camera was
     * released in the meantime.
     */
    private void startAutoFocus() {
        new Thread() {
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (camera == null)
                    return;
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        if (success) {
                            // configureCamera sets FOCUS_MODE_AUTO again where supported and
                            // reapplies the sizes, replacing a continuous-picture mode set by
                            // setFocusArea.
                            configureCamera(camera);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Stops the running preview before restarting it for the new surface size; the camera is
        // reopened only if a release left the field null.
        if (camera != null) {
            camera.stopPreview();
        }
        if (camera == null)
            camera = openCamera(cameraPosition);

        if (camera == null)
            return;

        startPreview(camera, holder);
        // Autofocus starts only here, once the surface has its size, not in surfaceCreated.
        startAutoFocus();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Can open the camera before surfaceChanged runs; surfaceChanged then stops this preview
        // and restarts it.
        if (camera == null)
            camera = openCamera(cameraPosition);

        if (camera == null)
            return;

        startPreview(camera, holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // releaseCamera does nothing when onPause has already nulled the camera.
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the camera released in onPause; preview starts here only if setupViews has set
        // holder.
        if (camera == null) {
            camera = openCamera(cameraPosition);

            if (camera == null)
                return;
            if (holder != null)
                startPreview(camera, holder);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseCamera();
    }

    /**
     * Returns null instead of throwing when the id is unavailable or the camera is busy; every
     * caller checks for null.
     */
    private Camera openCamera(int newCameraIndex) {
        Camera cam = null;
        try {
            cam = Camera.open(newCameraIndex);
        } catch (Exception e) {
        }
        return cam;
    }


    /**
     * Parameters are set and the display attached before startPreview. Only the IOException from
     * setPreviewDisplay is caught here.
     */
    private void startPreview(Camera camera, SurfaceHolder holder) {
        try {
            configureCamera(camera);

            camera.setPreviewDisplay(holder);
            CameraHelper.getInstance().setCameraDisplayOrientation(this, cameraPosition, camera);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the preview callback and stops the preview before release. Nulling the field is what
     * the null checks elsewhere rely on, the focus thread's check included.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Sets auto focus where supported, the preview size from CameraHelper and a picture size
     * picked for width 1000. It then resizes the SurfaceView to match the preview.
     */
    private void configureCamera(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();

        //获取支持的对焦模式
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        if (supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);// 设置为自动对焦
        }
        //设置预览大小
        Camera.Size previewSize = CameraHelper.getOptimalPreviewSize(camera);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        //设置照片大小
        Camera.Size size = CameraHelper.getInstance().pickSizeByWidth(parameters.getSupportedPictureSizes(), 1000);
        parameters.setPictureSize(size.width, size.height);
        camera.setParameters(parameters);

        //修改surfaceView的大小，根据预览的尺寸
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(CameraHelper.screenShortSide, CameraHelper.screenShortSide * previewSize.width / previewSize.height);
        surfaceView.setLayoutParams(layoutParams);
    }

    /**
     * Decodes, rotates and saves each JPEG on a new thread, then re-enables the shutter whether or
     * not that worked.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs off the UI thread; saveBitmap posts its failure toast to the UI
                        // thread.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        //保存在相册中
                        Matrix matrix = new Matrix();
                        Log.e("TAG", "run---cameraPosition-" + cameraPosition);
                        // The back camera is rotated 90 degrees. For the front camera, setScale
                        // followed by preRotate builds a matrix that rotates 90 degrees first and
                        // flips vertically after. Any other id is saved unrotated.
                        switch (cameraPosition) {
                            case Camera.CameraInfo.CAMERA_FACING_BACK:
                                matrix.preRotate(90);
                                break;
                            case Camera.CameraInfo.CAMERA_FACING_FRONT:
                                matrix.setScale(1, -1);
                                matrix.preRotate(90);
                                break;
                        }
                        final Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        saveBitmap(getBaseContext(), rotated);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reset after every outcome, so an exception cannot leave the shutter
                    // disabled.
                    canTakePhoto = true;
                }
            }).start();

        }
    };

    /**
     * Saves the bitmap as a full-quality JPEG named by the millisecond timestamp in a
     * "constellation" folder on external storage. It also inserts a copy into the media store and
     * passes that content Uri to cropImage. It is called from the picture thread, so everything up
     * to starting UCrop runs off the UI thread.
     */
    public void saveBitmap(final Context context, Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory() + File.separator + "constellation";
        File folder = new File(path);
        // mkdir creates only this last folder level, under the external storage root.
        if (!folder.exists())
            folder.mkdir();
        long timestamp = System.currentTimeMillis();
        String filePath = path + File.separator + timestamp + ".jpg";

        File jpegFile = new File(filePath);
        try (FileOutputStream fout = new FileOutputStream(jpegFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // This runs on the picture thread; a toast needs the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "save picture error", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // The media store insert runs whether or not the file write succeeded; cropping works from
        // the media store Uri, not from the file.
        if (bitmap != null) {
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
            cropImage(uri);
        }
    }

    private void handleImageFile(File file){
        // 2259 marks a caller expecting a result; the path is returned with RESULT_OK and the
        // FunBaby extra passed through.
        if(sourceType == 2259) {
            Intent intent = new Intent();
            intent.putExtra("zenbemex_photo_path", file.getAbsolutePath());
            intent.putExtra("FunBaby", getIntent().getIntExtra("FunBaby",0));
            setResult(RESULT_OK, intent);
            FuFaceCameraActivity.this.finish();
        } else {
            // Any other sourceType opens ScannProcessActivity with the cropped file's path and
            // passes sourceType on under the key it was read from. Both branches finish this
            // screen.
            Intent intent = new Intent(this, ScannProcessActivity.class);
            intent.putExtra("zenbemex_photo_path", file.getAbsolutePath());
            intent.putExtra("zenbemex_photo_scannactvity", sourceType);
            startActivity(intent);
            FuFaceCameraActivity.this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The shutter feedback plays on every press, even when canTakePhoto or a null camera
            // prevents a capture.
            case R.id.facephoto_takePhoto://拍照
                ShutterFeedback.play(this);
                if (canTakePhoto && camera != null) {
                    // Cleared before takePicture, so repeated presses start only one capture until
                    // pictureCallback's thread sets it again.
                    canTakePhoto = false;
                    if (camera != null && pictureCallback != null)
                        camera.takePicture(null, null, pictureCallback);
                }

                break;
            case R.id.facephoto_cameraSwitch://转换摄像头
                // The current camera is released before the next id opens. The id then advances
                // and wraps: id 1 with two cameras becomes 2 % 2 = 0.
                releaseCamera();
                cameraPosition++;
                int lastPosition = cameraPosition % Camera.getNumberOfCameras();
                Camera lastCamera = camera;
                cameraPosition = lastPosition;
                Log.e("TAG", "cameraPosition-" + cameraPosition);

                camera = openCamera(cameraPosition);
                // When setupViews was skipped, holder is null and the new camera stays open
                // without a preview.
                if (camera != null && holder != null) {
                    startPreview(camera, holder);
                }

                break;
            case R.id.facephoto_lookPictureIv://查看相册
                openGallery();
                break;
            case R.id.facephoto_back:
                finish();
                break;
        }
    }

    /**
     * Lets the user pick any image through ACTION_GET_CONTENT; onActivityResult matches request
     * code 5002 and sends the result to cropImage.
     */
    public void openGallery() {
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        intent.setType("image/*");
        // 使用Intent.ACTION_GET_CONTENT这个Action
        intent.setAction(Intent.ACTION_GET_CONTENT);
        //取得图片后返回原本的Activity
        startActivityForResult(intent, 5002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The crop result leads to handleImageFile, and a gallery pick leads to cropImage.
        switch (requestCode) {
            // 96 and 69 are UCrop's error result code and its request code.
            case UCrop.RESULT_ERROR://错误捕获
                UCrop.getError(data);
                break;
            case UCrop.REQUEST_CROP://剪辑完毕之后
                if(resultCode == RESULT_OK) {
                    Uri uri = UCrop.getOutput(data);
                    // UCrop returns the destination Uri chosen in cropImage, so this path is a
                    // JPEG in the cache directory.
                    handleImageFile(new File(uri.getPath()));
                } else if(resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(data);
                }
                break;
            case 5002://读取相册中图片
                if (resultCode == RESULT_OK) {
                    // The picked content Uri is cropped the same way as a captured photo.
                    cropImage(data.getData());
                }
                break;
        }
    }

    /**
     * Starts UCrop on the given Uri with a fixed 1:1 crop, output capped at 800x800 and written to
     * a cache JPEG. The result comes back to onActivityResult under UCrop.REQUEST_CROP.
     */
    private void cropImage(Uri imgUri){
        Log.e("zenbemex", "uri" + imgUri);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.CHINA);
        long currentTimeMillis = System.currentTimeMillis();
        String imageName = dateFormat.format(new Date(currentTimeMillis));
        //要保存的文件的Uri
        Uri mDestinationUri = Uri.fromFile(new File(getCacheDir(), imageName + ".jpeg"));

        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(1, 2, 3);
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.colorPrimaryDark));
        options.setMaxScaleMultiplier(5f);
        // Together with the previous line, this decodes source bitmaps at up to 888 px and allows
        // zooming up to five times.
        options.setMaxBitmapSize(888);

        UCrop.of(imgUri, mDestinationUri)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(800, 800)
                .withOptions(options)
                .start(FuFaceCameraActivity.this);

    }

    @Override
    protected boolean isFullscreen() {
        return true;
    }
}
