/*
 * A Handler bound to a given looper that holds its target only through a weak reference, so queued
 * messages do not keep the target reachable. The base handleMessage reads the reference and does
 * nothing with it, leaving the real handling to subclasses.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    public final WeakReference<T> ref;

    public WeakHandler(T t, Looper looper) {
        super(looper);
        this.ref = new WeakReference<>(t);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        this.ref.get();
    }
}
