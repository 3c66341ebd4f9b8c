// Stand-in for the NetEase NIM SDK's AudioRecorder: records the microphone to an AAC file in the cache folder with Android's MediaRecorder.
package com.netease.nimlib.sdk.media.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

public class AudioRecorder {
    private final Context context;
    private final RecordType recordType;
    private final int maxDuration;
    private final IAudioRecordCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable maxTimeReached = this::onMaxTime;
    private MediaRecorder recorder;
    private File file;
    private long startedAt;

    /** maxDuration in seconds. */
    public AudioRecorder(Context context, RecordType recordType, int maxDuration, IAudioRecordCallback callback) {
        this.context = context;
        this.recordType = recordType;
        this.maxDuration = maxDuration;
        this.callback = callback;
    }

    @SuppressWarnings("deprecation")
    public void startRecord() {
        if (recorder != null) {
            return;
        }
        callback.onRecordReady();
        File dir = new File(context.getCacheDir(), "audio");
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + recordType.fileSuffix());
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            file = null;
            callback.onRecordFail();
            return;
        }
        recorder = mediaRecorder;
        startedAt = SystemClock.elapsedRealtime();
        handler.postDelayed(maxTimeReached, maxDuration * 1000L);
        callback.onRecordStart(file, recordType);
    }

    /** Stops the recording and hands it over, or with cancel drops it. */
    public void completeRecord(boolean cancel) {
        if (recorder == null) {
            return;
        }
        long length = stop();
        if (cancel) {
            file.delete();
            file = null;
            callback.onRecordCancel();
        } else {
            File done = file;
            file = null;
            callback.onRecordSuccess(done, length, recordType);
        }
    }

    /** After onRecordReachedMaxTime: success hands over the recording of duration seconds, otherwise it is dropped. */
    public void handleEndRecord(boolean success, int duration) {
        if (recorder != null || file == null) {
            return;
        }
        File done = file;
        file = null;
        if (success) {
            callback.onRecordSuccess(done, duration * 1000L, recordType);
        } else {
            done.delete();
            callback.onRecordCancel();
        }
    }

    public void destroyAudioRecorder() {
        if (recorder != null) {
            stop();
        }
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    private void onMaxTime() {
        if (recorder != null) {
            stop();
            callback.onRecordReachedMaxTime(maxDuration);
        }
    }

    /** Returns the recorded length in milliseconds. */
    private long stop() {
        handler.removeCallbacks(maxTimeReached);
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // nothing was captured
        }
        recorder.release();
        recorder = null;
        return SystemClock.elapsedRealtime() - startedAt;
    }
}
