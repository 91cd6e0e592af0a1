package com.wellelor.modul.safebox.hile;

/**
 * One image in the picker grid: its path and whether it is picked (false at first).
 */
public class ImagePick {
    private String path;
    private boolean picked = false;

    public ImagePick() {

    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }
}
