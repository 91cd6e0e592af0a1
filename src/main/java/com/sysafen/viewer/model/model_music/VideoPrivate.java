/*
 * Plain mutable holder of three strings (a private path, a root path and a name), set through the
 * constructor or setters and returned unchanged by the getters. No value is checked, so any of
 * them may be null or empty.
 */
package com.sysafen.viewer.model.model_music;

public class VideoPrivate {

    private String pathPrivte;
    private String pathRoot;
    private String name;

    /**
     * Leaves all three fields null until the setters run.
     */
    public VideoPrivate () {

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
}
