/*
 * Stores the reply's "accid" string in VoiceActivity's sessionId unless the activity is finishing;
 * the start and error callbacks do nothing.
 */
package com.sollenix.salviaplus.ui.activity;

import androidx.annotation.NonNull;

import api.ApiException2;
import api.ApiObserver;

import com.google.gson.JsonObject;

/** 获取accid的接口回调 */
public final class VoiceAccidCallback extends ApiObserver {
  public final VoiceActivity activity;

  public VoiceAccidCallback(VoiceActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onStart() {}

  /** 接口请求成功，保存accid */
  @Override
  public final void handleResult(@NonNull Object result) {
    JsonObject json = (JsonObject) result;
    VoiceActivity host = activity;
    // 页面正在关闭时不处理后续逻辑
    if (host.isFinishing()) {
      return;
    }
    // Each successful reply overwrites any earlier sessionId.
    host.sessionId = json.get("accid").getAsString();
  }

  @Override
  public final void handleError(@NonNull ApiException2 e) {}
}
