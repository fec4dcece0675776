package com.dalsarix.postermaker.main;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that Glide loads into.
 */
public class ImageViewForGlide extends AppCompatImageView {

    public ImageViewForGlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
