// Stand-in for LitePal's FindMultiExecutor: holds the result of an asynchronous find and hands it to the listener on the main thread.
package org.litepal.crud.async;

import org.litepal.crud.callback.FindMultiCallback;

public class FindMultiExecutor<T> {
    private FindMultiCallback<? super T> callback;
    private boolean done;
    private java.util.List<T> result;

    public void listen(FindMultiCallback<? super T> callback) {
        this.callback = callback;
        if (done) deliver();
    }

    /** Called on the main thread when the work is done. */
    public void finish(java.util.List<T> result) {
        this.result = result;
        done = true;
        if (callback != null) deliver();
    }

    private void deliver() {
        @SuppressWarnings("unchecked")
        FindMultiCallback<T> cb = (FindMultiCallback<T>) callback;
        callback = null;
        cb.onFinish(result);
    }
}
