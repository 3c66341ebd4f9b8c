// Stand-in for Luban's OnNewCompressListener (PictureSelector's Luban): start, then one success or error per source.
package top.zibin.luban;

import java.io.File;

public interface OnNewCompressListener {
    void onStart();

    void onSuccess(File compressFile, String source);

    void onError(String source, Throwable e);
}
