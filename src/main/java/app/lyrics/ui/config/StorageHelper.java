/*
 * Reads the external storage state; any state other than mounted, read-only included, gives false.
 */
package app.lyrics.ui.config;

import android.os.Environment;

public class StorageHelper {

    /**
     * True when external storage is mounted and writable.
     */
    public boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
