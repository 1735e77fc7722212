/*
 * Shows the friends at one chosen level, picked by the "userid" extra from "1" to "10". onCreate
 * reads the language index, adds a banner ad and wires the back button. It then sets the level's
 * description, takes the matching static list from Earn_by_level and starts LoadFriendsTask. That
 * task hides all content and shows a spinner, does no work in the background, and afterwards shows
 * either the list through LevelFriendAdapter with its description, or the empty-list panel.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galleno.freerecharge.adapter.LevelFriendAdapter;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.AddressInfo;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class Level_friendlist_activity extends Activity {
	ListView friendList;
	TextView noListTitle, noListMessage;	
	SpotsDialog progressDialog;

	String userName,userId;
	LinearLayout noListLayout, descriptionLayout;
	/**
	 * Holds a reference to one of Earn_by_level's static lists, not a copy, so changes made to
	 * that list show here.
	 */
	ArrayList<AddressInfo> friends;

	SharedPreferences myPrefs;
	AdView adView;
	int languageIndex;



	/**
	 * Sets only the empty-list texts; the description text is set per level in onCreate.
	 */
	private void applyLabels() {
		noListTitle.setText(BilingualMessages.friendsListUnavailable[languageIndex]);
		noListMessage.setText(BilingualMessages.noFriendsMessage[languageIndex]);


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_friend_list);

		// Read before any text is set, since every BilingualMessages lookup below indexes with it.
		languageIndex = this.getSharedPreferences("CashOn", 0).getInt("languageindex", 0);
		LinearLayout ll = (LinearLayout)findViewById(R.id.adView_wa);
		adView = new AdView(this);
		myPrefs = getSharedPreferences("MyPrefs", 0);
		String id = myPrefs.getString("RewardApp_AdMob_Id", "1");
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(id);

		ll.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());

		descriptionLayout = (LinearLayout) findViewById(R.id.layout_descreption);
		noListLayout = (LinearLayout) findViewById(R.id.linear_layout_No_list);
		noListTitle = (TextView) findViewById(R.id.nolist_1);
		noListMessage = (TextView) findViewById(R.id.nolist);
		ImageButton header_drawer = (ImageButton) findViewById(R.id.btn_header_drawer);
		header_drawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Precondition: the launching intent carries extras with a "userid" string; "username" is
		// stored but not read elsewhere in this class.
		Bundle extras = getIntent().getExtras();
		userId = extras.getString("userid");
		userName = extras.getString("username");

		TextView description = (TextView) findViewById(R.id.descreption);
		// Each level string selects its own description and list through independent checks; a
		// value outside "1" to "10" leaves friends unassigned.
		if(userId.equals("1")){
			description.setText(BilingualMessages.level1EarningsNote[languageIndex]);
			friends = Earn_by_level.level1Friends;
		}
		if(userId.equals("2")){
			description.setText(BilingualMessages.level2EarningsNote[languageIndex]);
			friends = Earn_by_level.level2Friends;
		}
		if(userId.equals("3")){
			description.setText(BilingualMessages.level3EarningsNote[languageIndex]);
			friends = Earn_by_level.level3Friends;
		}
		if(userId.equals("4")){
			description.setText(BilingualMessages.level4EarningsNote[languageIndex]);
			friends = Earn_by_level.level4Friends;
		}
		if(userId.equals("5")){
			description.setText(BilingualMessages.level5EarningsNote[languageIndex]);
			friends = Earn_by_level.level5Friends;
		}
		if(userId.equals("6")){
			description.setText(BilingualMessages.level6EarningsNote[languageIndex]);
			friends = Earn_by_level.level6Friends;
		}
		if(userId.equals("7")){
			description.setText(BilingualMessages.level7EarningsNote[languageIndex]);
			friends = Earn_by_level.level7Friends;
		}
		if(userId.equals("8")){
			description.setText(BilingualMessages.level8EarningsNote[languageIndex]);
			friends = Earn_by_level.level8Friends;
		}
		if(userId.equals("9")){
			description.setText(BilingualMessages.level9EarningsNote[languageIndex]);
			friends = Earn_by_level.level9Friends;
		}
		if(userId.equals("10")){
			description.setText(BilingualMessages.level10EarningsNote[languageIndex]);
			friends = Earn_by_level.level10Friends;
		}

		friendList = (ListView) findViewById(R.id.friend_list);
		// The list view must be bound before the task starts, because onPreExecute hides it.
		new LoadFriendsTask().execute(userId);

		applyLabels();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread, so they may touch views; doInBackground
	 * returns null at once, and the list shown is the one chosen in onCreate.
	 */
	private class LoadFriendsTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new SpotsDialog(Level_friendlist_activity.this);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			// The spinner is shown only while the activity is not finishing, so no window is added
			// to a closing activity.
			if(!Level_friendlist_activity.this.isFinishing())
				progressDialog.show();

			noListLayout.setVisibility(View.GONE);
			friendList.setVisibility(View.GONE);
			descriptionLayout.setVisibility(View.GONE);
		}

	   @Override
	    protected void onPostExecute(String response) {
		   // The spinner is closed first, whichever panel is shown next.
		   progressDialog.mydismiss();
			// With an empty list only the no-list panel shows; otherwise the adapter wraps the
			// same list object, and the list and the description become visible.
			if(friends.isEmpty()){
				noListLayout.setVisibility(View.VISIBLE);
				friendList.setVisibility(View.GONE);
				descriptionLayout.setVisibility(View.GONE);
			}else {
				LevelFriendAdapter googleCardsAdapter = new LevelFriendAdapter(Level_friendlist_activity.this, friends);
				friendList.setAdapter(googleCardsAdapter);
				noListLayout.setVisibility(View.GONE);
				friendList.setVisibility(View.VISIBLE);
				descriptionLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(String... params) {
			return null;
		}
	}

}
