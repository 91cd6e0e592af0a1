// Stand-in for the Artifex document engine's options (a renderer, not to be had here): the
// app sets each flag once at start; the stand-in keeps them.
package com.artifex.solib;

public class ConfigOptions {
    private static final ConfigOptions global = new ConfigOptions();
    private final boolean[] flags = new boolean[20];

    public static ConfigOptions a() {
        return global;
    }

    private ConfigOptions set(int i, boolean v) {
        flags[i] = v;
        return this;
    }

    public ConfigOptions a(boolean v) { return set(0, v); }
    public ConfigOptions b(boolean v) { return set(1, v); }
    public ConfigOptions c(boolean v) { return set(2, v); }
    public ConfigOptions d(boolean v) { return set(3, v); }
    public ConfigOptions e(boolean v) { return set(4, v); }
    public ConfigOptions f(boolean v) { return set(5, v); }
    public ConfigOptions g(boolean v) { return set(6, v); }
    public ConfigOptions h(boolean v) { return set(7, v); }
    public ConfigOptions i(boolean v) { return set(8, v); }
    public ConfigOptions j(boolean v) { return set(9, v); }
    public ConfigOptions k(boolean v) { return set(10, v); }
    public ConfigOptions l(boolean v) { return set(11, v); }
    public ConfigOptions m(boolean v) { return set(12, v); }
    public ConfigOptions n(boolean v) { return set(13, v); }
    public ConfigOptions o(boolean v) { return set(14, v); }
    public ConfigOptions p(boolean v) { return set(15, v); }
    public ConfigOptions q(boolean v) { return set(16, v); }
    public ConfigOptions r(boolean v) { return set(17, v); }
    public ConfigOptions t(boolean v) { return set(18, v); }
}
