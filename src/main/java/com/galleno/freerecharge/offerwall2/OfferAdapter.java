/*
 * Binds the offer list to ListView rows, each with a title, a points label and an icon. The
 * constructor reads the language index and builds the icon base url once. getView reuses rows
 * through ViewHolder, computes the total points from the offer's prices and wires the button to
 * open Minimob_Install with the offer's data as extras. Icons are loaded with Picasso from the
 * base url plus the item's file name.
 */
package com.galleno.freerecharge.offerwall2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OfferAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<OfferItem> offers;
    private LayoutInflater inflater=null;
    SharedPreferences prefs;
    int languageIndex;
    /**
     * totalPrice is overwritten by each getView call, so it holds only the last bound row's value.
     */
    String totalPrice, iconBaseUrl;

    public OfferAdapter(Activity context, ArrayList<OfferItem> data) {
        this.context = context;
        this.offers = data;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs=this.context.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex",0);
        // Decrypted once here so that getView can prepend it to every icon file name.
        iconBaseUrl = decrypt(Utils.ICON_BASE_URL) + "MinimobIcon/";
    }

    /**
     * Returns null when Init or CryptoUtils throws; the exception is only printed.
     */
    private String decrypt(String message) {
        String result = null;
        try {
            Init k = new Init(this.context);
            result = CryptoUtils.decrypt(k.getHashKey(), message);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getCount()
    {
        return offers.size();
    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi=convertView;
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so findViewById runs only when
        // a row is first inflated.
        if(convertView==null)
        {
            vi = inflater.inflate(R.layout.offerwall2_row, null);
            holder=new ViewHolder();
            holder.titleView = (TextView) vi.findViewById(R.id.txt_app_name);
            holder.detailsButton = (TextView) vi.findViewById(R.id.btn_details);
            holder.iconView = (ImageView) vi.findViewById(R.id.img_offer_icon);

            vi.setTag(holder);
        }
        else
            holder=(ViewHolder)vi.getTag();

        if(offers.size()<=0)
        {
            holder.titleView.setText("No Data");
        }
        else
        {
            final OfferItem offerItem = offers.get(position);
            holder.titleView.setText(offerItem.getAppTitle());

            final String appTitle = offerItem.getAppTitle();
            final String packageName = offerItem.getPackageName();
            final String installPrice = offerItem.getInstallPrice();
            final String daysPrice = offerItem.getDaysPrice();
            final String description = offerItem.getDescription();
            final String url = offerItem.getUrl();
            // Total points are seven days of daily points plus the install points: days "10" and
            // install "5" give 10*7+5 = 75. Both strings must parse as integers, or parseInt
            // throws.
            this.totalPrice = String.valueOf(Integer.parseInt(daysPrice) * 7 + Integer.parseInt(installPrice));

            // The "bbb" placeholder in the localized label receives the total.
            holder.detailsButton.setText(BilingualMessages.getPointsTitle[languageIndex].replace("bbb", this.totalPrice));

            // A missing package, including the literal text "null", sends only the "NA" marker and
            // the title, so Minimob_Install shows its no-offer notice.
            if(packageName==null || packageName.isEmpty() || packageName.equals("null")) {
                holder.detailsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Minimob_Install.class);
                        intent.putExtra("pkgname", "NA");
                        intent.putExtra("appname", appTitle);
                        context.startActivity(intent);
                    }
                });
            }else {
                // Otherwise every field Minimob_Install reads is passed; the extra key
                // "descreption" must match the key it reads.
                holder.detailsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Minimob_Install.class);
                        intent.putExtra("pkgname", packageName);
                        intent.putExtra("appname", appTitle);
                        intent.putExtra("install_price", installPrice);
                        intent.putExtra("days_price", daysPrice);
                        intent.putExtra("descreption", description);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
            }
            // When a file name is present, the icon is fetched from iconBaseUrl plus that name.
            if(offerItem.getIconFile()!=null && !offerItem.getIconFile().isEmpty() && !offerItem.getIconFile().equals("")){
                Picasso.with(context).load(iconBaseUrl + offerItem.getIconFile()).into(holder.iconView);
            } else {
                // Without a file name, any pending load for this recycled ImageView is cancelled
                // and the old image cleared, so the row does not show another offer's icon.
                Picasso.with(context).cancelRequest(holder.iconView);
                holder.iconView.setImageDrawable(null);
            }


        }
        return vi;
    }
    /**
     * Holds one row's child views and is stored as that row's tag.
     */
    public static class ViewHolder{
        public TextView titleView;
        public TextView detailsButton;
        public ImageView iconView;
    }

}
