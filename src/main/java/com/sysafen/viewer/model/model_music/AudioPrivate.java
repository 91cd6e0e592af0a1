/*
 * A plain holder that pairs a display name with two path strings, one called private and one
 * called root, and has no logic of its own.
 */
package com.sysafen.viewer.model.model_music;

public class AudioPrivate {
    private String name;
    private String pathPrivate;
    private String pathRoot;

    /**
     * The arguments come in a different order from the fields: both paths first, then the name.
     */
    public AudioPrivate(String pathPrivate, String pathRoot, String name) {
        this.name=name;
        this.pathPrivate = pathPrivate;
        this.pathRoot = pathRoot;
    }

    public AudioPrivate() {
    }

    public String getPathPrivate() {
        return pathPrivate;
    }

    public void setPathPrivate(String pathPrivate) {
        this.pathPrivate = pathPrivate;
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
