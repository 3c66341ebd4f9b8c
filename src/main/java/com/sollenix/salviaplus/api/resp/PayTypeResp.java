package com.sollenix.salviaplus.api.resp;

import com.sollenix.salviaplus.entity.PayTypeBean;

import java.util.ArrayList;

/**
 * The wallet's payment methods. PayTypeRequestCallback fills the tabs from "items", and
 * getItems() gives the same list.
 */
public class PayTypeResp implements BirthdayResp {
    private ArrayList<PayTypeBean> tabs;

    public ArrayList<PayTypeBean> getTabs() {
        return tabs;
    }

    public void setTabs(ArrayList<PayTypeBean> tabs) {
        this.tabs = tabs;
    }

    public ArrayList<PayTypeBean> getItems() {
        return tabs;
    }
}
