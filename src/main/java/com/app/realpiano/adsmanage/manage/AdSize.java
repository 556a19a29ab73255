/*
 * Three size choices, BIG, MEDIUM and SMALL, with no fields or behavior of their own.
 */
package com.app.realpiano.adsmanage.manage;

public enum AdSize {
    BIG, MEDIUM, SMALL;

}
