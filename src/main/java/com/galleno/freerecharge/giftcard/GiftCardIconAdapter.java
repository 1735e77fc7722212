/*
 * Backs a list of gift card types, where each row shows a card name in a custom font and an icon
 * that Picasso loads from a decrypted base URL plus the icon file name. While binding, it also
 * records each card's image and icon names in SharedPreferences keyed by card id;
 * GiftCardPriceAdapter later reads the image names from there to find banners. Tapping a row opens
 * Giftcardbyname with the card id as "gift_id".
 */
package com.galleno.freerecharge.giftcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.Utils;

import java.util.ArrayList;

public class GiftCardIconAdapter extends BaseAdapter
{

		private Activity activity;
		private ArrayList<GiftCard> giftCards;
		private LayoutInflater inflater = null;
		private String iconBaseUrl;

	// Decrypts a stored URL with the app key
	private String buildUrl(String url)
	{
		// If decryption throws, the stack trace is printed and null is returned in place of the
		// URL.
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



		public GiftCardIconAdapter(Activity activity,
								   ArrayList<GiftCard> giftCards) {
			super();
			this.activity = activity;
			this.giftCards = giftCards;
			inflater = (LayoutInflater) this.activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


			// Decrypted once here so that getView only concatenates: a row's URL is this prefix
			// followed by the card's icon name.
			iconBaseUrl = buildUrl(Utils.imageBaseUrl) + "GiftCardIcon/";
		}
	public static class IconViewHolder {
		public TextView nameText;
		public ImageView iconImage;
		public CardView cardView;

	}
		@Override
		public int getCount() {
			return giftCards.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the GiftCard, so code that needs the card must
			// index giftCards.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

            View vi = convertView;
			IconViewHolder iconViewHolder;
			// Only new rows inflate the layout, look up child views and load the font; recycled
			// rows reuse the holder stored in the view tag.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.activity_giftcard_row, null);
				iconViewHolder = new IconViewHolder();
				iconViewHolder.nameText = (TextView) vi
						.findViewById(R.id.giftcard_name);
				iconViewHolder.iconImage= (ImageView) vi
						.findViewById(R.id.giftcard_icon);

				iconViewHolder.cardView = (CardView) vi.findViewById(R.id.card_view_gift);
				Typeface tf = Typeface.createFromAsset(activity.getAssets(),
						"fonts/baarsb_.TTF");

				iconViewHolder.nameText.setTypeface(tf);

				vi.setTag(iconViewHolder);

			} else {
				iconViewHolder = (IconViewHolder) vi.getTag();
			}

			// Bind the row on every call so recycled views show their own gift card
			final GiftCard gift = giftCards.get(position);
			iconViewHolder.nameText.setText(gift.getCardName());

			Picasso.with(activity).load(iconBaseUrl + gift.getIcon()).into(iconViewHolder.iconImage);

			// Store gift card image
			SharedPreferences imagePreferences = activity.getSharedPreferences("gift_imagePreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor imageEditor = imagePreferences.edit();

			// Written on every bind, so a card's entry exists only once its row has been shown;
			// commit() writes synchronously before returning.
			imageEditor.putString(gift.getCardId(),gift.getImage());
			imageEditor.commit();

			// Store gift card icon

			SharedPreferences iconPreferences = activity.getSharedPreferences("gift_icon_imagePreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor iconEditor = iconPreferences.edit();

			iconEditor.putString(gift.getCardId(),gift.getIcon());
			// This is a single shared key, so it ends up holding the name of whichever row was
			// bound last.
			iconEditor.putString("gift_name", gift.getCardName());
			iconEditor.commit();

			iconViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The card id, not the id field, is what Giftcardbyname appends to its request
					// URL.
					Intent intent = new Intent(activity, Giftcardbyname.class);
					intent.putExtra("gift_id", gift.getCardId());
					activity.startActivity(intent);
				}
			});


			return vi;

		}
	}
