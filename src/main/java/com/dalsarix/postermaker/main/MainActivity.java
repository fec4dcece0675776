/*
 * Builds the home screen: buttons to start a new poster and open saved posters, a row of featured
 * templates, a category pager and a row of the user's saved images. onCreate wires the fixed parts
 * once, while onResume rebuilds the saved row each time the screen returns. A new poster goes
 * through SelectImageTwoActivity and comes back in onActivityResult, which forwards the result to
 * PosterActivity; category picks arrive through onItemPicked.
 */
package com.dalsarix.postermaker.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalsarix.postermaker.R;

import java.util.ArrayList;
import java.util.List;

import app.adapters.CategoryPagerAdapter;
import app.adapters.ThumbnailAdapter;
import app.category.ItemListener;
import app.fragments.AssetLists;
import app.fragments.ErrorLogger;
import app.task.PosterItem;
import sharing.ShareContent;
import utils.DisplayUtils;

/**
 * The home screen: create a poster, the saved posters, featured templates and the template
 * categories.
 */
public class MainActivity extends AppCompatActivity implements ItemListener {

    /**
     * Request code matched in onActivityResult for the new-poster chooser.
     */
    static final int CREATE_REQUEST = 2001;
    public static final int PREMIUM_REQUEST = 1018;
    /**
     * Lower- and upper-case forms are listed; a mixed case such as "Jpg" is not among them.
     */
    static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "JPG", "JPEG", "PNG"};

    ViewPager pager;
    RecyclerView myPosters;
    int thumbHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, SelectImageTwoActivity.class), CREATE_REQUEST);
            }
        });
        findViewById(R.id.btn_my_posters).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SavedHistoryActivity.class));
            }
        });
        // The adapters show each thumbnail at half the height they are given.
        thumbHeight = 2 * Math.round(DisplayUtils.dpToPx(this, 100));
        int thumbWidth = Math.round(DisplayUtils.dpToPx(this, 120));

        myPosters = findViewById(R.id.my_posters);
        myPosters.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        List<PosterItem> featured = new ArrayList<>();
        // The featured row is the first six names of foodTemplates, tmpl_1 to tmpl_6, each as a
        // square background poster.
        for (int i = 0; i < 6; i++) {
            featured.add(templatePoster(AssetLists.foodTemplates[i]));
        }
        RecyclerView featuredList = findViewById(R.id.featured);
        featuredList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // This row uses the render package's ThumbnailAdapter, not the imported app.adapters one
        // used for saved posters.
        featuredList.setAdapter(new app.poster.render.ThumbnailAdapter(this, featured, "featured", thumbHeight, thumbWidth));

        pager = findViewById(R.id.category_pager);
        // getFragmentManager is the platform fragment manager, not the support one.
        pager.setAdapter(new CategoryPagerAdapter(this, getFragmentManager()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Saved posters may have been added or deleted while another screen was open.
        List<PosterItem> saved = new ArrayList<>();
        // Asks ShareContent for images under "Poster Maker" with the listed extensions in
        // DATE_DESC order, passing an ErrorLogger.
        for (Uri uri : ShareContent.listImages(this, "Poster Maker", IMAGE_EXTENSIONS, ShareContent.SortOrder.DATE_DESC, new ErrorLogger())) {
            PosterItem item = new PosterItem();
            item.setUrl(uri.toString());
            saved.add(item);
        }
        // Saved items carry only a url; 0 is passed where the featured row passes thumbWidth.
        ThumbnailAdapter adapter = new ThumbnailAdapter(this, saved, "MY_TEMP", thumbHeight, 0);
        adapter.setListener(new ThumbnailAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int i, PosterItem item) {
                // Opens the sharing screen on the poster's Uri with the extra "way" set to
                // "Gallery".
                startActivity(new Intent(MainActivity.this, ShareImageActivity.class).setData(Uri.parse(item.getUrl())).putExtra("way", "Gallery"));
            }

            @Override
            public void onItemLongClick(int i, PosterItem item) {
                startActivity(new Intent(MainActivity.this, SavedHistoryActivity.class));
            }
        });
        myPosters.setAdapter(adapter);
    }

    /** A poster whose background is the named template. */
    static PosterItem templatePoster(String name) {
        PosterItem item = new PosterItem();
        item.setBackgroundType("Background");
        item.setBackgroundName(name);
        item.setAspectRatio("1:1");
        return item;
    }

    @Override
    public void onItemPicked(String name, String colorTheme, String path, boolean locked) {
        if (locked) {
            // Through the page's fragment, so that its onActivityResult refreshes the grid.
            Intent intent = new Intent(this, PremiumActivity.class).putExtra("showRewardVideoDialog", false);
            ((CategoryPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).startActivityForResult(intent, PREMIUM_REQUEST);
        } else {
            // Unlocked picks open the editor directly with the template as a 1:1 background.
            startActivity(new Intent(this, PosterActivity.class).putExtra("profile", "Background")
                    .putExtra("resourceName", name).putExtra("ratio", "1:1"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser's result describes the new poster's background and size.
        if (requestCode == CREATE_REQUEST && resultCode == RESULT_OK && data != null) {
            // Copies every extra from the chooser's result unchanged into the editor's intent.
            startActivity(new Intent(this, PosterActivity.class).putExtras(data.getExtras()));
        }
    }
}
