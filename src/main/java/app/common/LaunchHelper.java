/*
 * Sets a fade-in, fade-out transition for the activity just started; the context must be an
 * Activity or the cast throws ClassCastException.
 */
package app.common;

import android.app.Activity;
import android.content.Context;

public class LaunchHelper {

    /**
     * Called right after startActivity: sets the screen transition on the launching activity.
     */
    public static void onLaunched(Context context) {
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
