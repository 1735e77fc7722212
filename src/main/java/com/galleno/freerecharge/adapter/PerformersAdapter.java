/*
 * Renders one row per AddressInfo entry with a name from getCity(), a mobile number from
 * getState() and a count from getPostalCode(), labelled in the language chosen by the
 * "languageindex" preference. The mode passed to the constructor decides how the count reads. Mode
 * 1 labels it as total members and shows the bare number; any other mode labels it as total points
 * and appends the points suffix. Each row also has an add-contact icon that opens the system
 * insert-contact screen with the entry's name and number prefilled.
 */
package com.galleno.freerecharge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.AddressInfo;

import java.util.ArrayList;

public class PerformersAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<AddressInfo> friendList;
    private LayoutInflater inflater = null;
    /**
     * 1 switches the count to members mode; every other value, including 0, uses points mode.
     */
    int pendingMode = 0;
    View rowView;

    public PerformersAdapter(Activity a, ArrayList<AddressInfo> friendList, int mode) {
        activity = a;
        this.friendList = friendList;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pendingMode = mode;
    }

    public int getCount() {
        return friendList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row view is inflated on each call and kept in the rowView field before being
        // returned; convertView is not reused.
        rowView = inflater.inflate(R.layout.performers_raw, null);
        SharedPreferences prefs = activity.getSharedPreferences(
                "CashOn", Context.MODE_PRIVATE);
        // Falls back to index 0 when no language has been saved, and the value must stay within
        // the BilingualMessages arrays.
        int languageindex = prefs.getInt("languageindex", 0);

        ImageView add_contact = (ImageView) rowView
                .findViewById(R.id.add_contact);

        TextView name_lable = (TextView) rowView
                .findViewById(R.id.name_lable);

        TextView number_lable = (TextView) rowView
                .findViewById(R.id.number_lable);

        TextView point_lable = (TextView) rowView
                .findViewById(R.id.point_lable);

        TextView name = (TextView) rowView.findViewById(R.id.name);
        TextView point = (TextView) rowView.findViewById(R.id.point);
        TextView number = (TextView) rowView.findViewById(R.id.number);

        Typeface bold = Typeface.createFromAsset(activity.getAssets(),
                "fonts/baarsb_.TTF");
        name_lable.setTypeface(bold);
        point_lable.setTypeface(bold);
        number_lable.setTypeface(bold);

        Typeface regular = Typeface.createFromAsset(activity.getAssets(),
                "fonts/baarsrg_0.TTF");
        name.setTypeface(regular);
        point.setTypeface(regular);
        number.setTypeface(regular);

        add_contact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the entry at click time using the position captured when the row was
                // built; a null getCity() or getState() throws at trim().
                Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                intent.putExtra(ContactsContract.Intents.Insert.NAME, friendList.get(position).getCity().trim());
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, friendList.get(position).getState().trim());
                activity.startActivity(intent);
            }
        });

        // Empty names show the localized unknown label instead of blank text.
        if (friendList.get(position).getCity().equals("")) {
            name.setText(BilingualMessages.unknownLabel[languageindex]);
        } else {
            name.setText(friendList.get(position).getCity());
        }
        if (pendingMode == 1) {
            point_lable.setText(BilingualMessages.totalMembers[languageindex]);
            // "null" is a string from the data, not a Java null, and displays as 0. For example,
            // in members mode "null" shows "0" and "7" shows "7"; in points mode "7" shows "7"
            // followed by the POINTS_CAPITAL text.
            if (friendList.get(position).getPostalCode().equals("null")) {
                point.setText("0");
            } else {
                point.setText(friendList.get(position).getPostalCode());
            }
        } else {
            if (friendList.get(position).getPostalCode().equals("null")) {
                point.setText("0" + BilingualMessages.POINTS_CAPITAL[languageindex]);
            } else {
                point.setText(friendList.get(position).getPostalCode() + BilingualMessages.POINTS_CAPITAL[languageindex]);
            }
            point_lable.setText(BilingualMessages.totalPointsLabel[languageindex]);
        }

        number_lable.setText(BilingualMessages.mobileNumberLabel[languageindex]);
        // The number is shown untrimmed here, while the contact intent trims it.
        number.setText(friendList.get(position).getState());
        name_lable.setText(BilingualMessages.nameLabel[languageindex]);

        return rowView;
    }


}
