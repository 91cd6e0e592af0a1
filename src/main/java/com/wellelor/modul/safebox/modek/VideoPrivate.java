/*
 * Describes one video by its private path, root path and display name, and converts itself into a
 * video_l for use outside this module.
 */
package com.wellelor.modul.safebox.modek;

import com.zaldaza.myvideo.model.video_l;

public class VideoPrivate {
    /**
     * pathPrivte : path của nó trong folder private
     */
    private String pathPrivte;
    private String pathRoot;
    private String name;

    public VideoPrivate() {

    }

    public VideoPrivate(String pathPrivte, String pathRoot, String name) {
        this.pathPrivte = pathPrivte;
        this.pathRoot = pathRoot;
        this.name = name;
    }

    public String getPathPrivte() {
        return pathPrivte;
    }

    public void setPathPrivte(String pathPrivte) {
        this.pathPrivte = pathPrivte;
    }

    public String getPathRoot() {
        return pathRoot;
    }

    public void setPathRoot(String pathRoot) {
        this.pathRoot = pathRoot;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Passes only pathPrivte and name, so pathRoot is not carried over. The other constructor
     * arguments are the same fixed values for every video.
     */
    public video_l toVideo_L (){
        return new video_l(pathPrivte,name,"99","99",0,"2022");
    }
}
