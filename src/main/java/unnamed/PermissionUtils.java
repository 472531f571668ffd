/*
 * Checks and requests the read-storage, write-storage and camera runtime permissions for a given
 * Activity, using the support library's compat helpers.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * The fixed set that requestDeniedPermissions and hasDeniedPermissions check;
     * findDeniedPermissions checks whatever it is given.
     */
    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * 申请未允许的权限。<br />
     * Requests the storage and camera permissions that have not been granted yet.
     */
    public static void requestDeniedPermissions(Activity activity) {
        // Below API 23 permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 找到所有拒绝的权限
            List<String> deniedPermissions = findDeniedPermissions(activity, PERMISSIONS);
            if (deniedPermissions.size() > 0) {
                // Asks only for the missing ones; the answer comes back through the activity's
                // onRequestPermissionsResult with request code 100.
                ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), 100);
            }
        }
    }

    /**
     * 返回拒绝的权限列表。<br />
     * Returns a list of denied permissions.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        // Keeps input order; an empty result means every permission given is granted.
        List<String> lackPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(activity, permission);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                lackPermissions.add(permission);
            }
        }
        return lackPermissions;
    }

    /**
     * 是否有被失败的权限<br />
     * Is there a denied permission?
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasDeniedPermissions(Activity activity) {
        List<String> lackPermissions = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            int checkSelfPermission = ContextCompat.checkSelfPermission(activity, permission);
            if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                lackPermissions.add(permission);
            }
        }
        // True when at least one of the fixed permissions is not granted; unlike
        // requestDeniedPermissions it does not check the API level first.
        return lackPermissions.size() > 0;
    }
}
