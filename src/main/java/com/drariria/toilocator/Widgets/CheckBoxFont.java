/*
 * CheckBox that loads HalisRoundedMedium.otf from the app's font assets in each constructor and
 * applies it, skipping this step when isInEditMode reports a layout-editor preview.
 */
package com.drariria.toilocator.Widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox that supports custom font.
 *
 */
public class CheckBoxFont extends CheckBox {

    public CheckBoxFont(Context context) {
        super(context);
        applyFont();
    }

    public CheckBoxFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public CheckBoxFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {
        if (!isInEditMode()) {
            // Each instance builds its own Typeface from the asset file rather than sharing one.
            Typeface typeface = Typeface.createFromAsset( getContext().getAssets(),
                    "font/HalisRoundedMedium.otf" );
            setTypeface(typeface);
        }
    }
}
