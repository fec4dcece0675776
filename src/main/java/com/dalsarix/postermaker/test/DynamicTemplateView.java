package com.dalsarix.postermaker.test;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A poster thumbnail.
 */
public class DynamicTemplateView extends AppCompatImageView {

    public DynamicTemplateView(Context context) {
        super(context);
    }

    public DynamicTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
