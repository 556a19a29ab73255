package com.app.realpiano.adsmanage.manage;

/**
 * The ad networks that an ad id of the config names: g and gs are Google, f and fs Facebook.
 */
public enum AdNetwork {
    /**
     * Ids are matched by name(), so renaming a constant changes which config ids match.
     */
    g,
    gs,
    f,
    fs
}
