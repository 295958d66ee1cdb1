/* Stand-in for the support library's NavUtils: Up to the parent the manifest names. */
package android.support.v4.app;

import android.app.Activity;

public class ab {

    public static void a(Activity activity) {
        activity.navigateUpTo(activity.getParentActivityIntent());
    }
}
