/*
 * Lets the user pick one of two interface languages and saves the choice. On creation it reads the
 * stored language index from the "CashOn" preferences to set the hint and submit label. It also
 * adds a banner ad whose unit id comes from "MyPrefs", and fills the spinner through the inner
 * adapter. Submitting writes the spinner position under "languageindex" into both the "CashOn" and
 * "getpoints" preferences. It then starts StartScreen and finishes the host activity.
 */
package com.galleno.freerecharge.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ru.katso.livebutton.LiveButton;

public class LanguageFragment extends Fragment {

	private Spinner languageSpinner;
	/**
	 * Spinner positions map to these entries, so 0 (English) or 1 (Hindi) is the value saved as
	 * the language index, and that index selects entries from the BilingualMessages arrays.
	 */
	private static final String[] LANGUAGES = { "English", "Hindi" };
	SharedPreferences cashPrefs, pointsPrefs, settingsPrefs;
	private LiveButton submitButton;
	/**
	 * Read once in onCreateView and set to 0 when nothing has been stored.
	 */
	int languageIndex;
	TextView descriptionView;
	NavigationListener navigator;
	AdView adView;

	public LanguageFragment() {
	}

	/**
	 * Keeps the listener the header button uses to open the drawer; the no-argument constructor
	 * leaves it null.
	 */
	public LanguageFragment(NavigationListener navigator) {
		this.navigator = navigator;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		cashPrefs = getActivity().getSharedPreferences(
				"CashOn", 0);
		languageIndex = cashPrefs.getInt("languageindex", 0);
		View rootView = inflater.inflate(R.layout.language_fragment, container,
				false);
		pointsPrefs = getActivity().getSharedPreferences(
				"getpoints", 0);
		
		LinearLayout adLayout = (LinearLayout) rootView.findViewById(R.id.adView_wa);
		adView = new AdView(getActivity());
		settingsPrefs = getActivity().getSharedPreferences("MyPrefs", 0);
		// Falls back to "1" when no unit id has been stored.
		String RewardApp_AdMob_Id = settingsPrefs.getString("RewardApp_AdMob_Id", "1");
		adView.setAdSize(AdSize.BANNER);
	    adView.setAdUnitId(RewardApp_AdMob_Id);
	    adLayout.addView(adView);
	    adView.loadAd(new AdRequest.Builder().build());
		
		ImageButton drawerButton = (ImageButton) rootView
				.findViewById(R.id.btn_header_drawer);
		drawerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Without a navigator the button closes this activity and starts StartScreen
				// instead.
				if (navigator != null) {
					navigator.openDrawer();
				} else {
					getActivity().finish();
					Intent intent = new Intent(getActivity(),
							StartScreen.class);
					startActivity(intent);
				}
			}
		});
		
		submitButton = (LiveButton) rootView.findViewById(R.id.button_submit);
		descriptionView = (TextView) rootView
				.findViewById(R.id.descreption_language);
		// Uses the stored index, not the spinner selection, so these texts change only once submit
		// restarts the screens.
		descriptionView.setText(BilingualMessages.languageChangeHint[languageIndex]);
		submitButton.setText(BilingualMessages.submitLabel[languageIndex]);
		languageSpinner = (Spinner) rootView
				.findViewById(R.id.spinner_language);
		LanguageAdapter languageAdapter = new LanguageAdapter(getActivity());
		languageSpinner.setAdapter(languageAdapter);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both preference files receive the same position; commit() writes synchronously,
				// so the value is saved before StartScreen is started below.
				SharedPreferences.Editor cashEditor = cashPrefs.edit();
				cashEditor.putInt("languageindex",
						languageSpinner.getSelectedItemPosition());
				cashEditor.commit();
				SharedPreferences.Editor editor = pointsPrefs.edit();
				editor.putInt("languageindex",
						languageSpinner.getSelectedItemPosition());
				editor.commit();
				Intent myIntent = new Intent(getActivity(), StartScreen.class);
				startActivity(myIntent);
				LanguageFragment.this.getActivity().finish();
			}
		});

		return rootView;
	}

	/**
	 * Supplies one row per entry of LANGUAGES; the spinner position is the language index that
	 * submit saves.
	 */
	private class LanguageAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public LanguageAdapter(Activity context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return LANGUAGES.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the language name.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row;
			// A new row is inflated and the font is loaded from assets on every call; convertView
			// is not reused.
			row = inflater.inflate(R.layout.my_spinner_style, null);
			Typeface typeF = Typeface.createFromAsset(getActivity()
					.getAssets(), "fonts/baarsb_.TTF");
			TextView text = (TextView) row.findViewById(R.id.textView1);
			text.setTypeface(typeF);
			text.setText(LANGUAGES[position]);

			return row;
		}

	}
}
