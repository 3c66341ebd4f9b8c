/*
 * Holds one tarot card result and adds two derived labels on top of its plain fields.
 * getPositionName turns the numeric position into a localized label by reading string resources
 * through the MyApplication singleton. getCardName joins that label to the card name. Both
 * therefore need the application instance to exist before they are called. The object is
 * Serializable, so it can travel through Java serialization with every field intact.
 */
package com.sollenix.salviaplus.api.resp;

import com.sollenix.salviaplus.MyApplication;
import com.sollenix.salviaplus.R;

import java.io.Serializable;

public class TarotDetailResp implements BirthdayResp, Serializable{
    private String argot;
    private String bad;
    private String day;
    private String good;
    /**
     * Width and height, together with id, position, image and orientation, are copied into upload
     * records by TarotDisabuseResp.getImages.
     */
    private int height;
    private int id;
    private String image;
    private String lunarDate;
    private String month;
    private String name;
    private String orientation;
    /**
     * Only the value 1 selects the reversed label in getPositionName; 0 (the default), 2 or -1 all
     * select the positive label.
     */
    private int position;
    private String relativeImg;
    private String shareUrl;
    private String sign;
    private int tarotCouponCount;
    private int width;
    private String year;

    public TarotDetailResp() {
    }

    public String getArgot() {
        return argot;
    }

    public String getBad() {
        return bad;
    }

    /**
     * Builds the display name as name, a middle dot, then the position label. For example, name
     * "Star" with position 1 gives "Star·" followed by the position_reverse string. A null name
     * appears as the text "null" through string concatenation.
     */
    public String getCardName() {
        return name + "·" + getPositionName();
    }

    public String getDay() {
        return day;
    }

    public String getGood() {
        return good;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLunarDate() {
        return lunarDate;
    }

    public String getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public String getOrientation() {
        return orientation;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Resolves the label on each call through MyApplication.getInstance(), so the text follows the
     * app's current resources rather than being stored with the card.
     */
    public String getPositionName() {
        return position == 1 ?
                MyApplication.getInstance().getString(R.string.position_reverse) :
                MyApplication.getInstance().getString(R.string.position_positive);
    }

    public String getRelativeImg() {
        return relativeImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSign() {
        return sign;
    }

    public int getTarotCouponCount(){
        return tarotCouponCount;
    }

    public int getWidth() {
        return width;
    }

    public String getYear() {
        return year;
    }

    public void setArgot(String argot) {
        this.argot = argot;
    }

    public void setBad(String bad) {
        this.bad = bad;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setGood(String good) {
        this.good = good;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLunarDate(String lunarDate) {
        this.lunarDate = lunarDate;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRelativeImg(String relativeImg) {
        this.relativeImg = relativeImg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTarotCouponCount(int count) {
        tarotCouponCount = count;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
