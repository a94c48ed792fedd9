/*
 * A FrameLayout holding one TextView created in code: setStyles colours the frame from the style's
 * background colour, and setNativeAd copies only the ad's headline into that text view.
 */
package com.gartaza.englishforkidsuk.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/** The place in a dialog where a native ad shows. */
public class TemplateView extends FrameLayout {

    /**
     * Added in the constructor, so it exists before either setter can be called.
     */
    private final TextView headline;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        addView(headline);
    }

    public void setStyles(NativeTemplateStyle styles) {
        setBackgroundColor(styles.getMainBackgroundColor());
    }

    public void setNativeAd(NativeAd nativeAd) {
        headline.setText(nativeAd.getHeadline());
    }
}
