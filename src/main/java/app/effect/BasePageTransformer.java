package app.effect;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A page transformer that hands each page's position to onTransform.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View page, float position);

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
