// Stand-in for Flutter's ViewUtils: only the ViewVisitor interface, which an app dispatcher class implements.
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public interface ViewVisitor {
        boolean run(View view);
    }
}
