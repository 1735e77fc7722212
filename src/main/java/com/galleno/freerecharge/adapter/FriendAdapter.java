/*
 * Builds one list row per AddressInfo entry. Each row shows the entry's getCity() value as the
 * name and its getPostalCode() value as a points total, with labels in the language chosen by the
 * "languageindex" preference. Each getView call inflates a fresh row, reads the language index,
 * applies two asset fonts and wires an add-contact icon that opens the system insert-contact
 * screen prefilled from the entry. The three-argument constructor lets callers hide the row's
 * arrow icon by passing 1. getCount reads the caller's list size on every call.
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

public class FriendAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<AddressInfo> friendList;
    private LayoutInflater inflater = null;
    View rowView;
    /**
     * Only 1 hides the arrow in every row; any other value, including the default 0 from the
     * two-argument constructor, leaves it visible.
     */
    int hideArrow = 0;

    public FriendAdapter(Activity a, ArrayList<AddressInfo> friendList) {
        activity = a;
        this.friendList = friendList;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public FriendAdapter(Activity a, ArrayList<AddressInfo> friendList, int hide) {
        activity = a;
        this.friendList = friendList;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.hideArrow = hide;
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

        // A new row is inflated on every call and convertView is ignored, so no view state carries
        // over between positions; with a null root, the layout's own root layout params are not
        // resolved against the list.
        rowView = inflater.inflate(R.layout.friend_raw, null);
        SharedPreferences prefs = activity.getSharedPreferences(
                "CashOn", Context.MODE_PRIVATE);
        // Index 0 is used when no language was saved; it selects which entry of each
        // BilingualMessages array is shown, so it must stay within those arrays' length.
        int languageindex = prefs.getInt("languageindex", 0);

        ImageView add_contact = (ImageView) rowView
                .findViewById(R.id.add_contact);

        TextView name_lable = (TextView) rowView
                .findViewById(R.id.name_lable);

        TextView point_lable = (TextView) rowView
                .findViewById(R.id.point_lable);

        TextView name = (TextView) rowView.findViewById(R.id.name);
        TextView point = (TextView) rowView.findViewById(R.id.point);
        ImageView next_arrow = (ImageView) rowView.findViewById(R.id.arrow);
        if (hideArrow == 1) {
            next_arrow.setVisibility(View.GONE);
        } else {
            next_arrow.setVisibility(View.VISIBLE);
        }

        Typeface bold = Typeface.createFromAsset(activity.getAssets(),
                "fonts/baarsb_.TTF");
        name_lable.setTypeface(bold);
        point_lable.setTypeface(bold);

        Typeface regular = Typeface.createFromAsset(activity.getAssets(),
                "fonts/baarsrg_0.TTF");
        name.setTypeface(regular);
        point.setTypeface(regular);

        // The listener reads the list when it is clicked, using the position this row was built
        // for.
        add_contact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
                intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                // getCity() and getState() are trimmed into the contact's name and phone extras; a
                // null from either throws here.
                intent.putExtra(ContactsContract.Intents.Insert.NAME, friendList.get(position).getCity().trim());
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, friendList.get(position).getState().trim());
                activity.startActivity(intent);
            }
        });

        // An empty getCity() shows the localized unknown label instead of a blank name.
        if (friendList.get(position).getCity().equals("")) {
            name.setText(BilingualMessages.unknownLabel[languageindex]);
        } else {
            name.setText(friendList.get(position).getCity());
        }
        // The literal string "null" (not a Java null) stands for no points and is shown as 0; e.g.
        // "null" gives "0" followed by the POINTS_CAPITAL text, while "120" gives "120" followed
        // by it.
        if (friendList.get(position).getPostalCode().equals("null")) {
            point.setText("0" + BilingualMessages.POINTS_CAPITAL[languageindex]);
        } else {
            point.setText(friendList.get(position).getPostalCode() + BilingualMessages.POINTS_CAPITAL[languageindex]);
        }


        name_lable.setText(BilingualMessages.nameLabel[languageindex]);
        point_lable.setText(BilingualMessages.totalPointsLabel[languageindex]);

        return rowView;
    }


}
