/*
 * Holder that pairs an app-level ads id string with a list of AdsIDModel entries. The constructor
 * stores the given list reference, and getListId returns that same reference.
 */
package com.zaldaza.documentreader.ads;

import java.util.ArrayList;

public class ResultAds {
    private String app_ids_ads;
    private ArrayList<AdsIDModel> listId;


    public ResultAds(String app_ids_ads, ArrayList<AdsIDModel> listId) {
        this.app_ids_ads = app_ids_ads;
        this.listId = listId;
    }

    public String getApp_ids_ads() {
        return app_ids_ads;
    }

    public ArrayList<AdsIDModel> getListId() {
        return listId;
    }
}
