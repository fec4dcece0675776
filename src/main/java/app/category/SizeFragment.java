/*
 * Shows a tabbed grid of size options in which each of sixteen tabs maps to one AssetLists size
 * array, and choosing a tab builds a fresh SizeAdapter for a three-column grid. The lock state of
 * the rows comes from the application's premium status when each adapter is built. The reward flag
 * sent with each pick comes from that same status, read again at tap time. Picks, resets and six
 * fixed size buttons all report to the hosting activity through OptionListener. Destroying the
 * view or the fragment clears Glide's caches and requests garbage collection.
 */
package app.category;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.msl.demo.view.TabHost;
import com.dalsarix.postermaker.R;
import com.dalsarix.postermaker.main.NpaGridLayoutManager;
import com.dalsarix.postermaker.main.PosterMakerApplication;

import app.fragments.AssetLists;
import app.fragments.ErrorLogger;

public class SizeFragment extends Fragment implements View.OnClickListener {

    View rootView;
    /**
     * Set to the hosting activity in onCreateView, and every callback in this class goes through
     * it.
     */
    OptionListener listener;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    private RecyclerView recyclerView;
    private SizeAdapter adapter;
    /**
     * Stays null when the Application is not a PosterMakerApplication, and then every premium
     * check in this class counts as not premium.
     */
    PosterMakerApplication app = null;

    /**
     * Glide requires the disk cache to be cleared off the main thread, so that work runs on a new
     * thread, while the memory cache is cleared here on the calling thread. Errors from either are
     * logged, and finalization and garbage collection are requested in every case.
     */
    public void releaseMemory() {
        try {
            // Captured once so that the background thread and clearMemory use the same context.
            final Context context = getActivity();
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Glide.get(context).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        new ErrorLogger().log(e, "Exception");
                    }
                }
            }).start();
            Glide.get(context).clearMemory();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            new ErrorLogger().log(e, "Exception");
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorLogger().log(e, "Exception");
        }
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.size_options_grid, container, false);

        // Throws ClassCastException if the activity does not implement OptionListener.
        listener = (OptionListener) getActivity();

        // The editor and the reader use the same file name.
        prefsEditor = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
        prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);

        TextView txt_premium = rootView.findViewById(R.id.txt_premium);
        Typeface defaultFont = AssetLists.getTypeface(getActivity(), "defaultfont.ttf");
        txt_premium.setTypeface(defaultFont);

        // All six buttons share onClick, which reports the tag of the tapped button.
        View size1 = rootView.findViewById(R.id.size_btn01);
        size1.setOnClickListener(this);
        View size2 = rootView.findViewById(R.id.size_btn02);
        size2.setOnClickListener(this);
        View size3 = rootView.findViewById(R.id.size_btn03);
        size3.setOnClickListener(this);
        View size4 = rootView.findViewById(R.id.size_btn04);
        size4.setOnClickListener(this);
        View size5 = rootView.findViewById(R.id.size_btn05);
        size5.setOnClickListener(this);
        View size6 = rootView.findViewById(R.id.size_btn06);
        size6.setOnClickListener(this);

        // Tabs are added in the same order as the cases in onTabClick, so index 0 is the Facebook
        // list and index 15 is the info list. Reordering one without the other would pair tab
        // names with the wrong lists.
        Resources res = getActivity().getResources();
        TabHost tabhost = rootView.findViewById(R.id.tabhost);
        tabhost.setTabFont(AssetLists.getTabFont(getActivity()));
        tabhost.addTab(res.getString(R.string.txt_facebook));
        tabhost.addTab(res.getString(R.string.txt_insta));
        tabhost.addTab(res.getString(R.string.txt_youtube));
        tabhost.addTab(res.getString(R.string.txt_twitter));
        tabhost.addTab(res.getString(R.string.txt_link));
        tabhost.addTab(res.getString(R.string.txt_twi));
        tabhost.addTab(res.getString(R.string.txt_paper));
        tabhost.addTab(res.getString(R.string.txt_letter));
        tabhost.addTab(res.getString(R.string.txt_device));
        tabhost.addTab(res.getString(R.string.txt_desk));
        tabhost.addTab(res.getString(R.string.txt_logosize));
        tabhost.addTab(res.getString(R.string.txt_google));
        tabhost.addTab(res.getString(R.string.txt_tumbler));
        tabhost.addTab(res.getString(R.string.txt_pinterst));
        tabhost.addTab(res.getString(R.string.txt_present));
        tabhost.addTab(res.getString(R.string.txt_info));

        // Items fill rows of three, so a list of seven options takes three rows.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        int numberOfColumns = 3;
        RecyclerView.LayoutManager layoutManagertwo = new NpaGridLayoutManager(getActivity(), numberOfColumns);
        recyclerView.setLayoutManager(layoutManagertwo);

        if (getActivity().getApplication() instanceof PosterMakerApplication) {
            app = (PosterMakerApplication) getActivity().getApplication();
        }

        // Premium users get an unlocked adapter, and everyone else, including the case where app
        // is null, gets every row locked. The first list shown is the Facebook sizes, matching tab
        // 0.
        if (app != null && app.isPremium()) {
            adapter = new SizeAdapter(getActivity(), AssetLists.getFacebookSizes(getActivity()), false);
        } else {
            adapter = new SizeAdapter(getActivity(), AssetLists.getFacebookSizes(getActivity()), true);
        }
        recyclerView.setAdapter(adapter);
        adapter.setListener(new SizeAdapter.ItemClickListener() {

            @Override
            public void onItemClick(int position, SizeOption info) {
                // Premium status is read again at tap time, so the flag follows the current status
                // even if the lock icons were drawn under an older one.
                if (app != null && app.isPremium()) {
                    // The second argument is true when locked.
                    listener.onOptionSelected(info.getKey(), false);
                } else {
                    listener.onOptionSelected(info.getKey(), true);
                }
            }
        });

        tabhost.setOnTabClickListener(new TabHost.OnTabClickListener() {

            @Override
            public void onTabClick(int index, String category) {
                // Each tap replaces the whole adapter instead of swapping its data, so the lock
                // flag is recomputed from the current premium status and a new click listener has
                // to be attached.
                SizeOption[] array = null;
                // For example, index 11 loads the Google sizes, matching the twelfth tab added.
                switch (index) {
                    case 0:
                        array = AssetLists.getFacebookSizes(getActivity());
                        break;
                    case 1:
                        array = AssetLists.getInstaSizes(getActivity());
                        break;
                    case 2:
                        array = AssetLists.getYoutubeSizes(getActivity());
                        break;
                    case 3:
                        array = AssetLists.getTwitterSizes(getActivity());
                        break;
                    case 4:
                        array = AssetLists.getLinkSizes(getActivity());
                        break;
                    case 5:
                        array = AssetLists.getTwiSizes(getActivity());
                        break;
                    case 6:
                        array = AssetLists.getPaperSizes(getActivity());
                        break;
                    case 7:
                        array = AssetLists.getLetterSizes(getActivity());
                        break;
                    case 8:
                        array = AssetLists.getDeviceSizes(getActivity());
                        break;
                    case 9:
                        array = AssetLists.getDeskSizes(getActivity());
                        break;
                    case 10:
                        array = AssetLists.getLogoSizes(getActivity());
                        break;
                    case 11:
                        array = AssetLists.getGoogleSizes(getActivity());
                        break;
                    case 12:
                        array = AssetLists.getTumblerSizes(getActivity());
                        break;
                    case 13:
                        array = AssetLists.getPinterestSizes(getActivity());
                        break;
                    case 14:
                        array = AssetLists.getPresentSizes(getActivity());
                        break;
                    case 15:
                        array = AssetLists.getInfoSizes(getActivity());
                        break;
                    default:
                        break;
                }

                if (app != null && app.isPremium()) {
                    adapter = new SizeAdapter(getActivity(), array, false);
                } else {
                    adapter = new SizeAdapter(getActivity(), array, true);
                }
                recyclerView.setAdapter(adapter);
                // Listeners belong to the adapter, so each new adapter needs its own, or taps on
                // it would reach no listener.
                adapter.setListener(new SizeAdapter.ItemClickListener() {

                    @Override
                    public void onItemClick(int position, SizeOption info) {
                        if (app != null && app.isPremium()) {
                            listener.onOptionSelected(info.getKey(), false);
                        } else {
                            listener.onOptionSelected(info.getKey(), true);
                        }
                    }
                });
            }
        });

        // Marks the first tab as selected, in agreement with the Facebook list already shown.
        tabhost.setTabSelected(0);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseMemory also runs in onDestroyView, so tearing down the view and then the fragment
        // clears the caches twice.
        releaseMemory();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the caches as soon as the view is gone, even if the fragment itself is kept.
        releaseMemory();
    }

    /**
     * Unlocks only the adapter that is showing now. The next tab click rebuilds the adapter from
     * app.isPremium().
     */
    public void resetSelection() {
        // The adapter is null until onCreateView has built the first one.
        if (adapter != null)
            adapter.setLocked(false);

        // The activity is notified only after the current rows have been marked unlocked.
        listener.onResetRequested();
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id are ignored.
        switch (v.getId()) {

            case R.id.size_btn01:
            case R.id.size_btn02:
            case R.id.size_btn03:
            case R.id.size_btn04:
            case R.id.size_btn05:
            case R.id.size_btn06:
                // The tag set on the tapped button is sent as a string.
                listener.onSizeTagSelected(v.getTag().toString());
                break;
        }
    }
}
