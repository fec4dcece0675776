/*
 * Lets the user choose a poster background from a five-page pager (backgrounds, textures, image,
 * gradient, color) and a canvas ratio or size, then hands the choice back to the caller through
 * setResult and finish. The tab strip and the pager drive each other: a tab tap moves the pager,
 * and a swipe selects the tab. Choices arrive through callbacks. applyGradient either finishes
 * with the stored fields or first goes through PremiumActivity (request 1111). onImagePicked sends
 * a bitmap to CropActivity (request 4). onSizeTagSelected and onOptionSelected change the ratio.
 * The ratio string is shared by the label, the gradient page and the result, and takes the form
 * "w:h" or "reducedW:reducedH:w:h".
 */
package com.dalsarix.postermaker.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalsarix.postermaker.R;

import ads.AdHandle;
import app.category.OptionListener;
import app.category.SizeFragment;
import app.effect.SlowScroller;
import app.effect.ZoomOutPageTransformer;
import app.fragments.AssetLists;
import app.fragments.BackgroundFragment;
import app.fragments.ColorFragment;
import app.fragments.ErrorLogger;
import app.fragments.GradientCallback;
import app.fragments.GradientFragment;
import app.fragments.ImagePickerFragment;
import app.fragments.TextureFragment;
import app.picker.ImageSourceListener;
import app.effect.BitmapUtils;
import utils.DisplayUtils;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.io.Serializable;
import java.lang.reflect.Field;

public class SelectImageTwoActivity extends AppCompatActivity implements MaterialTabListener, View.OnClickListener, GradientCallback, OptionListener, ImageSourceListener {


    /**
     * Tab strip and pager, kept on matching positions 0 to 4 by onTabSelected and the page-change
     * listener.
     */
    MaterialTabHost tabHost;
    ViewPager pager;
    TabPagerAdapter pagerAdapter;


    /**
     * Overlay panel that hosts the SizeFragment; it is shown by tapping the ratio label and hidden
     * by a page change, a ratio pick or the back key.
     */
    RelativeLayout imageContainer;
    private Animation fadeOutAnimation;
    private Animation fadeInAnimation;
    ImageView imageOne;
    ImageView imageTwo;
    ImageView imageThree;
    ImageView imageFour;
    ImageView imageFive;

    /**
     * Display size in pixels, read once in onCreate; it is passed to the image page and used to
     * decide whether a picked bitmap is resized.
     */
    float screenWidth;
    float screenHeight;

    RelativeLayout cropLayout;
    /**
     * These fields hold the arguments of the last applyGradient call, so that a PremiumActivity
     * result can replay that call and finishWithResult can return them.
     */
    String resourceName;
    String profile;
    String color = "";
    String hexColor = "";
    int[] colorArray = null;
    int[] gradientColors = null;
    String gradientType = "";
    /**
     * Either two parts such as "4:5" or four parts such as "16:9:1920:1080" (written by
     * applyRatio); onCreate parses both forms for the label.
     */
    String ratio = "1:1";
    /**
     * Orientation read from the incoming intent for the gradient page; the separate orientation
     * field below holds the one chosen through applyGradient.
     */
    GradientDrawable.Orientation gradientOrientation;
    private GradientDrawable.Orientation orientation;
    int cornerRadius = 0;

    /**
     * Set by the pager adapter when it creates or restores each page; they stay null until then
     * and are nulled again in releaseMemory.
     */
    BackgroundFragment backgroundFragment = null;
    TextureFragment textureFragment = null;
    ImagePickerFragment imageFragment = null;
    ColorFragment colorFragment = null;
    GradientFragment gradientFragment = null;

    private Typeface boldTypeface;
    private Typeface logoTypeface;

    SizeFragment galleryFragment = null;
    private TextView sizeLabel;

    PosterMakerApplication app = null;
    /**
     * False while the ratio panel must stay open (no ratio yet); onBackPressed closes the panel
     * only when this is true.
     */
    private boolean panelHideable = true;

    private AdHandle adController = null;
    /**
     * Ratio chosen in onOptionSelected, kept so that it can be applied once PremiumActivity
     * returns with request code 1111.
     */
    String pendingRatio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are set before setContentView so that the layout is built full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_image);

        boldTypeface = AssetLists.getBoldTypeface(this);
        logoTypeface = AssetLists.getLogoTypeface(this);

        tabHost = findViewById(R.id.tabHost);
        pager = findViewById(R.id.pager);

        // Ads and premium checks depend on app; with any other Application class, app stays null
        // and the banner code is skipped throughout.
        if (getApplication() instanceof PosterMakerApplication) {
            app = (PosterMakerApplication) getApplication();
        }
        if (app != null) {
            adController = app.adManager.createBanner(findViewById(R.id.ad_container));
        }

        // The five tabs are added in the same order as the pager positions in
        // TabPagerAdapter.getItem, because a tab's position is used directly as the page index.
        MaterialTab tabItem1 = new MaterialTab(this, false);
        MaterialTab tabItem2 = new MaterialTab(this, false);
        MaterialTab tabItem3 = new MaterialTab(this, false);
        MaterialTab tabItem4 = new MaterialTab(this, false);
        MaterialTab tabItem5 = new MaterialTab(this, false);

        tabHost.addTab(tabItem1.setText(DisplayUtils
                .getTypefacedText(this, boldTypeface, R.string.txt_backgrounds))
                .setTabListener(this));
        tabHost.addTab(tabItem2.setText(DisplayUtils
                .getTypefacedText(this, boldTypeface, R.string.txt_texture))
                .setTabListener(this));
        tabHost.addTab(tabItem3.setText(DisplayUtils
                .getTypefacedText(this, boldTypeface, R.string.txt_image))
                .setTabListener(this));
        tabHost.addTab(tabItem4.setText(DisplayUtils
                .getTypefacedText(this, boldTypeface, R.string.txt_gradient))
                .setTabListener(this));
        tabHost.addTab(tabItem5.setText(DisplayUtils
                .getTypefacedText(this, boldTypeface, R.string.txt_color))
                .setTabListener(this));

        // Reach each tab's private title view to apply the bold typeface.
        try {
            // The field is looked up by name at runtime; if it is missing or of another type, the
            // exception is logged and the tabs keep their default typeface.
            Field f = MaterialTab.class.getDeclaredField("f");
            f.setAccessible(true);
            TextView tv_back = (TextView)f.get(tabItem1);
            TextView tv_texture = (TextView)f.get(tabItem2);
            TextView tv_image = (TextView)f.get(tabItem3);
            TextView tv_gradient = (TextView)f.get(tabItem4);
            TextView tv_color = (TextView)f.get(tabItem5);
            tv_back.setTypeface(boldTypeface, Typeface.BOLD);
            tv_texture.setTypeface(boldTypeface, Typeface.BOLD);
            tv_image.setTypeface(boldTypeface, Typeface.BOLD);
            tv_gradient.setTypeface(boldTypeface, Typeface.BOLD);
            tv_color.setTypeface(boldTypeface, Typeface.BOLD);
        } catch (Exception e) {
             new ErrorLogger().log(e,"Exception");
        }


        // tabHost must be assigned before this, since the page-change listener selects tabs on it.
        setupViewPager();

        // These animations and views are assigned before the profile switch below, because
        // setCurrentItem there can fire onPageSelected, which reads imageContainer and
        // fadeOutAnimation.
        fadeInAnimation = AssetLists.getInAnimation(this);
        fadeOutAnimation = AssetLists.getOutAnimation(this);

        sizeLabel = findViewById(R.id.textview_rat);
        imageContainer = findViewById(R.id.image_container);
        cropLayout = findViewById(R.id.lay_crop);
        imageOne = findViewById(R.id.image1);
        imageTwo = findViewById(R.id.image2);
        imageThree = findViewById(R.id.image3);
        imageFour = findViewById(R.id.image4);
        imageFive = findViewById(R.id.image5);

        imageOne.setOnClickListener(this);
        imageTwo.setOnClickListener(this);
        imageThree.setOnClickListener(this);
        imageFour.setOnClickListener(this);
        imageFive.setOnClickListener(this);

        sizeLabel.setOnClickListener(this);
        findViewById(R.id.btn_bck).setOnClickListener(this);

        // The SizeFragment is placed with the platform fragment manager, apart from the support
        // manager that owns the pager pages; galleryFragment keeps the reference used for
        // resetSelection.
        galleryFragment = new SizeFragment();
        android.app.FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.image_container, galleryFragment, "fragment");
        fragmentTransaction.commit();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        ((TextView) findViewById(R.id.txt_appname)).setTypeface(logoTypeface);
        Button btnCreate =  findViewById(R.id.btn_create);
        btnCreate.setVisibility(View.GONE);

        // When reopened with loadUserFrame, the earlier selection is restored from the extras, and
        // its profile picks the starting page: Color 4, Gradient 3, Texture 1, Temp_Path 2,
        // anything else 0.
        boolean arg = getIntent().getBooleanExtra("loadUserFrame", false);
        if (arg) {
            Bundle paramsBundle = getIntent().getExtras();
            if (paramsBundle != null) {
                ratio = paramsBundle.getString("ratio");
                hexColor = paramsBundle.getString("hex");
                gradientColors = paramsBundle.getIntArray("colorArr");
                gradientType = paramsBundle.getString("typeGradient");
                gradientOrientation = ((GradientDrawable.Orientation) paramsBundle.get("orintation"));
                cornerRadius = paramsBundle.getInt("prog_radious");

                if (pager != null) {
                    if (paramsBundle.getString("profile").equals("Color")) {
                        pager.setCurrentItem(4, true);
                    } else if (paramsBundle.getString("profile").equals("Gradient")) {
                        pager.setCurrentItem(3, true);
                    } else if (paramsBundle.getString("profile").equals("Texture")) {
                        pager.setCurrentItem(1, true);
                    } else if (paramsBundle.getString("profile").equals("Temp_Path")) {
                        pager.setCurrentItem(2, true);
                    } else {
                        pager.setCurrentItem(0, true);
                    }
                }
            }
        }

        // An empty ratio falls back to "1:1" and opens the size panel at once, so the user has to
        // pick a size before leaving it.
        ratio = ratio.trim();
        if ("".equals(ratio)) {
            ratio = "1:1";
            sizeLabel.setText(getResources().getString(R.string.ratio) + ": (1:1)");
            imageContainer.startAnimation(fadeInAnimation);
            imageContainer.setVisibility(View.VISIBLE);

            // Keep the ratio panel open until a ratio is chosen.
            panelHideable = false;
        }

        // For example, "16:9:1920:1080" has four parts and shows "Size: 1920 x 1080", while "4:5"
        // shows "Ratio: (4:5)"; a parse failure is logged and the label keeps its earlier text.
        String[] ratios = ratio.split(":");

        try {
            if (ratios.length > 2) {
                int w = Integer.parseInt(ratios[2]);
                int h = Integer.parseInt(ratios[3]);
                sizeLabel.setText(getResources().getString(R.string.size) + ": " + w + " x " + h);
            } else {
                int w = Integer.parseInt(ratios[0]);
                int h = Integer.parseInt(ratios[1]);
                sizeLabel.setText(getResources().getString(R.string.ratio) + ": (" + w + ":" + h + ")");
            }

        } catch (Exception e) {
            e.printStackTrace();
             new ErrorLogger().log(e,"Exception");
        }

        // Returning true consumes touches that reach the panel itself, so they do not fall through
        // to the pager beneath it.
        imageContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner only exists when app was found in onCreate and has not yet been removed for
        // premium.
        if (adController != null)
            adController.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Premium is checked on every resume; once the banner is removed and nulled, later pause,
        // resume and destroy calls skip it.
        if (app != null && app.isPremium()) {
            if (adController != null) {
                adController.remove();
                adController = null;
            }
        } else {
            if (adController != null)
                adController.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before the references are dropped, so that it can release its
        // own resources.
        super.onDestroy();
        if (adController != null)
            adController.destroy();
        releaseMemory();
    }

    /**
     * Drops the fragment, pager and tab references and asks the runtime to collect garbage;
     * callbacks that run after this see these fields as null.
     */
    public void releaseMemory() {
        try {
            backgroundFragment = null;
            textureFragment = null;
            imageFragment = null;
            colorFragment = null;
            gradientFragment = null;

            tabHost = null;
            pager = null;
            galleryFragment = null;
            System.runFinalization();
            Runtime.getRuntime().gc();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
             new ErrorLogger().log(e,"Exception");
        }
    }

    private void setupViewPager() {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.notifyDataSetChanged();
        // The adapter is attached before the listener, transformer and scroller are set, because
        // changeScrollerSpeed swaps the scroller on this same pager.
        pager.setAdapter(pagerAdapter);
        // A limit of 5 covers all four other pages, so every page fragment is created and kept
        // alive. This is what fills the fragment fields (through getItem, or instantiateItem for a
        // restored page) that onResetRequested and onSizeTagSelected use.
        pager.setOffscreenPageLimit(5);
        // A page change syncs the tab and closes the size panel, even when panelHideable is false.
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // when user do a swipe the selected tab change
                tabHost.setSelectedNavigationItem(position);
                if (imageContainer.getVisibility() == View.VISIBLE) {
                    imageContainer.startAnimation(fadeOutAnimation);
                    imageContainer.setVisibility(View.GONE);
                }
            }
        });
        // The zoom-out transformer draws the pages in reverse order, and changeScrollerSpeed then
        // replaces the scroll animation.
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        changeScrollerSpeed();
    }

    /**
     * Maps pager positions 0 to 4 to background, texture, image, gradient and color pages, and
     * records each created page in the activity's fields.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        /**
         * Each call builds a new page and stores it in its field. The image page gets the screen
         * size. The gradient page gets the ratio and gradient state read from the intent. The
         * color page gets this activity as its listener plus the hex color.
         */
        @Override
        public Fragment getItem(int position) {

            if (position == 0) {
                backgroundFragment = new BackgroundFragment();
                return backgroundFragment;
            } else if (position == 1) {
                textureFragment = new TextureFragment();
                return textureFragment;

            } else if (position == 2) {
                imageFragment = new ImagePickerFragment();
                Bundle bundle = new Bundle();
                bundle.putFloat("ScreenWidth", screenWidth);
                bundle.putFloat("ScreenHeight", screenHeight);
                imageFragment.setArguments(bundle);
                return imageFragment;
            } else if (position == 3) {
                gradientFragment = new GradientFragment();
                Bundle bundle = new Bundle();
                // The ratio is copied only when the page is built; later changes reach the page
                // through setRatio in onSizeTagSelected and applyRatio.
                bundle.putString("ratio", ratio);
                bundle.putString("typeGradient", gradientType);
                bundle.putIntArray("colorArr", gradientColors);
                bundle.putSerializable("orintation", gradientOrientation);
                bundle.putInt("prog_radious", cornerRadius);
                gradientFragment.setArguments(bundle);
                return gradientFragment;

            }else if (position == 4) {
                colorFragment = new ColorFragment();
                colorFragment.setListener(SelectImageTwoActivity.this);
                colorFragment.setHexColor(hexColor);
                Bundle bundle = new Bundle();
                bundle.putString("hexColor",hexColor);
                colorFragment.setArguments(bundle);
                return colorFragment;
            }
            // Not reached for the five positions that getCount reports.
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page that the fragment manager restored (after a rotation, say) skips getItem.
            Object page = super.instantiateItem(container, position);
            // Only positions 0, 1 and 3 are refreshed here; these are the fields that
            // onResetRequested, onSizeTagSelected and applyRatio call into.
            if (position == 0) backgroundFragment = (BackgroundFragment) page;
            if (position == 1) textureFragment = (TextureFragment) page;
            if (position == 3) gradientFragment = (GradientFragment) page;
            return page;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";

            if (position == 0) {
                return DisplayUtils
                        .getTypefacedText(SelectImageTwoActivity.this, boldTypeface, R.string.txt_backgrounds);
            } else if (position == 1) {
                return DisplayUtils
                        .getTypefacedText(SelectImageTwoActivity.this, boldTypeface, R.string.txt_texture);
            } else if (position == 2) {
                return DisplayUtils
                        .getTypefacedText(SelectImageTwoActivity.this, boldTypeface, R.string.txt_image);
            } else if (position == 3) {
                return DisplayUtils
                        .getTypefacedText(SelectImageTwoActivity.this, boldTypeface, R.string.txt_gradient);

            } else if(position == 4) {
                return DisplayUtils
                            .getTypefacedText(SelectImageTwoActivity.this, boldTypeface, R.string.txt_color);
            }
            return title;
        }
    }


    @Override
    public void onTabSelected(MaterialTab tabItem) {
        try {
            if (pager != null) {
                pager.setCurrentItem(tabItem.getPosition(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorLogger().log(e,"Exception");
        }
    }

    @Override
    public void onTabReselected(MaterialTab tabItem) {

    }

    @Override
    public void onTabUnselected(MaterialTab tabItem) {

    }

    @Override
    public void onSizeTagSelected(String ratio) {
        this.ratio = ratio;
        sizeLabel.setText(getResources().getString(R.string.ratio) + ": (" + ratio + ")");
        imageContainer.startAnimation(fadeOutAnimation);
        imageContainer.setVisibility(View.GONE);
        if (gradientFragment != null) {
            gradientFragment.setRatio(this.ratio);
        }
        panelHideable = true;
    }


    @Override
    public void onImagePicked(Bitmap bitmap) {
        if (bitmap != null) {
            CropActivity.sourceBitmap = bitmap;
            if (screenWidth > bitmap.getWidth() && screenHeight > bitmap.getHeight()) {
                CropActivity.sourceBitmap = BitmapUtils.resizeBitmap(bitmap, (int) screenWidth,(int) screenHeight, new ErrorLogger());
            }

            Intent intent = new Intent(this, CropActivity.class);
            intent.putExtra("value", "image");
            // Request code 4 marks the crop result, which onActivityResult handles.
            startActivityForResult(intent, 4);
        } else {
            showErrorDialog();
        }
    }

    /**
     * Reuses the save-success layout with the error header and message, and is dismissed by its OK
     * button or by cancelling.
     */
    private void showErrorDialog() {
        final Dialog dialog = new Dialog(SelectImageTwoActivity.this, android.R.style.Theme_DeviceDefault_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.save_success_dialog);
        TextView header = dialog.findViewById(R.id.header);
        TextView txtFree = dialog.findViewById(R.id.txt_free);
        header.setText(getResources().getString(R.string.error));
        txtFree.setText(getResources().getString(R.string.error_msg));
        Button btnOk = dialog.findViewById(R.id.btn_ok);
        btnOk.setTypeface(boldTypeface, Typeface.BOLD);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both helpers receive every result before the checks below, with this activity passed as
        // the listener through which a picked image can come back.
        BitmapUtils.handleCameraResult(this, requestCode, resultCode, this, new ErrorLogger());
        BitmapUtils.handleGalleryResult(this, requestCode, resultCode, data, this, new ErrorLogger());
        if (resultCode == Activity.RESULT_OK) {
            // Request code 4 is the crop screen. A non-null CropActivity.sourceBitmap means an
            // image is ready, so this screen finishes with profile "no" and the ratio, and leaves the
            // crop result in that field.
            if (requestCode == 4) {
                if (CropActivity.sourceBitmap != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("profile", "no");
                    bundle.putString("ratio", ratio);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // The crop screen reported success but left no bitmap, so an error asking the
                    // user to pick an image is shown and this screen stays open.
                    final Dialog dialog = new Dialog(SelectImageTwoActivity.this, android.R.style.Theme_DeviceDefault_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCancelable(true);
                    dialog.setContentView(R.layout.save_success_dialog);
                    TextView header = dialog.findViewById(R.id.header);
                    TextView txtFree = dialog.findViewById(R.id.txt_free);
                    header.setText(getResources().getString(R.string.error));
                    txtFree.setText(getResources().getString(R.string.picUpImg));
                    Button btnOk = dialog.findViewById(R.id.btn_ok);
                    btnOk.setTypeface(boldTypeface, Typeface.BOLD);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }

            // Request code 1111 is PremiumActivity, started from onOptionSelected or
            // applyGradient; the serialized type extra tells which pending action to replay.
            if (data != null && requestCode == 1111) {
                Serializable rewardVideoDialogTypeSerializable = data.getSerializableExtra("rewardVideoDialogType");
                PremiumActivity.RewardDialogType rewardVideoDialogType = null;
                if (rewardVideoDialogTypeSerializable instanceof PremiumActivity.RewardDialogType) {
                    rewardVideoDialogType = (PremiumActivity.RewardDialogType) rewardVideoDialogTypeSerializable;
                }

                // With premium, the ad manager is updated, and the stored texture or background
                // pick is replayed through applyGradient with needsReward false, so it finishes at
                // once; any other type applies pendingRatio.
                if (app != null && app.isPremium()) {
                    app.adManager.setPremium(app.isPremium());
                    // Premium unlocks every size and grid item, so the locks are redrawn.
                    galleryFragment.resetSelection();
                    if (rewardVideoDialogType != null) {
                        if (rewardVideoDialogType == PremiumActivity.RewardDialogType.TEXTURE) {
                            applyGradient(resourceName, "Texture", color, orientation, colorArray, gradientType, cornerRadius, "", false);
                        } else if (rewardVideoDialogType == PremiumActivity.RewardDialogType.BACKGROUND) {
                            applyGradient(resourceName, "Background", color, orientation, colorArray, gradientType, cornerRadius, "", false);
                        } else {
                            applyRatio(pendingRatio);
                        }
                    }
                } else {
                    // Without premium, only a completed reward replays the stored texture or
                    // background pick; this branch handles no other type.
                    boolean getRewarded = data.getBooleanExtra("isGetRewarded", false);
                    if (getRewarded) {
                        if (rewardVideoDialogType != null) {
                            if (rewardVideoDialogType == PremiumActivity.RewardDialogType.TEXTURE) {
                                applyGradient(resourceName, "Texture", color, orientation, colorArray, gradientType, cornerRadius, "", false);
                            } else if (rewardVideoDialogType == PremiumActivity.RewardDialogType.BACKGROUND) {
                                applyGradient(resourceName, "Background", color, orientation, colorArray, gradientType, cornerRadius, "", false);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResetRequested() {
        backgroundFragment.refreshGrid();
        textureFragment.refreshGrid();
    }

    @Override
    public void onOptionSelected(String ratio, boolean needsReward) {
        pendingRatio = ratio;

        if (needsReward) {
            Intent intent = new Intent(SelectImageTwoActivity.this, PremiumActivity.class);
            intent.putExtra("showRewardVideoDialog", false);
            intent.putExtra("rewardVideoDialogType", PremiumActivity.RewardDialogType.RATIO);
            startActivityForResult(intent, 1111);
        } else {
            applyRatio(ratio);
        }
    }

    /**
     * Builds the four-part ratio that onCreate parses. For example, "1920:1080" has a divisor of
     * 120, becomes "16:9:1920:1080" and shows "Size: 1920 x 1080". Like onSizeTagSelected, it then
     * closes the panel and lets the user dismiss it again.
     */
    private void applyRatio(String ratio) {
        String[] ratios = ratio.split(":");
        int w = Integer.parseInt(ratios[0]);
        int h = Integer.parseInt(ratios[1]);

        int divisor = greatestCommonDivisor(w,h);
        String r1 =  w/divisor +":"+h/divisor;
        String r2 = w+":"+h;

        // Stored as reducedWidth:reducedHeight:width:height
        this.ratio = r1 +":"+r2;

        sizeLabel.setText(getResources().getString(R.string.size) + ": " + w + " x " + h);
        imageContainer.startAnimation(fadeOutAnimation);
        imageContainer.setVisibility(View.GONE);
        if (gradientFragment != null) {
            gradientFragment.setRatio(this.ratio);
        }
        panelHideable = true;
    }

    @Override
    public void applyGradient(String name, String profile, String baseColor, GradientDrawable.Orientation gradientOrientation, int[] gradientColors, String gradientType, int cornerRadius, String downloadUrl, boolean needsReward) {
        this.resourceName = name;
        this.profile = profile;
        this.color = baseColor;
        this.orientation = gradientOrientation;
        this.colorArray = gradientColors;
        this.gradientType = gradientType;
        this.cornerRadius = cornerRadius;

        if (needsReward) {
            Intent intent = new Intent(SelectImageTwoActivity.this, PremiumActivity.class);
            intent.putExtra("showRewardVideoDialog", true);
            if (profile.equals("Background")) {
                intent.putExtra("rewardVideoDialogType", PremiumActivity.RewardDialogType.BACKGROUND);
            } else {
                intent.putExtra("rewardVideoDialogType", PremiumActivity.RewardDialogType.TEXTURE);
            }

            startActivityForResult(intent, 1111);
        } else {
            finishWithResult(ratio);
        }
    }

    @Override
    public void onBackPressed() {
        if (imageContainer.getVisibility() == View.VISIBLE && panelHideable) {
            imageContainer.startAnimation(fadeOutAnimation);
            imageContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bck:
                onBackPressed();
                break;
            case R.id.textview_rat:
                imageContainer.startAnimation(fadeInAnimation);
                imageContainer.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Euclid's algorithm: gcd(1920, 1080) steps through (1080, 840), (840, 240), (240, 120) and
     * (120, 0), giving 120.
     */
    private int greatestCommonDivisor(int w, int h) {
        if (h == 0){
            return w;
        }
        return greatestCommonDivisor(h, w % h);
    }

    /**
     * Uses the same key names as onCreate reads on reopening with loadUserFrame for ratio,
     * profile, gradient type, colors, orientation and radius, so a returned pick can be passed
     * back in later.
     */
    private void finishWithResult(String ratio) {
        Bundle data = new Bundle();
        data.putString("ratio",ratio);
        data.putString("resourceName", resourceName);
        data.putString("profile", profile);
        data.putString("color",color);
        data.putString("typeGradient", gradientType);
        data.putIntArray("colorArr", colorArray);
        data.putSerializable("orintation", orientation);
        data.putInt("prog_radious",cornerRadius);

        Intent intent = new Intent();
        intent.putExtras(data);
        setResult(RESULT_OK, intent);
        finish();
    }

    // Swap the pager's private scroller for a custom one.
    private void changeScrollerSpeed() {
        try {
            // The pager's private scroller field is looked up by name; on failure the error is
            // logged and the default scroller stays in place.
            Field f = ViewPager.class.getDeclaredField("mScroller");
            f.setAccessible(true);
            SlowScroller scroller = new SlowScroller(pager.getContext());
            f.set(pager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("texting", "error of change scroller ", e);
             new ErrorLogger().log(e,"Exception");
        }
    }

}
