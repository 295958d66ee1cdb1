/* Stand-in for the support library's FragmentActivity: the platform Activity with its fragment manager. */
package android.support.v4.app;

import android.app.Activity;

public class o extends Activity {

    public s f() {
        return new s(getFragmentManager());
    }
}
