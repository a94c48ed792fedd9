/*
 * Immutable style for TemplateView with one background colour; Builder.build is the only way to
 * make one, and it always gives white.
 */
package com.gartaza.englishforkidsuk.Utility;

import android.graphics.Color;

/** How a TemplateView shows its native ad. */
public class NativeTemplateStyle {

    /**
     * Read by TemplateView.setStyles as the frame's background.
     */
    private final int mainBackgroundColor;

    private NativeTemplateStyle(int mainBackgroundColor) {
        this.mainBackgroundColor = mainBackgroundColor;
    }

    public int getMainBackgroundColor() {
        return mainBackgroundColor;
    }

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle(Color.WHITE);
        }
    }
}
