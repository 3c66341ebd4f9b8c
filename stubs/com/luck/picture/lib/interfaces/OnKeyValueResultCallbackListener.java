// Stand-in for PictureSelector's OnKeyValueResultCallbackListener: a source path paired with its result path (null on failure).
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {
    void onCallback(String srcPath, String resultPath);
}
