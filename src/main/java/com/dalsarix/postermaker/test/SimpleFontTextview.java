/*
 * Applies the body typeface from AssetLists on creation; only the two-argument constructor exists,
 * so it is built from layouts.
 */
package com.dalsarix.postermaker.test;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.fragments.AssetLists;

/**
 * A text view in the app's body font.
 */
public class SimpleFontTextview extends AppCompatTextView {

    public SimpleFontTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(AssetLists.getBodyTypeface(context));
    }
}
