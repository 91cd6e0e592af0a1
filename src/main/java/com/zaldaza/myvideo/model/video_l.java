package com.zaldaza.myvideo.model;

/**
 * One video of the list: its path (a file path, or a Uri string), title, duration, resolution,
 * size in bytes and the date shown in the list.
 */
public class video_l {
    private String path;
    private String txt_video_name;
    private String duration;
    private String resolution;
    private long space;
    private String date;

    public video_l(String path, String txt_video_name, String duration, String resolution, long space, String date) {
        this.path = path;
        this.txt_video_name = txt_video_name;
        this.duration = duration;
        this.resolution = resolution;
        this.space = space;
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public String getTxt_video_name() {
        return txt_video_name;
    }

    public long getSpace() {
        return space;
    }

    public String getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "video_l{path=" + path + ", name=" + txt_video_name + ", duration=" + duration
                + ", resolution=" + resolution + ", space=" + space + ", date=" + date + "}";
    }
}
