/*
 * Timer task that, on each run, wraps itself in a MultiTaskRunnable and passes it to
 * VoiceActivity.runOnUiThread, so the work runs on the main thread instead of the Timer thread.
 */
package com.sollenix.salviaplus.ui.activity;

import androidx.activity.MultiTaskRunnable;

import java.util.TimerTask;

/**
 * 定时任务
 *
 * <p>在主线程上执行任务。
 */
public final class VoiceHeartbeatTask extends TimerTask {
  public static final int DEFAULT_VALUE = 0;
  public final VoiceActivity activity;

  public VoiceHeartbeatTask(VoiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    MultiTaskRunnable runnable = new MultiTaskRunnable(this, 29);
    this.activity.runOnUiThread(runnable);
  }
}
