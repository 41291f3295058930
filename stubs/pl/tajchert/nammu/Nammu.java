package pl.tajchert.nammu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

/**
 * Stand-in for the unserved Nammu library: grants at once a permission already held, else asks the
 * framework and remembers the callback until the result is forwarded to
 * {@link #onRequestPermissionsResult}.
 */
public class Nammu {

    private static final int FIRST_REQUEST_CODE = 100;

    private static Context context;

    private static int nextRequestCode = FIRST_REQUEST_CODE;

    private static final SparseArray<PermissionCallback> pending = new SparseArray<>();

    public static void init(Context context) {
        Nammu.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        Context checker = context != null ? context : activity;
        if (ContextCompat.checkSelfPermission(checker, permission) == PackageManager.PERMISSION_GRANTED) {
            callback.permissionGranted();
            return;
        }
        // Codes stay small: FragmentActivity takes only the low 16 bits for its own requests.
        int requestCode = nextRequestCode;
        nextRequestCode = nextRequestCode == 0xff ? FIRST_REQUEST_CODE : nextRequestCode + 1;
        pending.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    /**
     * Gives a forwarded result to the callback that asked for it: granted only if every
     * permission was granted. Results of other requests are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pending.get(requestCode);
        if (callback == null) return;
        pending.remove(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}
