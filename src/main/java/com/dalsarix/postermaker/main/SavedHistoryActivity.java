/*
 * Lists the images saved under "Poster Maker" with the listed extensions, newest first, as a grid
 * of thumbnails, and lets the user open one for sharing or delete it. Loading runs on a background
 * thread behind a blocking progress dialog. The dialog's dismiss listener then builds the adapter
 * and shows or hides the empty-state layout. A throttled tap, or Open in the long-press dialog,
 * goes through openImage, which records selectedIndex and either shows an interstitial with this
 * activity as listener or calls onShareGranted directly to launch ShareImageActivity. Delete asks
 * for confirmation and, through deleteCallback, drops the entry at selectedIndex and refreshes the
 * grid.
 */
package com.dalsarix.postermaker.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dalsarix.postermaker.R;
import com.dalsarix.postermaker.test.DynamicTemplateView;

import java.util.List;

import app.fragments.AssetLists;
import app.fragments.ErrorLogger;
import app.cache.CacheStrategies;
import callbacks.ShareListener;
import ads.AdHandle;
import sharing.ShareContent;
import utils.DisplayUtils;
import sharing.DeleteCallback;

public class SavedHistoryActivity extends Activity implements ShareListener {

    private GridView gridView;
    /**
     * Raw list of Uri entries filled by the loader thread; the adapter, share and delete paths all
     * read it by grid position.
     */
    private List savedImages;
    /**
     * Screen width in pixels minus 10dp, set in onCreate; each thumbnail is half this tall. On a
     * 1080-pixel screen where 10dp is 30 pixels, this is 1050 and each cell is 525 pixels tall.
     */
    int gridWidth;
    /**
     * Count at load time, read only by the dismiss listener; after a delete the empty state is
     * decided from savedImages.size() instead.
     */
    int savedCount = 0;
    /**
     * Both lower- and upper-case spellings are listed, so either case of extension is listed.
     */
    String[] imageExtensions = new String[]{"jpg", "jpeg", "png", "JPG", "JPEG", "PNG"};
    SharedPreferences preferences;
    private ThumbnailAdapter adapter;
    private long lastClickTime = 0;
    PosterMakerApplication app = null;
    private AdHandle adHandler = null;
    /**
     * -1 means nothing chosen. openImage and showOptionsDialog set it; onShareGranted, the delete
     * button and onDeleted read it. It must still point at the deleted entry when onDeleted runs.
     */
    private int selectedIndex = -1;
    TextView noImageText;
    RelativeLayout emptyLayout;
    private DeleteCallback deleteCallback;
    Typeface typeface;
    private ProgressDialog progress;

    private void loadSavedImages()
    {
        // Not cancelable, so the user cannot reach the grid before the list exists.
        progress= new ProgressDialog(SavedHistoryActivity.this);
        progress.setMessage(getResources().getString(R.string.plzwait));
        progress.setCancelable(false);
        progress.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Queried off the main thread; DATE_DESC puts the newest image at position 0, and
                // errors go to the ErrorLogger.
                savedImages = ShareContent.listImages(SavedHistoryActivity.this,"Poster Maker",imageExtensions, ShareContent.SortOrder.DATE_DESC,new ErrorLogger());
                savedCount=savedImages.size();
                // Dismissing here is what fires the listener below, which does the UI work.
                progress.dismiss();
            }
        }).start();

        progress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Creating the adapter only after loading means getCount never runs before
                // savedImages is assigned by this load.
                adapter = new SavedHistoryActivity.ThumbnailAdapter(SavedHistoryActivity.this);
                gridView.setAdapter(adapter);
                if(savedCount==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                }else{
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void shareImage(int position) {
        if (savedImages != null) {
            Intent i = new Intent(SavedHistoryActivity.this,ShareImageActivity.class);
            // The image Uri travels as the intent data, and the "way" extra marks the source as
            // the gallery.
            i.setData((Uri) savedImages.get(position));
            i.putExtra("way","Gallery");
            startActivity(i);
        }
    }

    private void openImage(int position)
    {
        // Stored because the interstitial path reaches onShareGranted without a position.
        selectedIndex = position;
        if (app != null)
        {
            // Passes this activity both as context and as the ShareListener; without the
            // application object the share opens at once.
            app.adManager.showInterstitial(this, this);
        } else {
            onShareGranted();
        }
    }

    /**
     * Holds a cell's two views in the row's tag so that recycled cells skip findViewById.
     */
    class ViewHolder {
        DynamicTemplateView imageView;
        RelativeLayout imageContainer;
    }

    class ThumbnailAdapter extends BaseAdapter {
        Context context;
        LayoutInflater inflater;

        public ThumbnailAdapter(Context c) {
            context = c;
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return savedImages.size();
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the Uri; callers read savedImages directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            SavedHistoryActivity.ViewHolder holder;
            // Inflates only when there is no recycled view; otherwise it reuses the holder stored
            // in the tag.
            if (convertView == null) {
                view = inflater.inflate(R.layout.grid_itemthumb, null);
                holder = new SavedHistoryActivity.ViewHolder();
                holder.imageView = view.findViewById(R.id.image);
                holder.imageContainer = view.findViewById(R.id.lay_image);
                view.setTag(holder);
            } else {
                holder = (SavedHistoryActivity.ViewHolder) view.getTag();
            }
            // Heights are reset on every call because a recycled view may come from any position.
            holder.imageContainer.getLayoutParams().height = gridWidth / 2;
            holder.imageView.getLayoutParams().height = gridWidth / 2;
            holder.imageView.setId(position);
            // Loads a 10% thumbnail first, shows the placeholder while loading and the error
            // drawable on failure. It bypasses the memory cache and uses the grid's disk-cache
            // strategy.
            Glide.with(context)
                    .load((Uri) savedImages.get(position)) //supply image path here
                    .diskCacheStrategy(CacheStrategies.GRID_THUMBNAILS)
                    .skipMemoryCache(true)
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .placeholder(R.drawable.img_placeholder)
                    .error(R.drawable.img_error)
                    .into(holder.imageView);
            return view;
        }
    }

    private void showOptionsDialog(int position,View view){
        // Set before the dialog opens so that Open and Delete act on the long-pressed item.
        selectedIndex = position;
        final Dialog optionsDialog = new Dialog(SavedHistoryActivity.this);
        optionsDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        optionsDialog.setContentView(R.layout.options_dialog);
        // The upload entry and its divider are hidden, leaving only Open, Delete and Cancel.
        optionsDialog.findViewById(R.id.upload).setVisibility(View.GONE);
        optionsDialog.findViewById(R.id.div_upload).setVisibility(View.GONE);
        TextView open=  optionsDialog.findViewById(R.id.open);
        open.setTypeface(typeface);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openImage(selectedIndex);
                optionsDialog.dismiss();
            }
        });
        TextView delete=  optionsDialog.findViewById(R.id.delete);
        delete.setTypeface(typeface);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The confirmation dialog opens before this one is dismissed; the Uri is taken
                // now, while selectedIndex still matches it.
                showDeleteDialog((Uri) savedImages.get(selectedIndex));
                optionsDialog.dismiss();
            }
        });
        TextView cancel=  optionsDialog.findViewById(R.id.cancel);
        cancel.setTypeface(typeface);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionsDialog.dismiss();
            }
        });
        // The animation style must be set before show() to take effect.
        optionsDialog.getWindow().getAttributes().windowAnimations = com.dalsarix.postermaker.R.style.DialogAnimation_;
        optionsDialog.show();
    }

    private void showDeleteDialog(final Uri file)
    {
        // No only cancels. Yes starts the delete, and the outcome arrives later through
        // deleteCallback.
        final Dialog deleteDialog = new Dialog(SavedHistoryActivity.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setCancelable(true);
        deleteDialog.setContentView(R.layout.error_dialog);
        TextView txt_app = deleteDialog.findViewById(R.id.txtapp);
        txt_app.setText(getResources().getString(R.string.delete));
        TextView msg_txt = deleteDialog.findViewById(R.id.txt);
        msg_txt.setText(getResources().getString(R.string.delete_confirm));
        Button no = deleteDialog.findViewById(R.id.btn_ok);
        no.setText(getResources().getString(R.string.no));
        no.setTypeface(typeface);
        no.setOnClickListener(
                new Button.OnClickListener() {
                    public void onClick(View v) {
                        deleteDialog.cancel();
                    }
                });
        Button yes = deleteDialog.findViewById(R.id.btn_conti);
        yes.setText(getResources().getString(R.string.yes));
        yes.setTypeface(typeface);
        yes.setOnClickListener(
                new Button.OnClickListener() {
                    public void onClick(View v) {
                        ShareContent.deleteImage(SavedHistoryActivity.this,file, deleteCallback,new ErrorLogger());
                        deleteDialog.dismiss();
                    }
                });
        // getWindow() is checked here because a dialog's window can be null, in which case the
        // default background and animation stay.
        if (deleteDialog.getWindow() != null)
        {
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            WindowManager.LayoutParams wlp = deleteDialog.getWindow().getAttributes();
            wlp.windowAnimations = R.style.DialogAnimation_;
        }
        deleteDialog.show();
    }

    // Ignores clicks that come within 1.5 seconds of the last accepted one
    private boolean isClickAllowed() {
        // If the last accepted click was at 10000 ms, a click at 11000 ms is ignored and leaves
        // lastClickTime unchanged, while one at 11600 ms is accepted.
        if (android.os.SystemClock.elapsedRealtime() - lastClickTime < 1500) {
            return false;
        }
        lastClickTime = android.os.SystemClock.elapsedRealtime();
        return true;
    }

    @Override
    public void onShareGranted() {
        // Guards against being called before any image was chosen.
        if(selectedIndex!=-1)
            shareImage(selectedIndex);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded to ShareContent so it can finish flows it started.
        ShareContent.handleActivityResult(requestCode, resultCode, data,new ErrorLogger());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen and no-title are requested before setContentView, because window features
        // cannot be requested after content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_saved_history);
        preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // The ad banner and interstitial are only used when the application is a
        // PosterMakerApplication.
        if(getApplication() instanceof PosterMakerApplication)
            app = (PosterMakerApplication)getApplication();
        if(app!=null)
            adHandler = app.adManager.createBanner(findViewById(R.id.ad_container));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        gridWidth = displayMetrics.widthPixels;
        // Leaves 10dp of horizontal margin out of the width used for cell heights.
        gridWidth -= DisplayUtils.dpToPx(this, 10.0F);
        noImageText = findViewById(R.id.no_image);
        emptyLayout = findViewById(R.id.rel_text);
        typeface = AssetLists.getBodyTypeface(this);
        noImageText.setTypeface(typeface);
        TextView title = findViewById(R.id.SavedPictures);
        title.setTypeface(AssetLists.getTitleTypeface(this));

        findViewById(R.id.btn_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        findViewById(R.id.btn_home).setOnClickListener(new View.OnClickListener() {
            // Home finishes with RESULT_OK, while back finishes without setting a result.
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        gridView = findViewById(R.id.gridView);
        // Loading starts before the listeners are attached, but the listeners only see items once
        // the dismiss listener sets the adapter.
        loadSavedImages();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (isClickAllowed()) {
                    openImage(position);
                }
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                showOptionsDialog(i,view);
                // Returning true consumes the long press, so the item-click handler does not also
                // open the image.
                return true;
            }
        });
        // Assigned here and used only when a delete finishes, long after onCreate returns.
        deleteCallback = new DeleteCallback() {
            @Override
            public void onDeleted() {
                // Removes by position, so the list and the grid shift down by one after the
                // deleted item.
                savedImages.remove(selectedIndex);
                adapter.notifyDataSetChanged();
                if(savedImages.size()==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                }else{
                    emptyLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDeleteFailed(String msg) {

                // The failure message is not shown; the user sees a generic toast and the list is
                // left as it was.
                Toast.makeText(SavedHistoryActivity.this,getResources().getString(R.string.del_error_toast),Toast.LENGTH_SHORT).show();
            }
        };
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismisses the progress dialog if loading is still showing it when the activity is
        // destroyed.
        progress.dismiss();
        if (adHandler != null)
            adHandler.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adHandler != null)
            adHandler.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Premium is checked on every resume; once the banner is removed and its handle set to
        // null, later pause, resume and destroy calls skip it.
        if (app != null && app.isPremium())
        {
            if (adHandler != null)
            {
                adHandler.remove();
                adHandler = null;
            }
        }
        else
        {
            if (adHandler != null)
                adHandler.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, just like the on-screen back button.
        finish();
    }
}
