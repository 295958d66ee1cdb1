/* Stand-in for the support library's ActivityCompat, over the platform permission calls. */
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class a_2 {

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
