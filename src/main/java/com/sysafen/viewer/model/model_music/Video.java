/*
 * A plain holder for a video's name and two URL strings, one for the main content and one for an
 * image, with no logic of its own.
 */
package com.sysafen.viewer.model.model_music;

public class Video {
    private String name;
    private String urlMain;
    private String urlImage;

    public String getUrlMain() {
        return urlMain;
    }

    public Video(String name, String urlMain, String urlImage) {
        this.name = name;
        this.urlMain = urlMain;
        this.urlImage = urlImage;
    }

    public void setUrlMain(String urlMain) {
        this.urlMain = urlMain;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public Video() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
