package com.sysafen.viewer.model;

/**
 * A document row: its path, its file name and the time shown with it.
 */
public class Office {
    private String path;
    private String name;
    private String time;

    public Office(String path, String name, String time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }
}
