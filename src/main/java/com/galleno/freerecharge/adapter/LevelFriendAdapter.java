/*
 * Renders AddressInfo records as rows of labelled name, mobile and points fields. The constructor
 * resolves the inflater and reads the language index once from shared preferences. getView uses
 * that index to pick every label and placeholder from the BilingualMessages arrays, so a language
 * change only shows after a new adapter is built. Each row shows AddressInfo's city, state and
 * postal code as its name, mobile and points values.
 */
package com.galleno.freerecharge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.AddressInfo;

import java.util.ArrayList;

public class LevelFriendAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	/**
	 * Holds only the most recently built row; getView overwrites it on every call.
	 */
	View rowView;

	private Activity activity;
	private ArrayList<AddressInfo> friends;
	SharedPreferences prefs;
	
	int languageIndex;

	public LevelFriendAdapter(Activity activity, ArrayList<AddressInfo> friends) {
		this.activity = activity;
		this.friends = friends;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		prefs = this.activity.getSharedPreferences("CashOn",
				Context.MODE_PRIVATE);
		// Defaults to 0 when the key is absent; it indexes every BilingualMessages array in
		// getView, so it must stay within their length.
		languageIndex = prefs.getInt("languageindex", 0);
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		rowView = inflater.inflate(R.layout.level_friend_row, null);

		TextView nameLabel = (TextView) rowView.findViewById(R.id.name_lable);
		TextView pointLabel = (TextView) rowView.findViewById(R.id.point_lable);
		TextView mobileLabel = (TextView) rowView
				.findViewById(R.id.mobile_lable);

		TextView nameView = (TextView) rowView.findViewById(R.id.name);
		TextView mobileView = (TextView) rowView.findViewById(R.id.mobile);
		TextView pointView = (TextView) rowView.findViewById(R.id.point);

		Typeface face = Typeface.createFromAsset(activity.getAssets(),
				"fonts/baarsb_.TTF");
		mobileLabel.setTypeface(face);
		nameLabel.setTypeface(face);
		pointLabel.setTypeface(face);

		face = Typeface.createFromAsset(activity.getAssets(),
				"fonts/baarsrg_0.TTF");
		nameView.setTypeface(face);
		pointView.setTypeface(face);
		mobileView.setTypeface(face);
		
		// An empty city shows the localized unknown text as the name and leaves the mobile field
		// as the layout defines it.
		if(friends.get(position).getCity().equals("")){
			nameView.setText(BilingualMessages.unknownLabel[languageIndex]);
		}else{
			nameView.setText(friends.get(position).getCity());
			mobileView.setText(friends.get(position).getState());
		}
		
		// The literal string "null" means no points: a postal code of "null" shows "0" plus the
		// points suffix, while "25" shows "25" plus the suffix.
		if (friends.get(position).getPostalCode().equals("null"))
			pointView.setText("0" + BilingualMessages.POINTS_CAPITAL[languageIndex]);
		else
			pointView.setText(friends.get(position).getPostalCode() + BilingualMessages.POINTS_CAPITAL[languageIndex]);
		
		mobileLabel.setText(BilingualMessages.mobileNumberLabel[languageIndex]);
		pointLabel.setText(BilingualMessages.totalPointsLabel[languageIndex]);
		nameLabel.setText(BilingualMessages.nameLabel[languageIndex]);
		
		return rowView;
	}
}
