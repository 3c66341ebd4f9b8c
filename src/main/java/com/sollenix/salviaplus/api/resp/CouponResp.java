/*
 * Holds the parsed coupon answer: a flag for whether a coupon can be used now and the coupons as
 * CouponItem entries. Fields default to false, 0, empty strings or an empty list, so missing
 * values never read as null unless a setter stores null.
 */
package com.sollenix.salviaplus.api.resp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's coupons (ask/coupons): whether one can be used now, and the list.
 */
public class CouponResp implements BirthdayResp, Serializable {
    private boolean canUseCoupon;
    /**
     * Starts empty rather than null; setItems can still replace it with null, which getItems then
     * returns.
     */
    private ArrayList<CouponItem> items = new ArrayList<>();

    /**
     * Serializable like its outer class, so a single coupon can be handed on by itself, e.g. as an
     * extra.
     */
    public static class CouponItem implements Serializable {
        private int id;
        private String name = "";
        /** "expired_at" of the answer. */
        private String expireOn = "";
        /** "description" of the answer. */
        private String scope = "";
        private String uri = "";

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExpireOn() {
            return expireOn;
        }

        public void setExpireOn(String expireOn) {
            this.expireOn = expireOn;
        }

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }

    /**
     * Named getCanUseCoupon rather than isCanUseCoupon, following the field name.
     */
    public boolean getCanUseCoupon() {
        return canUseCoupon;
    }

    public void setCanUseCoupon(boolean canUseCoupon) {
        this.canUseCoupon = canUseCoupon;
    }

    public ArrayList<CouponItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<CouponItem> items) {
        this.items = items;
    }
}
