/*
 * Read-only record of one ad entry that holds three strings: a format, an ad unit id and an
 * action. The constructor sets them and getters return them.
 */
package com.zaldaza.documentreader.ads;

public class AdsIDModel {
    private String format;
    private String idAds;
    private String action;

    public AdsIDModel(String format, String idAds, String action) {
        this.format = format;
        this.idAds = idAds;
        this.action = action;
    }

    public String getFormat() {
        return format;
    }

    public String getIdAds() {
        return idAds;
    }

    public String getAction() {
        return action;
    }

}
