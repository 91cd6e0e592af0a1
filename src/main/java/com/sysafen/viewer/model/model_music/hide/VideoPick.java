/*
 * Mutable record for a selectable item: a name, a main URL, an image URL and a checked flag. The
 * three-argument constructor keeps checked at its false initializer, the four-argument one sets
 * it, and the no-argument one leaves all three strings null. No value is validated.
 */
package com.sysafen.viewer.model.model_music.hide;

public class VideoPick {
    private String name;
    private String urlMain;
    private String urlImage;
    /**
     * Every constructor except the four-argument one leaves this false.
     */
    private boolean checked = false;

    public VideoPick() {
    }

    public VideoPick(String name, String urlMain, String urlImage) {
        this.name = name;
        this.urlMain = urlMain;
        this.urlImage = urlImage;
    }

    public VideoPick(String name, String urlMain, String urlImage, boolean checked) {
        this.name = name;
        this.urlMain = urlMain;
        this.urlImage = urlImage;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrlMain() {
        return urlMain;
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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
