/*
 * Shows the lucky-draw screen. It inflates the layout and reads the stored language index from the
 * "CashOn" preferences. It sets the description, button and alert-title texts from
 * BilingualMessages in that language. The header button opens the navigation drawer through the
 * listener, or finishes the activity and starts StartScreen when no listener was given.
 */
package com.galleno.freerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;

import ru.katso.livebutton.LiveButton;

public class LuckyDrawFragment extends Fragment implements RetryListener {
	View rootView;
	/**
	 * Index into the BilingualMessages arrays, read in onCreateView and set to 0 when none is
	 * stored.
	 */
	int languageIndex;
	SharedPreferences cashPrefs;
	LiveButton drawButton;
	TextView noTaskText, drawDescription, offersMessage;
	LinearLayout drawLayout, noOffersLayout;
	EarnMoneyDbHelper dbHelper;
	NavigationListener navigator;

	public LuckyDrawFragment() {
	}

	@SuppressLint("ValidFragment")
	public LuckyDrawFragment(NavigationListener navigator) {
		this.navigator = navigator;
	}

	/**
	 * Reads the three views and languageIndex, so it must run after both are set up; onCreateView
	 * calls it last.
	 */
	private void updateTexts() {
		drawDescription.setText(BilingualMessages.luckyDrawInfo[languageIndex]);
		drawButton.setText(BilingualMessages.clickHereLabel[languageIndex]);
		noTaskText.setText(BilingualMessages.alertTitle[languageIndex]);
	}

	@Override
	public void onRetry() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		rootView = inflater.inflate(R.layout.lucky_draw_fragment, container,
				false);
		cashPrefs = getActivity().getSharedPreferences("CashOn", 0);
		languageIndex = cashPrefs.getInt("languageindex", 0);
		// Created per view creation with the host activity as context.
		dbHelper = new EarnMoneyDbHelper(getActivity());

		ImageButton drawerButton = (ImageButton) rootView
				.findViewById(R.id.btn_header_drawer);
		drawerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A null navigator means this fragment was built with the no-argument constructor.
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
		drawDescription = (TextView) rootView.findViewById(R.id.draw_descreption);
		drawButton = (LiveButton) rootView.findViewById(R.id.draw_button);
		noTaskText = (TextView) rootView.findViewById(R.id.notask1);
		offersMessage = (TextView) rootView.findViewById(R.id.textView_offers_msg);
		drawLayout = (LinearLayout) rootView.findViewById(R.id.draw_layout);
		noOffersLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_nooffers);
		// Runs after every findViewById above, since updateTexts dereferences three of these
		// views.
		updateTexts();
		return rootView;
	}
}
