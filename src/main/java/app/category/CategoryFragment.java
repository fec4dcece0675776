/*
 * Shows one category of poster templates in a grid and reports the tapped template to the host
 * activity. onCreateView reads the "categoryName" argument and picks the matching template array
 * from AssetLists, along with a "white" color theme for a few categories. It then builds a
 * SnapAdapter over that array and installs a click handler that calls ItemListener.onItemPicked
 * with a locked flag. Premium status is cached in isPremium when the view is created. It is
 * checked again when a premium purchase result arrives or the page becomes visible, and the
 * adapter is then refreshed or rebuilt. releaseResources runs from both onDestroyView and
 * onDestroy, so it must tolerate a second call.
 */
package app.category;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bumptech.glide.Glide;
import com.dalsarix.postermaker.R;
import com.dalsarix.postermaker.main.MainActivity;
import com.dalsarix.postermaker.main.PosterMakerApplication;

import app.fragments.AssetLists;
import app.fragments.ErrorLogger;

import java.util.ArrayList;

public class CategoryFragment extends Fragment {

    /**
     * Template names of the chosen category, indexed by grid position; if categoryName matches
     * none of the names in onCreateView, this keeps its previous value, which is null on first
     * creation.
     */
    String[] templates;
    /**
     * Starts as "colored"; only the sports, shape and white categories switch it to "white", and
     * the value is passed with every pick.
     */
    String colorTheme = "colored";
    String categoryName;
    PosterMakerApplication app;
    /**
     * Premium status as of the last check; setUserVisibleHint only rebuilds the adapter while this
     * is false, so the rebuild happens at most once until onCreateView recomputes it.
     */
    private boolean isPremium = false;
    ArrayList imagePaths = new ArrayList();
    ArrayList thumbnails = new ArrayList();
    ArrayList bitmaps = new ArrayList();
    Activity activity;
    SnapAdapter adapter;
    ItemListener listener;


    GridView gridView;

    //Release resources
    public void releaseResources(){

        try{

            //clean up glide resources
            final Context context = getActivity();
            // Glide requires clearDiskCache to run off the main thread, so it runs on a new
            // thread; the context is captured once here so the thread does not call getActivity
            // later.
            new Thread(new Runnable() {
                @Override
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
            // Unlike the disk clear, Glide requires clearMemory to run on the main thread, which
            // is where the lifecycle callbacks invoke this method.
            Glide.get(context).clearMemory();


            gridView = null;

            //Destroy adapter
            if (adapter != null){

                // Clears the adapter's stored holder views before dropping the adapter; each step
                // null-checks, so a second call after onDestroyView finds everything null and
                // skips it.
                if (adapter.holder != null){

                    if (adapter.holder.thumbnail != null){
                        adapter.holder.thumbnail = null;
                    }

                    if (adapter.holder.lockIcon != null){
                        adapter.holder.lockIcon = null;
                    }

                    adapter.holder = null;
                }

                adapter = null;
            }

            // The lists are only cleared, never set to null, so a repeated call and a later
            // onCreateView still work with the same list objects.
            imagePaths.clear();
            thumbnails.clear();
            bitmaps.clear();


        }catch (OutOfMemoryError oe){
            oe.printStackTrace();
            new ErrorLogger().log(oe, "Exception");

        }catch (Exception e){
            e.printStackTrace();
            new ErrorLogger().log(e, "Exception");
        }

        // Requests finalization and garbage collection once the references above are dropped; the
        // JVM is free to ignore both requests.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result for MainActivity.PREMIUM_REQUEST is handled, and only if the
        // application now reports premium.
        if (resultCode == Activity.RESULT_OK){

            if (requestCode == MainActivity.PREMIUM_REQUEST) {

                try {
                    if (app != null && app.isPremium()) {
                        // Refreshes the current adapter in place, unlike setUserVisibleHint, which
                        // builds a new one; isPremium is not updated here.
                        adapter.refresh();
                    }
                }catch (Exception | Error e){
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity = (Activity)context;
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.item_frag, container, false);

        // Requires an arguments bundle: without one getString throws, and without the key
        // categoryName is null and the first equals below throws.
        categoryName = getArguments().getString("categoryName");

        // The host activity must implement ItemListener, otherwise this cast throws
        // ClassCastException.
        listener = (ItemListener) getActivity();

        gridView = v.findViewById(R.id.grid);

        if (getActivity() != null) {
            // app stays null unless the Application is a PosterMakerApplication; every later
            // premium check treats a null app as not premium.
            if (getActivity().getApplication() instanceof PosterMakerApplication) {
                app = (PosterMakerApplication) getActivity().getApplication();
            }
        }

        // Premium check (isPremium)
        isPremium = (app != null) && (app.isPremium());

        // Pick the template list of the category
        if (categoryName.equals("offer")) {
            templates = AssetLists.offerTemplates;
        } else if (categoryName.equals("sale")) {
            templates = AssetLists.saleTemplates;
        } else if (categoryName.equals("banner")) {
            templates = AssetLists.bannerTemplates;
        } else if (categoryName.equals("sports")) {
            templates = AssetLists.sportsTemplates;
            colorTheme = "white";
        } else if (categoryName.equals("ribbon")) {
            templates = AssetLists.ribbonTemplates;
        } else if (categoryName.equals("birth")) {
            templates = AssetLists.birthdayTemplates;
        } else if (categoryName.equals("decorat")) {
            templates = AssetLists.decorationTemplates;
        } else if (categoryName.equals("party")) {
            templates = AssetLists.partyTemplates;
        } else if (categoryName.equals("music")) {
            templates = AssetLists.musicTemplates;
        } else if (categoryName.equals("festival")) {
            templates = AssetLists.festivalTemplates;
        } else if (categoryName.equals("love")) {
            templates = AssetLists.loveTemplates;
        } else if (categoryName.equals("college")) {
            templates = AssetLists.collegeTemplates;
        } else if (categoryName.equals("circle")) {
            templates = AssetLists.circleTemplates;
        } else if (categoryName.equals("coffee")) {
            templates = AssetLists.coffeeTemplates;
        } else if (categoryName.equals("cares")) {
            templates = AssetLists.caresTemplates;
        } else if (categoryName.equals("nature")) {
            templates = AssetLists.natureTemplates;
        } else if (categoryName.equals("word")) {
            templates = AssetLists.wordTemplates;
        }else if (categoryName.equals("hallow")) {
            templates = AssetLists.halloweenTemplates;
        }else if (categoryName.equals("animal")) {
            templates = AssetLists.animalTemplates;
        }else if (categoryName.equals("cartoon")) {
            templates = AssetLists.cartoonTemplates;
        }else if (categoryName.equals("shape")) {
            templates = AssetLists.shapeTemplates;
            colorTheme = "white";
        }else if (categoryName.equals("white")) {
            templates = AssetLists.whiteTemplates;
            colorTheme = "white";
        }else if (categoryName.equals("easter")) {
            templates = AssetLists.easterTemplates;
        }else if (categoryName.equals("food")) {
            templates = AssetLists.foodTemplates;
        }

        //Set adapter
        adapter = new SnapAdapter(getActivity(), templates, thumbnails, app);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent, View v, final int
                    position, long id) {

                // Every category except "img" applies the lock rule; for "img" the path from
                // imagePaths at the same position is sent as the third argument, and the pick is
                // never locked.
                if (!categoryName.equals("img")) {

                    //Items from index 9 on are locked
                    if (position > 8){

                        //Premium check
                        if (app == null || !app.isPremium()){
                            // Example: a non-premium user tapping position 9, the tenth item, gets
                            // onItemPicked with locked true, and the return skips the unlocked
                            // call below; positions 0 to 8 always arrive unlocked.
                            listener.onItemPicked(templates[position], colorTheme, "", true);
                            return;
                        }
                    }
                    listener.onItemPicked(templates[position], colorTheme, "", false);

                }
                else {

                    listener.onItemPicked(templates[position], colorTheme, (String) imagePaths.get(position), false);

                }
            }

        });

        return v;
    }


    //Release resources
    @Override
    public void onDestroy() {
        super.onDestroy();

        //Release resources
        releaseResources();

    }


    //Release resources
    @Override
    public void onDestroyView() {
        // onDestroyView and onDestroy both call releaseResources, so on a full teardown it runs
        // twice.
        super.onDestroyView();

        //Release resources
        releaseResources();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {

            try{

                // Only a user who was not premium at the last check is rechecked; on becoming
                // premium, a new adapter is built over the same templates and thumbnails and then
                // refreshed.
                if (!isPremium) {

                    if (getActivity() != null){
                        activity = getActivity();
                    }

                    boolean premiumNow = (app != null) && (app.isPremium());

                    // gridView is null before onCreateView and after releaseResources; in that
                    // case nothing is rebuilt, and isPremium stays false, so a later visible call
                    // tries again.
                    if ((premiumNow) && (gridView != null)){
                        isPremium = premiumNow;

                        //Set adapter
                        adapter = new SnapAdapter(activity, templates, thumbnails, app);
                        gridView.setAdapter(adapter);
                        adapter.refresh();
                    }

                }
            }catch (NullPointerException e){
                e.printStackTrace();
                new ErrorLogger().log(e, "Exception");
            }

        }
    }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // This older Activity overload also stores the host, so activity is set whichever onAttach the
    // platform calls.
    this.activity = activity;
  }

}
