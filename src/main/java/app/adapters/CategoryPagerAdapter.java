/*
 * Builds a pager of 24 category pages, pairing the title at index i with the category key at the
 * same index. The constructor creates one fragment per key, passes the key under "categoryName",
 * and stores the fragments in key order. getItem returns the stored fragment for a position and
 * builds a new one only when the list lookup throws. getFragment reads the same list directly.
 * getCount follows the title array, so titles, categoryKeys and fragments must keep the same
 * length and order.
 */
package app.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import androidx.legacy.app.FragmentPagerAdapter;

import java.util.ArrayList;

import app.category.CategoryFragment;
import app.fragments.ErrorLogger;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    /**
     * Each key becomes its fragment's category name, and its index ties it to a title; index 0
     * pairs "food" with the first title.
     */
    String[] categoryKeys = new String[]{"food", "animal", "love", "birth", "music", "party", "coffee", "college", "nature", "cartoon",
            "easter", "white", "decorat", "circle", "cares", "word", "hallow", "sports", "festival", "offer", "sale", "banner", "ribbon", "shape"};

    ArrayList fragments;

    public CategoryPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // Titles are read once from string resources. Their order comes from the key order above,
        // not from the numbers in their resource names.
        titles = new String[]{context.getResources().getString(com.dalsarix.postermaker.R.string.cat25), context.getResources().getString(com.dalsarix.postermaker.R.string.cat19), context.getResources().getString(com.dalsarix.postermaker.R.string.cat11), context.getResources().getString(com.dalsarix.postermaker.R.string.cat6), context.getResources().getString(com.dalsarix.postermaker.R.string.cat9), context.getResources().getString(com.dalsarix.postermaker.R.string.cat8),
                context.getResources().getString(com.dalsarix.postermaker.R.string.cat14), context.getResources().getString(com.dalsarix.postermaker.R.string.cat12), context.getResources().getString(com.dalsarix.postermaker.R.string.cat16), context.getResources().getString(com.dalsarix.postermaker.R.string.cat20), context.getResources().getString(com.dalsarix.postermaker.R.string.cat24), context.getResources().getString(com.dalsarix.postermaker.R.string.cat22),
                context.getResources().getString(com.dalsarix.postermaker.R.string.cat7), context.getResources().getString(com.dalsarix.postermaker.R.string.cat13), context.getResources().getString(com.dalsarix.postermaker.R.string.cat15), context.getResources().getString(com.dalsarix.postermaker.R.string.cat17), context.getResources().getString(com.dalsarix.postermaker.R.string.cat18), context.getResources().getString(com.dalsarix.postermaker.R.string.cat4),
                context.getResources().getString(com.dalsarix.postermaker.R.string.cat10), context.getResources().getString(com.dalsarix.postermaker.R.string.cat1), context.getResources().getString(com.dalsarix.postermaker.R.string.cat2), context.getResources().getString(com.dalsarix.postermaker.R.string.cat3), context.getResources().getString(com.dalsarix.postermaker.R.string.cat5), context.getResources().getString(com.dalsarix.postermaker.R.string.cat21)
        };

        // After the loop below, the list holds one fragment per key, so positions 0 to 23 are all
        // present.
        fragments = new ArrayList<>();

        for (int i = 0; i < categoryKeys.length; i++) {
            String keyForCategoryName = categoryKeys[i];
            CategoryFragment categoryFragment = new CategoryFragment();
            Bundle b = new Bundle();
            b.putString("categoryName", keyForCategoryName);
            categoryFragment.setArguments(b);
            fragments.add(i, categoryFragment);
        }

    }

    @Override
    public Fragment getItem(int position) {

        try {
            // Positions 0 to 23 return the fragment built in the constructor, so repeated calls
            // give the same instance.
            Fragment fragment = (Fragment) fragments.get(position);

            if (fragment != null) {
                return fragment;
            }

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            new ErrorLogger().log(e, "Exception");
        }

        // This path is reached only after a failed lookup. Fragments built here also carry
        // "positionIs", which the constructor-built ones lack.
        String keyForCategoryName = categoryKeys[position];
        CategoryFragment categoryFragment = new CategoryFragment();
        Bundle b = new Bundle();
        b.putString("categoryName", keyForCategoryName);
        b.putString("positionIs", "" + position);
        categoryFragment.setArguments(b);
        // Inserts at the position, shifting any later entries up by one.
        fragments.add(position, categoryFragment);

        return categoryFragment;
    }

    /**
     * Returns the stored instance for the index; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public Fragment getFragment(int index) {

        return (Fragment) fragments.get(index);
    }

    @Override
    public int getCount() {
        // The page count is the title count, 24.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
