/*
 * Renders one row per AddressInfo entry, showing its getCity() value as the name, plus a name
 * label and a completed-offers link text, all localized through the "languageindex" preference.
 * Each getView call inflates a new row, applies a bold asset font to the label and link and a
 * regular font to the name. No click listener is set on any row view here.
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

public class FriendDetailsAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<AddressInfo> friendList;
    private LayoutInflater inflater = null;
    View rowView;
    /**
     * Only 1 hides the click_to_see text; any other value, including the starting 0, shows it.
     */
    int hideHint = 0;

    public FriendDetailsAdapter(Activity a, ArrayList<AddressInfo> friendList) {
        activity = a;
        this.friendList = friendList;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

        // Inflated anew on each call with convertView ignored, so every row gets fresh views.
        rowView = inflater.inflate(R.layout.friend_raw_details, null);
        SharedPreferences prefs = activity.getSharedPreferences(
                "CashOn", Context.MODE_PRIVATE);
        // Read on each call, so a language saved to preferences shows up the next time rows are
        // drawn; 0 is used when none was saved.
        int languageindex = prefs.getInt("languageindex", 0);

        TextView name_lable = (TextView) rowView
                .findViewById(R.id.name_lable);

        TextView name = (TextView) rowView.findViewById(R.id.name);

        TextView click_to_see = (TextView) rowView.findViewById(R.id.click_to_see);
        if (hideHint == 1) {
            click_to_see.setVisibility(View.GONE);
        } else {
            click_to_see.setVisibility(View.VISIBLE);
        }

        Typeface bold = Typeface.createFromAsset(activity.getAssets(),
                "fonts/baarsb_.TTF");
        click_to_see.setTypeface(bold);
        name_lable.setTypeface(bold);

        Typeface regular = Typeface.createFromAsset(activity.getAssets(),
                "fonts/baarsrg_0.TTF");
        name.setTypeface(regular);
        // An empty getCity() value falls back to the localized unknown label rather than a blank
        // name.
        if (friendList.get(position).getCity().equals("")) {
            name.setText(BilingualMessages.unknownLabel[languageindex]);
        } else {
            name.setText(friendList.get(position).getCity());
        }

        name_lable.setText(BilingualMessages.nameLabel[languageindex]);
        click_to_see.setText(BilingualMessages.completedOffersLink[languageindex]);

        return rowView;
    }


}
