// Stand-in for androidx.core's ContextCompat, which no registry here serves: the one member the app
// calls, handed on to the Android framework.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
