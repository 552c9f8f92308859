/*
 * Holds percent-label options; the empty constructor leaves size 0, no percent sign and a null
 * alignment.
 */
package com.utils;

import android.graphics.Paint;

public final class PercentStyle {
    boolean showPercent;
    float size;
    Paint.Align align;

    public PercentStyle() {
    }

    public PercentStyle(Paint.Align align) {
        this.align = align;
        this.size = 150;
        this.showPercent = true;
    }
}
