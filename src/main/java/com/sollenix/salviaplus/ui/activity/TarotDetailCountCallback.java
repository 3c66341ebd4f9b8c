/*
 * Picks between TarotDetailActivity's title and subtitle from the reply's "count" field. A
 * positive count hides the title and shows the subtitle with the satisfaction text. Zero, a
 * negative count, or a failed request shows the title and hides the subtitle, and either view is
 * skipped when null.
 */
package com.sollenix.salviaplus.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.R;

import api.ApiException2;
import api.ApiObserver;

/**
 * 塔罗详情统计回调
 *
 * <p>根据返回的count决定显示标题还是副标题
 */
public final class TarotDetailCountCallback extends ApiObserver {
  public final TarotDetailActivity activity;

  public TarotDetailCountCallback(TarotDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onStart() {}

  /**
   * 接口请求成功
   *
   * <p>count>0时显示副标题；否则显示标题
   */
  @Override
  public final void handleResult(@NonNull Object result) {
    JsonObject json = (JsonObject) result;
    TarotDetailActivity host = activity;
    if (host.isFinishing()) return;

    int count;
    count = json.get("count").getAsInt();
    if (count > 0) {
      if (host.titleView != null) host.titleView.setVisibility(View.GONE);
      if (host.subtitleView != null) {
        host.subtitleView.setVisibility(View.VISIBLE);
        host.subtitleView.setText(host.getResources().getString(R.string.satisfaction_title));
      }
    } else {
      if (host.titleView != null) host.titleView.setVisibility(View.VISIBLE);
      if (host.subtitleView != null) host.subtitleView.setVisibility(View.GONE);
    }
  }

  @Override
  public final void handleError(@NonNull ApiException2 e) {
    TarotDetailActivity host = activity;
    if (host.isFinishing()) return;
    // A failed request falls back to the same display as a count of zero.
    if (host.titleView != null) host.titleView.setVisibility(View.VISIBLE);
    if (host.subtitleView != null) host.subtitleView.setVisibility(View.GONE);
  }
}
