/*
 * Timer task that calls the static VoiceActivity.tickCountdown with its activity on each run, from
 * the Timer's background thread.
 */
package com.sollenix.salviaplus.ui.activity;

import java.util.TimerTask;

/** 定时任务，调用 VoiceActivity 的计时处理。 */
public final class VoicePlaybackTimerTask extends TimerTask {
  public final VoiceActivity activity;

  public VoicePlaybackTimerTask(VoiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    VoiceActivity.tickCountdown(this.activity);
  }
}
