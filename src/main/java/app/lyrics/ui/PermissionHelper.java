/*
 * Tracks three runtime permissions (storage write, camera and phone state) in a shared static list
 * and requests any that are not granted. refreshPermissionStates builds the list once from the
 * application context and then re-checks each grant. requestIfNeeded refreshes the list, collects
 * the missing names through getMissingPermissions and makes a single request under REQUEST_CODE.
 * Below API 23 both entry points return early, because permissions are granted at install time
 * there.
 */
package app.lyrics.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.landelio.app.newmagicvideomaker.LyricalApp;
import com.landelio.app.newmagicvideomaker.R;

import java.util.ArrayList;

public class PermissionHelper {
    /**
     * Request code passed to requestPermissions; the activity's result callback gets it back to
     * match the answer.
     */
    public static final int REQUEST_CODE = 7889;
    public static ArrayList<PermissionItem> permissions;

    public static class PermissionItem {
        public String permission;
        public String label;
        public boolean granted;

        public PermissionItem(String permission, String label) {
            this.permission = permission;
            this.label = label;
        }

        public PermissionItem(String permission, String label, boolean granted) {
            this.permission = permission;
            this.label = label;
            this.granted = granted;
        }
    }

    /**
     * Returns 1 when nothing needs requesting (below API 23, or everything already granted).
     * Returns 0 after a request has been issued; the user's answer then arrives later in the
     * activity's permission result callback.
     */
    public static int requestIfNeeded(Activity activity) {

        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return 1;
        }
        refreshPermissionStates();

        String[] missingPermissions = PermissionHelper.getMissingPermissions(permissions);
        if (!(missingPermissions == null || missingPermissions.length == 0)) {
            String message = activity.getString(R.string.permission_guide);
            for (PermissionItem item : permissions) {
                if (!item.granted) {
                    message += "\n    " + item.label;
                }
            }

            // The missing names are computed again from the same refreshed states, so they match
            // the check above.
            activity.requestPermissions(PermissionHelper.getMissingPermissions(permissions), PermissionHelper.REQUEST_CODE);

            return 0;
        }
        return 1;

    }

    /**
     * Opens this app's page in system settings, where the user can grant permissions denied
     * earlier, and finishes the calling activity.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
        activity.finish();
    }

    public static void refreshPermissionStates() {
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return;
        }
        Context context = LyricalApp.getAppContext();
        // The list is built only when null or empty, so its labels keep the locale in effect at
        // that first build; every call still re-checks granted.
        if (permissions == null || permissions.size() == 0) {
            permissions = new ArrayList<>();
            permissions
                    .add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            context.getString(R.string.permission_write_ex_storage)));
            permissions.add(new PermissionItem(Manifest.permission.CAMERA,
                    context.getString(R.string.permission_Camera)));
            permissions.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE,
                    context.getString(R.string.permission_phone_state)));
        }
        for (PermissionItem permission : permissions) {
            permission.granted = context
                    .checkSelfPermission(permission.permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Returns an empty array when every item is granted; the list argument must be non-null.
     */
    public static String[] getMissingPermissions(ArrayList<PermissionItem> permissions) {
        ArrayList<String> missingPermissions = new ArrayList<String>();
        for (PermissionItem permission : permissions) {
            if (!permission.granted) {
                missingPermissions.add(permission.permission);
            }
        }

        return missingPermissions
                .toArray(new String[missingPermissions.size()]);

    }
}
