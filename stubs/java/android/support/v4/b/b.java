/* Stand-in for the support library's ContextCompat. */
package android.support.v4.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class b {

    public static Drawable a(Context context, int id) {
        return context.getDrawable(id);
    }

    public static int c(Context context, int id) {
        return context.getColor(id);
    }
}
