// Stand-in for the Qiniu upload SDK's UpProgressHandler: told the share of an upload sent so far.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
