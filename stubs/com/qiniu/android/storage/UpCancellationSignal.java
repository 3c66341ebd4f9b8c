// Stand-in for the Qiniu upload SDK's UpCancellationSignal: asked whether an upload should stop.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
