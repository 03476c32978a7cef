/** Stand-in for support-v4 Fragment: the platform Fragment (onAttach(Context), getActivity(), arguments) under the support name. */
package android.support.v4.app;

/**
 * Extends the platform Fragment, unlike the support library's Fragment.
 */
public class Fragment extends android.app.Fragment {
}
