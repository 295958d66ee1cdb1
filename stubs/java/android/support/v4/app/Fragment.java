/* Stand-in for the support library's Fragment: a platform Fragment, so layouts can declare it. */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
