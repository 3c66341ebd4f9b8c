// Stand-in for LitePal's SaveExecutor: holds the result of an asynchronous save and hands it to the listener on the main thread.
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor {
    private SaveCallback callback;
    private boolean done;
    private Boolean result;

    public void listen(SaveCallback callback) {
        this.callback = callback;
        if (done) deliver();
    }

    /** Called on the main thread when the work is done. */
    public void finish(Boolean result) {
        this.result = result;
        done = true;
        if (callback != null) deliver();
    }

    private void deliver() {
        SaveCallback cb = callback;
        callback = null;
        cb.onFinish(result);
    }
}
