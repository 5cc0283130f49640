// Stand-in for Android Support MultiDex: nothing to install on a single-dex (JVM) run.
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
