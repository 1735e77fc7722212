/*
 * Binds a list of Offer objects to reusable rows: getView inflates a row only when none is
 * recycled, fills in the name, a translated button label and the icon, and passes taps on the row
 * or the button to the listener along with that row's offer. The list is held by reference, and
 * the language is read once, when the adapter is built.
 */
package com.galleno.freerecharge.offerwall3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Lists the third offer wall's offers (name, icon and an open button) and hands a tapped offer to
 * the listener.
 */
public class OfferListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Offer> offers;
    private final OnOfferClickListener listener;
    private final LayoutInflater inflater;
    /**
     * Read once from the "CashOn" preferences (default 0), so a language change shows only in a
     * new adapter; it indexes BilingualMessages.openOffer and must stay within that array.
     */
    private final int languageIndex;

    public OfferListAdapter(Context context, ArrayList<Offer> offers, OnOfferClickListener listener) {
        this.context = context;
        this.offers = offers;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        languageIndex = context.getSharedPreferences("CashOn", Context.MODE_PRIVATE).getInt("languageindex", 0);
    }

    @Override
    public int getCount() {
        return offers.size();
    }

    @Override
    public Object getItem(int position) {
        return offers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(R.layout.offerwall2_row, parent, false);
        }
        final Offer offer = offers.get(position);
        TextView title = (TextView) row.findViewById(R.id.txt_app_name);
        TextView openButton = (TextView) row.findViewById(R.id.btn_details);
        ImageView icon = (ImageView) row.findViewById(R.id.img_offer_icon);
        title.setText(offer.getName());
        openButton.setText(BilingualMessages.openOffer[languageIndex]);
        if (offer.getImageUrl() != null && !offer.getImageUrl().isEmpty()) {
            Picasso.with(context).load(offer.getImageUrl()).into(icon);
        } else {
            // A recycled row may still have a load pending for its previous offer; cancelling it
            // and clearing the drawable stops the old icon from appearing on this offer.
            Picasso.with(context).cancelRequest(icon);
            icon.setImageDrawable(null);
        }
        // Built anew on each bind, capturing this call's offer, so a recycled row always reports
        // the offer it now shows.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOfferClick(offer);
            }
        };
        row.setOnClickListener(click);
        openButton.setOnClickListener(click);
        return row;
    }
}
