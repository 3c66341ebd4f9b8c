/*
 * Timer task that adds one to VoiceActivity's idleSeconds on each run, on the Timer's own thread
 * rather than the UI thread.
 */
package com.sollenix.salviaplus.ui.activity;

import java.util.TimerTask;

/** 定时任务，每次执行时递增计数。 */
public final class VoiceCounterTask extends TimerTask {
  public final VoiceActivity activity;

  public VoiceCounterTask(VoiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    this.activity.idleSeconds += 1;
  }
}
