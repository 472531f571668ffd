/*
 * Turns camera info and screen size into a display rotation and a chosen preview size.
 * loadScreenMetrics must run first because getOptimalPreviewSize compares sizes against the static
 * short and long screen sides. If it has not run, both sides are zero and the screen ratio is NaN.
 * The instance methods go through one lazily created instance that holds two width comparators.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CameraHelper {

    private static CameraHelper instance;
    public static float scaledDensity;
    public static float density;
    public static int densityDpi;
    public static int screenLongSide;
    public static int screenShortSide;

    public static void loadScreenMetrics(Context context){
        DisplayMetrics displayMetrics =context.getResources().getDisplayMetrics();
        density=displayMetrics.density;
        densityDpi=displayMetrics.densityDpi;
        scaledDensity=displayMetrics.scaledDensity;
        // Orders the sides by length whatever the current orientation, so a 1080x1920 portrait
        // display and a 1920x1080 landscape one both give short 1080 and long 1920.
        if(displayMetrics.widthPixels<displayMetrics.heightPixels){
            screenShortSide = displayMetrics.widthPixels;
            screenLongSide = displayMetrics.heightPixels;
        }else {
            screenShortSide = displayMetrics.heightPixels;
            screenLongSide = displayMetrics.widthPixels;
        }
    }

    /**
     * Raw comparator that orders Camera.Size by width, widest first, with equal widths comparing
     * as 0. Any element that is not a Camera.Size throws ClassCastException in the cast.
     */
    public class DescWidthComparator implements Comparator{
        @Override
        public int compare(Object obj1,Object obj2){
            return compareWidths((Camera.Size)obj1,(Camera.Size)obj2);
        }
        public int compareWidths(Camera.Size camSize1,Camera.Size camSize2){
            if(camSize1.width == camSize2.width){
                return 0;
            }else if(camSize1.width<camSize2.width){
                return 1;
            }else {
                return -1;
            }
        }
    }

    /**
     * Same as the descending comparator but narrowest first; pickSizeByWidth relies on this order.
     */
    public class AscWidthComparator implements Comparator {
        @Override
        public int compare(Object obj1,Object obj2){
            return compareWidths((Camera.Size)obj1,(Camera.Size)obj2);
        }
        public int compareWidths(Camera.Size camSize1,Camera.Size camSize2){
            if(camSize1.width==camSize2.width){
                return 0;
            }else if(camSize1.width>camSize2.width){
                return 1;
            }else {
                return -1;
            }
        }
    }

    private DescWidthComparator descWidthComparator=new DescWidthComparator();
    private AscWidthComparator ascWidthComparator=new AscWidthComparator();

    private CameraHelper(){}

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static CameraHelper getInstance(){
        if(instance==null){
            instance=new CameraHelper();
            return instance;
        }else {
            return instance;
        }
    }

    public void setCameraDisplayOrientation(Activity activity,int cameraId,Camera camera){
        //旋转摄像头
        Camera.CameraInfo cameraInfo=new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId,cameraInfo);
        int rotation=activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees=0;
        switch (rotation){
            case Surface.ROTATION_0:degrees=0;break;
            case Surface.ROTATION_90:degrees=90;break;
            case Surface.ROTATION_180:degrees=180;break;
            case Surface.ROTATION_270:degrees=270;break;
        }
        int result;
        // A front camera's image is mirrored, so the summed angle is inverted. For example,
        // orientation 270 with the display at 90 gives (270+90)%360=0, then (360-0)%360=0.
        if(cameraInfo.facing==Camera.CameraInfo.CAMERA_FACING_FRONT){
            result=(cameraInfo.orientation+degrees)%360;
            result=(360-result)%360;
        }else{
            // Adding 360 keeps the value non-negative. For example, orientation 90 with the
            // display at 270 gives (90-270+360)%360=180.
            result=(cameraInfo.orientation-degrees+360)%360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Sorts the caller's list in place, then returns the first size at least width wide. With
     * widths 320, 640 and 1280, a request of 700 gives 1280, and 2000 runs past the end and falls
     * back to 320. An empty list makes get(0) throw.
     */
    public Camera.Size pickSizeByWidth(List<Camera.Size> list,int width){
        Collections.sort(list,ascWidthComparator);
        int index=0;
        for(Camera.Size size:list){
            if(size.width<width){
                index++;
            }else{
                break;
            }
        }
        return index==list.size()?list.get(0):list.get(index);
    }

    public static Camera.Size getOptimalPreviewSize(Camera camera){
        Camera.Parameters parameters=camera.getParameters();
        Camera.Size defaultSize=parameters.getPreviewSize();
        List<Camera.Size> sortedSizes=parameters.getSupportedPreviewSizes();
        if(sortedSizes==null){
            return defaultSize;
        }
        // Copies into a new list so the sort and the iterator removals below touch only this copy.
        sortedSizes=new ArrayList<>(sortedSizes);
        Collections.sort(sortedSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size lhs, Camera.Size rhs) {
                return compareSizes(lhs,rhs);
            }
            public int compareSizes(Camera.Size lhs, Camera.Size rhs){
                // Orders by area, largest first, so the first survivor after filtering is the
                // biggest acceptable size.
                int left=lhs.height*lhs.width;
                int right=rhs.height*rhs.width;
                if(right<left){
                    return -1;
                }else if(right>left){
                    return 1;
                }else{
                    return 0;
                }
            }
        });
        StringBuilder sb=new StringBuilder();
        for(Camera.Size sz:sortedSizes){
            sb.append(sz.width);
            sb.append('x');
            sb.append(sz.height);
            sb.append(' ');
        }
        // Sizes under 153600 pixels are dropped before any ratio check.
        int minArea=480*320;
        double screenRatio=(double)CameraHelper.screenShortSide/CameraHelper.screenLongSide;
        for(Iterator<Camera.Size> iter=sortedSizes.iterator();iter.hasNext();){
            Camera.Size sz=iter.next();
            if(sz.width*sz.height<minArea){
                iter.remove();
                continue;
            }
            boolean landscape=sz.width>sz.height;
            // short side over long side, to match the screen ratio
            int sizeWidth=landscape?sz.height:sz.width;
            int sizeHeight=landscape?sz.width:sz.height;
            double camRatio=(double)sizeWidth/sizeHeight;
            double ratioDiff=Math.abs(camRatio-screenRatio);
            // An exact match with the screen's pixel sides is returned at once, ahead of larger
            // sizes that passed the ratio test.
            if(sizeWidth==CameraHelper.screenShortSide&&sizeHeight==CameraHelper.screenLongSide){
                return sz;
            }
            // Tolerance on the short-to-long ratio. With a 1080x1920 screen (0.5625), 720x1280
            // differs by 0 and stays, while 640x480 (0.75) differs by 0.1875 and is removed.
            if(ratioDiff>0.15D){
                iter.remove();
                continue;
            }
        }
        // Returns the largest remaining size; if filtering removed every size, the camera's
        // current preview size is returned.
        if(!sortedSizes.isEmpty())
            return sortedSizes.get(0);
        return defaultSize;
    }
}
