// Stand-in for the NetEase NIM SDK's IAudioRecordCallback: what AudioRecorder reports while recording.
package com.netease.nimlib.sdk.media.record;

import java.io.File;

public interface IAudioRecordCallback {
    void onRecordReady();

    void onRecordStart(File audioFile, RecordType recordType);

    /** audioLength in milliseconds. */
    void onRecordSuccess(File audioFile, long audioLength, RecordType recordType);

    void onRecordFail();

    void onRecordCancel();

    /** The recording stopped at maxTime seconds; handleEndRecord decides what becomes of it. */
    void onRecordReachedMaxTime(int maxTime);
}
