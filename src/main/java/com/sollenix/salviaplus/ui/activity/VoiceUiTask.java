/*
 * Timer task that, on each run, builds a runnable from itself and posts it through
 * VoiceActivity.runOnUiThread, moving the work from the Timer thread to the main thread.
 */
package com.sollenix.salviaplus.ui.activity;

import androidx.activity.d_2;

import java.util.TimerTask;

/**
 * 定时任务
 *
 * <p>在主线程上执行任务。
 */
public final class VoiceUiTask extends TimerTask {
  public final VoiceActivity activity;

  public VoiceUiTask(VoiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    d_2 runnable = new d_2(this, 27);
    this.activity.runOnUiThread(runnable);
  }
}
