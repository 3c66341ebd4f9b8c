// Stand-in for LitePal's UpdateOrDeleteExecutor: holds the result of an asynchronous update or delete and hands it to the listener on the main thread.
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class UpdateOrDeleteExecutor {
    private UpdateOrDeleteCallback callback;
    private boolean done;
    private Integer result;

    public void listen(UpdateOrDeleteCallback callback) {
        this.callback = callback;
        if (done) deliver();
    }

    /** Called on the main thread when the work is done. */
    public void finish(Integer result) {
        this.result = result;
        done = true;
        if (callback != null) deliver();
    }

    private void deliver() {
        UpdateOrDeleteCallback cb = callback;
        callback = null;
        cb.onFinish(result);
    }
}
