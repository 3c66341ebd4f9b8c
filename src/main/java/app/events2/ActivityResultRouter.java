/*
 * Holds a static Lock object and a static pendingResults map that every router instance shares,
 * while each instance gets its own callbacks map. ResultListener defines a callback that receives
 * a result code and an Intent.
 */
package app.events2;

import android.content.Intent;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

public final class ActivityResultRouter {
    @NotNull
    public static final ActivityResultRouter.Lock lock = new ActivityResultRouter.Lock();
    @NotNull
    public static final HashMap pendingResults = new HashMap<>();
    @NotNull
    public final HashMap callbacks;

    public ActivityResultRouter() {
        this.callbacks = new HashMap();
    }

    public static final class Lock {
    }

    public interface ResultListener {
        void onResult(int resultCode, Intent data);
    }
}
