/*
 * Receives the tarot question list for TarotAskActivity. When the ProblemEntity has items, the
 * marquee list is made visible and given a LooperLayoutManager. It then gets a StringListAdapter
 * whose item callback is a MultiActionCallback built from this observer, and is set to auto-run
 * before its scrolling is toggled. A null item list or a failed request leaves the list untouched.
 */
package com.sollenix.salviaplus.ui.activity;

import android.view.View;

import androidx.annotation.NonNull;

import app.adapter.StringListAdapter;

import api.ApiException2;
import api.ApiObserver;

import com.sollenix.salviaplus.entity.ProblemEntity;
import com.sollenix.salviaplus.ui.widget.LooperLayoutManager;

/**
 * 塔罗问题列表回调
 *
 * <p>接口请求成功后展示问题列表并开启自动滚动
 */
public final class TarotAskSuccessCallback extends ApiObserver {
    public final TarotAskActivity activity;

    public TarotAskSuccessCallback(TarotAskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void handleResult(@NonNull Object result) {
        // The cast assumes this observer is only attached to a request that yields a
        // ProblemEntity.
        ProblemEntity data = (ProblemEntity) result;

        // 有数据时展示滚动问题列表
        if (data.getItems() != null) {
            TarotAskActivity host = activity;
            host.marqueeList.setVisibility(View.VISIBLE);
            LooperLayoutManager layoutManager = new LooperLayoutManager();
            host.marqueeList.setLayoutManager(layoutManager);
            StringListAdapter adapter = new StringListAdapter(data.getItems(),
                    new MultiActionCallback(this, 0));
            host.marqueeList.setAdapter(adapter);
            host.marqueeList.setAutoRun(true);
            host.marqueeList.toggleScroll();
        }
    }

    @Override
    public final void handleError(@NonNull ApiException2 e) {
    }
}
