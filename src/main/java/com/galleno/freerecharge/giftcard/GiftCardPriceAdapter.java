/*
 * Backs the list of prices for one gift card type, where each row shows the point cost with a
 * localized suffix, the amount with a currency symbol chosen by the stored country, and a banner
 * image. The banner file name does not come from the GiftCard; it is read from the
 * "gift_imagePreference" store that GiftCardIconAdapter fills, keyed by card id, and appended to a
 * decrypted banner base URL. Country and language are read once in the constructor, and tapping a
 * row passes the card's fields as extras to GiftCard_details.
 */
package com.galleno.freerecharge.giftcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.Utils;

import java.util.ArrayList;

public class GiftCardPriceAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<GiftCard> giftCards;
    /**
     * Set by the constructor from this adapter's own activity.
     */
    private LayoutInflater inflater = null;
    SharedPreferences prefs;
    String countryCode;
    int languageIndex;
    private String bannerBaseUrl;

    // Decrypts a stored URL with the app key
    private String buildUrl(String url)
    {
        // Returns null if decryption throws; the exception is only printed.
        String hashKey = null;
        try
        {
            hashKey = CryptoUtils.decrypt(new Init(activity).getHashKey(), url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return hashKey;

    }


    public GiftCardPriceAdapter(Activity activity,
                                ArrayList<GiftCard> giftCards) {
        super();
        this.activity = activity;
        this.giftCards = giftCards;
        inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        prefs = this.activity.getSharedPreferences("CashOn", Activity.MODE_PRIVATE);

        // Collapses the stored country to a flag. "IN" gives "1", which selects the escaped
        // currency sign below; any other value, including a missing one read as "", gives "2" and
        // a dollar sign.
        if (prefs.getString("country_code", "").equals("IN")) {
            countryCode = "1";
        }
        else{
            countryCode = "2";
        }

        // Index into the BilingualMessages arrays; it defaults to 0 when none is stored.
        languageIndex = prefs.getInt("languageindex", 0);

        // getting Banner url

        bannerBaseUrl = buildUrl(Utils.imageBaseUrl) + "GiftCardBanner/";
    }
    public static class PriceViewHolder {
        public TextView priceText, pointsText;
        public ImageView cardImage;
        public RelativeLayout design;
    }
    @Override
    public int getCount() {
        return giftCards.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
            // The layout is inflated only when there is no view to reuse, but the child views are
            // looked up and the font loaded on every call, and the new holder is stored in the tag
            // at the end.
            if (convertView == null) {
                view = inflater.inflate(R.layout.giftcard_row, null);
            }
            PriceViewHolder priceViewHolder = new PriceViewHolder();
            priceViewHolder.priceText = (TextView) view
                    .findViewById(R.id.card_price);
            priceViewHolder.pointsText= (TextView) view
                    .findViewById(R.id.card_points);
            priceViewHolder.cardImage= (ImageView) view
                    .findViewById(R.id.img_card_bg);

            priceViewHolder.design = (RelativeLayout) view.findViewById(R.id.design1);

            Typeface tf = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/baarsb_.TTF");

            priceViewHolder.priceText.setTypeface(tf);
            priceViewHolder.pointsText.setTypeface(tf);

            final GiftCard gift = giftCards.get(position);

            priceViewHolder.pointsText.setText(
                    gift.getPoints()
                            + BilingualMessages.POINTS_WITH_SPACE[languageIndex]
            );

            // Example: amount "100" shows as the escaped currency sign followed by 100 when the
            // country was "IN", and as "$100" otherwise.
            if (countryCode.equals("1")) {
                priceViewHolder.priceText.setText(
                        "\u20b9"
                        + gift.getAmount()
                );
            }
            else {
                priceViewHolder.priceText.setText(
                        "$" + gift.getAmount()
                );

            }


            SharedPreferences imagePref = activity.getSharedPreferences("gift_imagePreference", Context.MODE_PRIVATE);

            // Loads the banner only when an image name is stored for this card id; otherwise no
            // load starts and the ImageView keeps whatever it already shows.
            if(imagePref.getString(gift.getCardId(), null) != null && imagePref.contains(gift.getCardId())){

                Picasso.with(activity).load(bannerBaseUrl + imagePref.getString(gift.getCardId(), "")).into(priceViewHolder.cardImage);
            }


        // Click on card

        priceViewHolder.design.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, GiftCard_details.class);
                // Here the id field is sent as "gift_id", unlike the icon adapter, which sends the
                // card id.
                intent.putExtra("gift_id", gift.getId());
                intent.putExtra("gift_name",gift.getCardName());
                intent.putExtra("gift_des", gift.getDescription());
                intent.putExtra("gift_tc", gift.getTerms());
                intent.putExtra("gift_price", gift.getAmount());
                intent.putExtra("gift_points", gift.getPoints());

                activity.startActivity(intent);
            }
        });

        view.setTag(priceViewHolder);



        return view;

    }
}
