/*
 * Stand-in for the MDetect library's MDetect, which no registry here serves. The library tells
 * whether the device's font renders Myanmar Unicode; this stand-in has no device font to measure,
 * so it always answers that the device renders Unicode.
 */
package me.zalvivan.mdetect;

import android.content.Context;

public enum MDetect {
    INSTANCE;

    private boolean unicode;

    public void init(Context context) {
        unicode = true;
    }

    public boolean isUnicode() {
        return unicode;
    }
}
