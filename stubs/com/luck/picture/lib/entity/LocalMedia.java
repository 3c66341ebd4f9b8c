// Stand-in for PictureSelector's LocalMedia: one picked media item with its original, real, cropped and compressed paths.
package com.luck.picture.lib.entity;

/**
 * Holds only an id, paths and mime type, unlike PictureSelector's LocalMedia, which also carries
 * size, width, height and duration.
 */
public class LocalMedia {
    private long id;
    private String path;
    private String realPath;
    private String cutPath;
    private String compressPath;
    private String mimeType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public boolean isCut() {
        return cutPath != null && !cutPath.isEmpty();
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressPath != null && !compressPath.isEmpty();
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
}
