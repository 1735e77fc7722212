/*
 * Shows a rate-the-app screen with a banner ad, localized texts and a button that opens this app's
 * store page. onCreateView loads the ad, then binds the views, reads the language, sets the
 * listeners and applies the texts, in that order. applyLanguage() has to come after both
 * bindViews() and loadPreferences(). The first tap on the rate button writes two "1" flags to the
 * "CashOn" preferences.
 */
package com.galleno.freerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ru.katso.livebutton.LiveButton;

/**
 * ValidFragment is suppressed because of the constructor that takes a NavigationListener. The
 * system recreates the fragment through the no-argument one, which leaves callback null.
 */
@SuppressLint("ValidFragment")
public class RateFragment extends Fragment {
	
	View rootView;
	ImageButton drawerButton;
	LiveButton fiveStarButton;
	TextView descriptionText;
	TextView noteText;
	AdView adView;
	int languageIndex;
	/**
	 * prefs is the "CashOn" file, which holds the language and the rating flags. myPrefs holds the
	 * ad unit id.
	 */
	SharedPreferences prefs, myPrefs;
	NavigationListener callback;
	
	public RateFragment() { }

	public RateFragment(NavigationListener callback) {
		this.callback = callback;
	}

	private void bindViews() {
		fiveStarButton = (LiveButton) rootView.findViewById(R.id.fivestar_btn);
		drawerButton = (ImageButton) rootView.findViewById(R.id.btn_header_drawer);
		descriptionText = (TextView) rootView.findViewById(R.id.description_rate);
		noteText = (TextView) rootView.findViewById(R.id.note_rate);
	}

	private void loadPreferences() {
		prefs = getActivity().getSharedPreferences("CashOn", Context.MODE_PRIVATE);
		languageIndex = prefs.getInt("languageindex", 0);
	}

	private void applyLanguage() {
		// languageIndex defaults to 0 and indexes every BilingualMessages array, so each array needs
		// an entry for every index that can be stored.
		fiveStarButton.setText(BilingualMessages.rateNowLabel[languageIndex]);
		descriptionText.setText(BilingualMessages.rateAppReminder[languageIndex]);
		noteText.setText(BilingualMessages.ratingNoPointsNote[languageIndex]);
	}

	private void setListeners() {
		drawerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.openDrawer();
				} else {
					getActivity().finish();
					Intent i = new Intent(
							getActivity(),
							StartScreen.class);
					startActivity(i);
				}
			}
		});

		fiveStarButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the running app's own package name, so the store page that opens is this
				// app's.
				String pckg = getActivity().getPackageName();
				try {
					// Opens the market: scheme first and falls back to the Play web page when no
					// store app handles it.
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + pckg)));
				} catch (android.content.ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ pckg)));
				}
				// Only an unset or "0" flag triggers the write, so repeated taps leave it alone.
				// commit() writes synchronously before onClick returns.
				String done = prefs.getString("is5stardone", "0");
				if (done.equals("0")) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("5stardone", "1");
					editor.putString("is5stardone", "1");
					editor.commit();
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				   WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		rootView = inflater.inflate(R.layout.five_star_fragment, container, false);
		LinearLayout adLayout = (LinearLayout) rootView.findViewById(R.id.adView_wa);
		adView = new AdView(getActivity());
		myPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		String ad_ID = myPrefs.getString("RewardApp_AdMob_Id", "1");
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(ad_ID);
		adLayout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		bindViews();
		loadPreferences();
		setListeners();
		// Runs last, after bindViews() and loadPreferences() have set the views and languageIndex
		// that it reads.
		applyLanguage();
		return rootView;
	}
}
