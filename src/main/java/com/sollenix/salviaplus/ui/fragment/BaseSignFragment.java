/*
 * Base fragment for screens that show a daily tarot sign card. After the host activity is created,
 * and only if DisplayUtils.signEnabled is set, it requests the sign status. OpenSignListener
 * handles the response on the main thread. Status "0" shows the unsigned entry with today's month,
 * year and day. Status "1" triggers a second request for the tarot detail, which
 * SignStatusCallback uses to fill the signed layout. The view fields are not assigned here, so a
 * subclass must bind them before the request is made. The onSignStatusChanged hook runs on every
 * handled response.
 */
package com.sollenix.salviaplus.ui.fragment;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import api.ApiClient;
import api.ApiException2;
import api.ApiObserver;
import app.common.DisplayUtils;

import com.google.gson.JsonObject;
import com.sollenix.salviaplus.entity.date.CalendarDB;
import com.sollenix.salviaplus.entity.date.SolarDate;
import com.sollenix.salviaplus.ui.activity.BaseFragment;

public abstract class BaseSignFragment extends BaseFragment {

    /**
     * These views are read by both OpenSignListener and SignStatusCallback, so both the unsigned
     * and the signed layouts depend on them being bound.
     */
    public ImageView cardImage;
    public RelativeLayout signLayout;
    public RelativeLayout signedLayout;
    public TextView dateText;
    public TextView titleText;
    public TextView monthText;
    public TextView dayText;
    public ImageView signIcon;

    public BaseSignFragment() {
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (DisplayUtils.signEnabled) {
            loadSignStatus();
        }
    }

    public final void loadSignStatus() {
        // A null signLayout means the views are not bound yet, so no request is sent and nothing
        // is retried later.
        if (signLayout == null) {
            return;
        }
        (new ApiClient(0)).service
                .signTarot()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OpenSignListener(this));
    }

    /**
     * Called before any layout change on each response from a live, non-finishing activity; the
     * default does nothing.
     */
    public void onSignStatusChanged() {
    }

    /**
     * Handles the sign status: "0" shows the sign entry, "1" loads the signed card.
     */
    public static final class OpenSignListener extends ApiObserver {

        public final BaseSignFragment fragment;

        OpenSignListener(BaseSignFragment fragment) {
            this.fragment = fragment;
        }

        @SuppressLint({"SetTextI18n"})
        @Override
        public void handleResult(@NonNull Object resultObject) {
            JsonObject resp = (JsonObject) resultObject;
            // A null activity means the fragment is detached, and a finishing one is closing; in
            // both cases the views are left alone.
            if (fragment.getActivity() != null) {
                if (fragment.getActivity().isFinishing()) {
                    return;
                }
                resp.toString();

                fragment.onSignStatusChanged();
                SolarDate date = SolarDate.today();
                String status = resp.get("status").getAsString();
                // Status is compared as text, so only the exact strings "0" and "1" are handled.
                if ("0".equals(status)) {
                    fragment.signLayout.setVisibility(View.VISIBLE);
                    fragment.signedLayout.setVisibility(View.INVISIBLE);
                    // Months are 1-based, so month 3 reads EnglishMonth[2], and the year follows
                    // it with no separator.
                    fragment.monthText.setText(CalendarDB.EnglishMonth[date.getMonth() - 1] + date.getYear());
                    fragment.dayText.setText(String.valueOf(date.getDay()));
                    fragment.signLayout.setOnClickListener(new com.google.android.material.search.ActionClickListener(this, 18));
                } else {
                    // The same date object is passed on, so the signed label shows the day on
                    // which the status was read; any other status leaves both layouts unchanged.
                    if ("1".equals(resp.get("status").getAsString())) {
                        (new ApiClient(0)).service
                            .getTarotDetail()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SignStatusCallback(this, date));
                    }
                }
            }

        }

        @Override
        public void onStart() {
        }

        /**
         * Errors are ignored, so both layouts keep whatever visibility they had.
         */
        @Override
        public void handleError(@NonNull ApiException2 ex) {
        }
    }
}
