/*
 * Gives each text view one typeface as it is constructed and keeps the style of the typeface it
 * already had, such as bold. The typeface is created from an asset on first use and cached in a
 * static field shared by every instance.
 */
package com.rsa.rsagroceryshop.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.rsa.rsagroceryshop.R;

/**
 * TextView in the app font (the asset named by R.string.create_round_font), loaded once and
 * shared.
 */
public class CustomTextView extends AppCompatTextView {
    private static Typeface appTypeface;

    public CustomTextView(Context context) {
        super(context);
        applyFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    private void applyFont(Context context) {
        if (isInEditMode()) {
            return;
        }
        // When creation fails the cache stays null, so the next view constructed tries to load it
        // again.
        if (appTypeface == null) {
            try {
                appTypeface = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.create_round_font));
            } catch (RuntimeException e) {
                // Without the font asset the default typeface stays.
                return;
            }
        }
        setTypeface(appTypeface, getTypeface() != null ? getTypeface().getStyle() : Typeface.NORMAL);
    }
}
