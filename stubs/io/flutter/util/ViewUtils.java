// Stand-in for Flutter's ViewUtils: only the ViewVisitor interface, which an app dispatcher class implements, and its focus test.
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public interface ViewVisitor {
        boolean run(View view);
    }

    /** Whether the view holds the focus. */
    public static boolean a(View view) {
        return view.hasFocus();
    }
}
