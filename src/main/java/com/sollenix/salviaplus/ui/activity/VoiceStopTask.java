/*
 * Timer task that clears VoiceActivity's canCancel flag and then cancels the host's timeoutTimer,
 * after which that Timer accepts no new tasks.
 */
package com.sollenix.salviaplus.ui.activity;

import java.util.TimerTask;

/** 定时任务，重置标记并取消计时器。 */
public final class VoiceStopTask extends TimerTask {
  public final VoiceActivity activity;

  public VoiceStopTask(VoiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    VoiceActivity host = this.activity;
    // 重置标记
    host.canCancel = false;
    // 停止计时器
    host.timeoutTimer.cancel();
  }
}
