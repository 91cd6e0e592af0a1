package com.wellelor.modul.safebox.hile;

/**
 * One image folder (gallery bucket): its name, the path of its cover image and its image count.
 */
public class DirectoryImage {
    private String name;
    private String imageDirectory;
    private String total;

    public DirectoryImage() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageDirectory() {
        return imageDirectory;
    }

    public void setImageDirectory(String imageDirectory) {
        this.imageDirectory = imageDirectory;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
