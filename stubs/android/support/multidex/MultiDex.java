// Stand-in for the support library's MultiDex (com.android.support:multidex 1.0.3), whose install()
// fails under Robolectric: it looks for secondary dex files in the APK. The host's VM (the JVM here,
// as ART on Android 5+) loads all of the app's classes itself, so install() does what the library
// does on such a VM: nothing but say so.
package android.support.multidex;

import android.content.Context;
import android.util.Log;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
        Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
    }
}
