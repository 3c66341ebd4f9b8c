/*
 * Wraps a list of tarot card results and can turn them into upload records, one per card, that
 * describe each card's image. The list starts empty and can be replaced wholesale.
 */
package com.sollenix.salviaplus.api.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class TarotDisabuseResp implements BirthdayResp, Serializable{
    private ArrayList<TarotDetailResp> items;

    /**
     * Starting with an empty list lets getImages return an empty result on a fresh instance.
     * setItems must be given a non-null list, because getImages iterates it directly.
     */
    public TarotDisabuseResp() {
        items = new ArrayList<TarotDetailResp>();
    }

    /**
     * Builds a new list on every call, in item order. Each record takes id as tid, image as url,
     * and the card's position, width, height and orientation.
     */
    public ArrayList<QiniuUploadResp> getImages(){
        ArrayList<QiniuUploadResp> qiniuUploadRespList = new ArrayList<QiniuUploadResp>();
        for (TarotDetailResp tarotDetailResp : items) {
            QiniuUploadResp qiniuUploadResp = new QiniuUploadResp();
            qiniuUploadResp.setTid(tarotDetailResp.getId());
            qiniuUploadResp.setPosition(tarotDetailResp.getPosition());
            qiniuUploadResp.setUrl(tarotDetailResp.getImage());
            qiniuUploadResp.setWidth(tarotDetailResp.getWidth());
            qiniuUploadResp.setHeight(tarotDetailResp.getHeight());
            qiniuUploadResp.setOrientation(tarotDetailResp.getOrientation());
            qiniuUploadRespList.add(qiniuUploadResp);
        }
        return  qiniuUploadRespList;
    }

    public ArrayList<TarotDetailResp> getItems() {
        return items;
    }

    public void setItems(ArrayList<TarotDetailResp> items) {
        this.items = items;
    }
}
