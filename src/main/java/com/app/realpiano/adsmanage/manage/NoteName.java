package com.app.realpiano.adsmanage.manage;

/**
 * Four constants, used as they stand.
 */
public enum NoteName {
    g,
    gs,
    f,
    fs
}
