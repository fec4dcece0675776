/*
 * Shows a grid of background thumbnails and passes a tapped background to the host activity, which
 * must implement GradientCallback. onCreateView builds the grid with a PickerThumbAdapter and a
 * tap listener that ignores taps within 1500 ms of the last accepted one. The last argument of
 * applyGradient is true for positions above 8 when the user is not premium. setUserVisibleHint
 * rebuilds the adapter once, when the fragment becomes visible and a premium state is first seen.
 * backgroundLoaded is shared by onCreateView and setUserVisibleHint so that this rebuild runs at
 * most once.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import app.adapters.PickerThumbAdapter;

import com.dalsarix.postermaker.R;
import com.dalsarix.postermaker.main.PosterMakerApplication;

/**
 * Fragment showing a grid of background images.
 */
public class BackgroundFragment extends Fragment {

    /**
     * Stays null when the application is not a PosterMakerApplication, and every premium check
     * then counts the user as not premium.
     */
    PosterMakerApplication application;

    private GridView gridView;
    Activity hostActivity;
    /**
     * True once the grid has been built for a premium user, either at view creation or in
     * setUserVisibleHint.
     */
    private boolean backgroundLoaded = false;
    GradientCallback host;
    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;
    Typeface typeface;

    private long lastClickTime = 0;

    private boolean isClickAllowed() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1500) { // Prevent double click within 1500ms
            return false;
        }
        // The time is stored only for an accepted tap, so rejected taps don't extend the window:
        // with an accepted tap at 10000 ms, a tap at 11000 is rejected and one at 11500 is
        // accepted.
        lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }
    @Override
    public void onAttach( Context activity) {
        super.onAttach(activity);
        // A Context that is not an Activity would throw ClassCastException here.
        hostActivity = (Activity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_backgund, container, false);

        if (getActivity()!=null && getActivity().getApplication()instanceof PosterMakerApplication) {
            application = (PosterMakerApplication) getActivity().getApplication();

        }
        prefsEditor = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
        prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        // A user who is already premium needs no later rebuild, so the flag starts true.
        backgroundLoaded = application != null && application.isPremium();

        typeface = AssetLists.getBodyTypeface(getActivity());

        // Throws ClassCastException if the host activity does not implement GradientCallback.
        host = (GradientCallback) getActivity();
        gridView = rootView.findViewById(R.id.gridview);

        PickerThumbAdapter adapter = new PickerThumbAdapter(getActivity(), "Background", application);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, final int position, long id) {
                if (isClickAllowed()) {
                    // Positions 0 to 8 always pass false; for example, position 9 passes true for
                    // a user who is not premium and false for a premium user.
                    if (position > 8 && (application == null || !application.isPremium())) {
                        host.applyGradient(AssetLists.backgrounds[position],
                                "Background", "", null, null, "", 0, "", true);
                    } else {
                        host.applyGradient(AssetLists.backgrounds[position],
                                "Background", "", null, null, "", 0, "", false);
                    }
                }
            }
        });

        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls before onCreateView find gridView null, and calls before attach find hostActivity
        // null; the NullPointerException this throws is logged rather than crashing.
        try {
            // Rebuilds the grid once, the first time the fragment is visible and a purchase is
            // seen. backgroundLoaded stops repeats.
            if (isVisibleToUser && !backgroundLoaded) {
                if (getActivity() != null) {

                    // Falls back to the Activity stored by onAttach when getActivity() is null.
                    hostActivity = getActivity();

                }
                prefs = hostActivity.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);

                if (application != null && application.isPremium()) {
                    backgroundLoaded = true;
                    PickerThumbAdapter adapter = new PickerThumbAdapter(hostActivity, "Background", application);
                    gridView.setAdapter(adapter);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            new ErrorLogger().log(e, "Exception");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity)  {
        super.onAttach(activity);
        hostActivity = activity;
    }

    /**
     * Needs onCreateView to have run first, since gridView is null until then.
     */
    public void refreshGrid() {
        ((PickerThumbAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setMenuVisibility(final boolean visible)
    {
        super.setMenuVisibility(visible);
    }

}
