/*
 * The second stage of the sign-status flow: it receives the tarot detail response on the main
 * thread and switches the BaseSignFragment to its signed layout. The fragment is reached through
 * the parent OpenSignListener, and the date is the one captured when the status was read. The
 * response is parsed into a TarotDetailResp. From it come the date label, a card title cut to 15
 * characters, the card image and a click listener. Start and error events are ignored.
 */
package com.sollenix.salviaplus.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;

import api.ApiException2;
import api.ApiObserver;
import parser.ChatWelfareParser;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.sollenix.salviaplus.api.resp.TarotDetailResp;
import com.sollenix.salviaplus.entity.date.CalendarDB;
import com.sollenix.salviaplus.entity.date.SolarDate;

import org.json.JSONException;

public final class SignStatusCallback extends ApiObserver {

    public final BaseSignFragment.OpenSignListener parentCallback;
    public final SolarDate date;

    public SignStatusCallback(BaseSignFragment.OpenSignListener parentCallback, SolarDate date) {
        super();
        this.parentCallback = parentCallback;
        this.date = date;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void handleResult(@NonNull Object resultObject) {
        JsonObject jsonObject = (JsonObject) resultObject;
        BaseSignFragment.OpenSignListener parentCallback = this.parentCallback;
        // This skips the update when the fragment is detached or its activity is finishing.
        if (parentCallback.fragment.getActivity() != null) {
            BaseSignFragment parent = parentCallback.fragment;
            if (!parent.getActivity().isFinishing()) {
                TarotDetailResp tarotDetailResp;
                try {
                    tarotDetailResp = ChatWelfareParser.parseTarotDetail(jsonObject.toString());
                } catch (JSONException ex) {
                    // A parse failure is rethrown unchecked, so a malformed detail crashes before
                    // any view changes.
                    throw new RuntimeException(ex);
                }
                // Setting the unsigned entry to INVISIBLE keeps its space in the layout while
                // showing the signed card.
                parent.signLayout.setVisibility(View.INVISIBLE);
                parent.signedLayout.setVisibility(View.VISIBLE);
                // The month name is followed directly by the day, then a comma and the year; for
                // month 3 and day 7 this gives EnglishMonth[2] + "7, " + year.
                parent.dateText.setText(CalendarDB.EnglishMonth[this.date.getMonth() - 1] + this.date.getDay() + ", " + this.date.getYear());
                parent.titleText.setText(tarotDetailResp.getName() + "/" + tarotDetailResp.getPositionName());
                // A title longer than 15 characters keeps its first 15 and gains "...", so a
                // 20-character title becomes 18 characters.
                if (parent.titleText.length() > 15) {
                    parent.titleText.setText(parent.titleText.getText()
                            .subSequence(0, 15) + "...");
                }

                Glide.with(parent.getActivity())
                    .load(tarotDetailResp.getImage())
                    .centerCrop()
                    .into(parent.cardImage);

                parent.signedLayout.setOnClickListener(new n7.d_2(this, 17));
            }
        }
    }

    @Override
    public void handleError(@NonNull ApiException2 ex) {
    }
}
