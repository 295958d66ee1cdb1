/* Stand-in for the support library's AppCompatActivity: a toolbar becomes the platform action bar. */
package android.support.v7.app;

import android.support.v4.app.o;
import android.support.v7.widget.Toolbar;

public class d extends o {

    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a_2 h() {
        return getActionBar() == null ? null : new a_2(getActionBar());
    }
}
