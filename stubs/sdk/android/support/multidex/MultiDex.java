/** Stand-in for android.support.multidex.MultiDex: nothing to install, all the app's classes are on one class path here. */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    /**
     * Does nothing here. The library loads secondary dex files on older runtimes.
     */
    public static void install(Context context) {
    }
}
