/*
 * Stand-in for Google's androidx.multidex library, which is not served here. From API 21 the
 * platform loads every dex file of the app itself, so install has nothing to do.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    public static void install(Context context) {
    }
}
