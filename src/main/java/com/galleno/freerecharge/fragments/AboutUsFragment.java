/*
 * Shows a static about screen. onCreateView reads the language index from the "CashOn" preferences
 * and adds a banner ad whose unit id comes from "MyPrefs". It then finds the three text views,
 * wires the header button and calls setupTexts, which applies fonts and the version text.
 * setupTexts has to run after the views are found, because it writes to those fields. The header
 * button asks the NavigationListener given to the constructor to open its drawer; with no host it
 * finishes the activity and starts StartScreen.
 */
package com.galleno.freerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Lint's ValidFragment check is silenced because of the listener-taking constructor; a fragment
 * re-created by the system goes through the no-argument constructor, so host stays null and the
 * header button takes its fallback path.
 */
@SuppressLint("ValidFragment")
public class AboutUsFragment extends Fragment {
    SharedPreferences myPrefs,cashOnPrefs;
    AdView adView;
    int languageIndex;
    TextView versionView, appNameView, descriptionView;
    NavigationListener host;

    public AboutUsFragment(){

    }

    public AboutUsFragment(NavigationListener currentNavigationHost){
        super();
        host = currentNavigationHost;
    }

    private void setupTexts(){
        Typeface typeface, typeface2;
        // Both typefaces are created from the app's assets each time this runs, which is once per
        // onCreateView.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        typeface2 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        

        versionView.setTypeface(typeface);
        appNameView.setTypeface(typeface2);
        descriptionView.setTypeface(typeface2);
        versionView.setText("Version 1.2");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View rootView = inflater.inflate(R.layout.about_us_fragment, container, false);
        cashOnPrefs = getActivity().getSharedPreferences("CashOn", 0);
        languageIndex = cashOnPrefs.getInt("languageindex",0);
        
        LinearLayout lin_wa_adView = (LinearLayout) rootView.findViewById(R.id.adView_wa);
        adView = new AdView(getActivity());
        myPrefs = getActivity().getSharedPreferences("MyPrefs", 0);
        // The ad unit id falls back to "1" when none has been stored under "RewardApp_AdMob_Id".
        String add_id = myPrefs.getString("RewardApp_AdMob_Id", "1");
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(add_id);
        lin_wa_adView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

        versionView = (TextView) rootView.findViewById(R.id.vsn);
        appNameView = (TextView) rootView.findViewById(R.id.an);
        descriptionView = (TextView) rootView.findViewById(R.id.p1);
        ImageButton header_drawer = (ImageButton) rootView.findViewById(R.id.btn_header_drawer);
        header_drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(host != null)
                    host.openDrawer();
                else {
                    // The current activity is finished before StartScreen is started, so
                    // StartScreen replaces this screen rather than opening on top of it.
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), StartScreen.class);
                    startActivity(intent);
                }
            }
        });
        setupTexts();
        return rootView;
    }

}
