/*
 * Holds a video's name, main URL, image URL and a checked flag used for selection. The
 * four-argument constructor sets checked directly; the other two constructors leave it false. The
 * empty constructor leaves all three strings null until their setters are called.
 */
package com.wellelor.modul.safebox.hile;

public class VideoPick {
    private String name;
    private String urlMain;
    private String urlImage;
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
