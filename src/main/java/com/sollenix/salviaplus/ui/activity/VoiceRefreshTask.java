/*
 * Timer task that calls VoiceActivity.tickCountdown with its activity on every run; the call
 * happens on the Timer's background thread.
 */
package com.sollenix.salviaplus.ui.activity;

import java.util.TimerTask;

/** 定时任务，调用 VoiceActivity 的计时处理。 */
public final class VoiceRefreshTask extends TimerTask {
  public final VoiceActivity activity;

  public VoiceRefreshTask(VoiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    VoiceActivity.tickCountdown(this.activity);
  }
}
