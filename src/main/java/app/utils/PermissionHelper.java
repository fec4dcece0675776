/*
 * Wraps runtime permission checks for the camera and for reading images behind an enum whose
 * constants carry the permission names they need. Callers check with hasPermission, decide whether
 * to explain with shouldShowRationale, and request either directly through an
 * ActivityResultLauncher or from showPermissionDialog after an explanation.
 */
package app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalsarix.postermaker.R;

/**
 * Runtime permissions for the camera and for reading images.
 */
public class PermissionHelper {

    public enum PermissionType {
        CAMERA(Manifest.permission.CAMERA),
        /**
         * The name is chosen once, when the enum loads: API 33 and later use READ_MEDIA_IMAGES,
         * older versions READ_EXTERNAL_STORAGE.
         */
        IMAGE(Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);

        final String[] permissions;

        PermissionType(String... permissions) {
            this.permissions = permissions;
        }
    }

    /**
     * True only when every listed permission is granted; a single missing one makes it false.
     */
    public static boolean hasPermission(Activity activity, PermissionType type) {
        for (String permission : type.permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system advises a rationale for any listed permission.
     */
    public static boolean shouldShowRationale(Activity activity, PermissionType type) {
        for (String permission : type.permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes a String array, so the launcher must be registered for the multiple-permissions
     * request contract.
     */
    public static void requestPermission(ActivityResultLauncher launcher, PermissionType type) {
        launcher.launch(type.permissions);
    }

    /**
     * Explains why the permission is needed. The first time it asks again; once asked before, it
     * opens the app's settings, where a permission denied for good can still be granted.
     */
    public static void showPermissionDialog(final Activity activity, String title, final boolean askedBefore,
                                            final PermissionType type, final ActivityResultLauncher launcher) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(type == PermissionType.CAMERA ? R.string.permission_camera : R.string.permission_image)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(askedBefore ? R.string.settings : R.string.allow, (dialog, which) -> {
                    // The caller decides askedBefore, and the positive button's label is switched
                    // to match it.
                    if (askedBefore) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    } else {
                        requestPermission(launcher, type);
                    }
                })
                .show();
    }
}
