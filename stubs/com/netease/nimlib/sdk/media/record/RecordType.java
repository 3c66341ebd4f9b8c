// Stand-in for the NetEase NIM SDK's RecordType: the audio format AudioRecorder writes.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AAC(".aac");

    private final String fileSuffix;

    RecordType(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    String fileSuffix() {
        return fileSuffix;
    }
}
