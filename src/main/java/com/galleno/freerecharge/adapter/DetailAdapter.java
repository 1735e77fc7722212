/*
 * Lists OrderDetails entries, one row each: the app name in a custom asset font, an icon that
 * Picasso loads from a decrypted base URL plus "OurAppsIcon/", and a yes/no status image. The
 * install status also decides whether the localized "installed on" date is visible. Rows are
 * recycled through convertView, and each of these views is set again on every bind, so nothing
 * carries over from an earlier row.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.OrderDetails;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.Utils;

import java.util.ArrayList;

/**
 * Detail rows built from OrderDetails. An install status of "1" marks the entry as installed.
 */
public class DetailAdapter extends BaseAdapter
{

    /**
     * Set by the constructor from this adapter's own activity.
     */
    private LayoutInflater inflater = null;

    private Activity activity;
    /**
     * Held as passed in; getCount and getView read it directly.
     */
    private ArrayList<OrderDetails> items;
    SharedPreferences prefs;
    private int  languageIndex;
    String iconBaseUrl;

    public DetailAdapter(Activity activity, ArrayList<OrderDetails> myData)
    {
        super();
        this.activity = activity;
        this.items = myData;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        prefs = activity.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex", 0);
        iconBaseUrl = decrypt(Utils.r) + "OurAppsIcon/";
    }

    /**
     * Returns the decrypted value, or null after printing the exception if Init or CryptoUtils
     * throws.
     */
    private String decrypt(String encrypted)
    {
        String ddd = null;
        try
        {
            Init Object = new Init(activity);
            String key = Object.getHashKey();
            ddd = CryptoUtils.decrypt(key, encrypted);

        }
        catch (Exception e)
        {

            e.printStackTrace();
        }
        return ddd;
    }
    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the OrderDetails at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView appName;
        public TextView appDate;
        public ImageView statusIcon;
        public ImageView appIcon;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View vi = convertView;

        // A recycled row is reused as is; detail_row is inflated only when convertView is null.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.detail_row, null);
        }

        // A new holder is filled on every call and stored as the view's tag.
        ViewHolder holder = new ViewHolder();
        holder.appName = (TextView) vi.findViewById(R.id.appname);
        holder.appDate = (TextView) vi.findViewById(R.id.appdate);
        holder.statusIcon = (ImageView) vi.findViewById(R.id.appstatus);
        holder.appIcon = (ImageView) vi.findViewById(R.id.appicon);
        // The font is loaded from assets again on each bind.
        Typeface font = Typeface.createFromAsset(activity.getAssets(),
                "fonts/baarsrg_0.TTF");
        holder.appName.setTypeface(font);

        final OrderDetails ed = items.get(position);
        holder.appName.setText(ed.getAppName()); //name

        if (ed.getInstallStatus().equals("1"))
        {
            holder.appDate.setVisibility(View.VISIBLE);
            holder.appDate.setText(BilingualMessages.INSTALLED_ON_LABEL[languageIndex] + ed.getDate());
        }
        else
        {
            // INVISIBLE rather than GONE keeps the date's space in the layout.
            holder.appDate.setVisibility(View.INVISIBLE);
        }
        final String image_url = iconBaseUrl + ed.getAppIcon();
        Picasso.with(activity).load(image_url).into(holder.appIcon);

        // The same "1" test picks the status image: y for installed, n otherwise.
        if (ed.getInstallStatus().equals("1")){
            holder.statusIcon.setImageResource(R.drawable.y);

        }else{
            holder.statusIcon.setImageResource(R.drawable.n);

        }

        vi.setTag(holder);
        return vi;
    }

}
