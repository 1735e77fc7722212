/*
 * Shows a user's redeem requests, one RechargeOffer per row, with localized labels chosen by the
 * language index passed to the constructor. getView reads two string codes from each offer.
 * getTalkTime picks the kind of destination, which sets the number label and which of the bank and
 * coin rows appear. getValidity picks the status text, its colour, and whether the info button or
 * the on-hold link is shown. The info button opens a RedeemDialog through showInfoDialog with a
 * cancel message matched to the same talk-time code, and the on-hold link starts the OnHoldInfo
 * activity.
 */
package com.galleno.freerecharge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleno.freerecharge.OnHoldInfo;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.RechargeOffer;
import com.galleno.freerecharge.utils.RedeemDialog;

import java.util.ArrayList;

public class RedeemHistoryAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;

	private Activity activity;
	private ArrayList<RechargeOffer> items = null;
	SharedPreferences prefs;
	
	/**
	 * Passed in rather than read from preferences; every BilingualMessages lookup here uses it, so
	 * it must be a valid index into those arrays.
	 */
	private int langIndex;

	/**
	 * The list is held by reference, so the host sees added or removed items only after
	 * notifyDataSetChanged is called on this adapter.
	 */
	public RedeemHistoryAdapter(Activity activity,
			ArrayList<RechargeOffer> items, int langIndex) {
		this.activity = activity;
		this.items = items;
		this.langIndex = langIndex;
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		prefs = this.activity.getSharedPreferences("CashOn",
				Context.MODE_PRIVATE);
	}

	/**
	 * Builds and shows a RedeemDialog with the given title, suggestion and data allowance text.
	 * Both window changes are applied before show(); ColorDrawable(0) has zero alpha, so only the
	 * dialog's own layout is drawn and no window background shows behind it.
	 */
	public void showInfoDialog(final Activity activity, String title,
			String suggestion, String dataAllowance) {

		RedeemDialog dlg = new RedeemDialog(activity, title, suggestion, dataAllowance);

		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		
		dlg.show();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the offer; callers wanting the RechargeOffer must index the
		// list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled convertView keeps the text, colour and visibility its previous offer set, so
		// each of these must be set again on every call; the branches below do this for each
		// listed code.
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.redeem_history_row, null);

		// A new holder is filled on each call and stored as the tag at the end; the click
		// listeners below capture this holder and this offer, so they act on the row's current
		// data.
		final RedeemViewHolder holder = new RedeemViewHolder();

		holder.noView = (TextView) vi.findViewById(R.id.no);
		holder.amountView = (TextView) vi.findViewById(R.id.amt);
		holder.typeView = (TextView) vi.findViewById(R.id.rch_type);
		holder.statusView = (TextView) vi.findViewById(R.id.status);
		holder.bankIdView = (TextView) vi.findViewById(R.id.bank_id);
		holder.bankIfscView = (TextView) vi.findViewById(R.id.bank_IFSC);
		
		holder.noLabel = (TextView) vi.findViewById(R.id.no_lable);
		holder.amountLabel = (TextView) vi.findViewById(R.id.amt_lable);
		holder.typeLabel = (TextView) vi.findViewById(R.id.rch_type_lable);
		holder.statusLabel = (TextView) vi.findViewById(R.id.status_lable);
		holder.bankIdLabel = (TextView) vi.findViewById(R.id.bank_id_lable);
		holder.bankIfscLabel = (TextView) vi.findViewById(R.id.bank_IFSC_lable);
		holder.onHoldView = (TextView) vi.findViewById(R.id.yhold_tv);
		
		holder.bankIdLayout =  (LinearLayout) vi.findViewById(R.id.bank_id_layout);
		holder.bankIfscLayout =  (LinearLayout) vi.findViewById(R.id.bank_IFSC_layout);
		holder.bankIdDivider = (View) vi.findViewById(R.id.v_id);
		holder.bankIfscDivider = (View) vi.findViewById(R.id.v_ifsc);
		
		holder.coinsDivider = (View) vi.findViewById(R.id.c_view);
		holder.coinsLayout =  (LinearLayout) vi.findViewById(R.id.coins_layout);
		holder.coinsLabel = (TextView) vi.findViewById(R.id.coins_lable);
		holder.coinsView = (TextView) vi.findViewById(R.id.coins);
		
		
		
		holder.infoButton = (ImageButton) vi.findViewById(R.id.btn_info);
		
		// These three labels are the same for every row; the number, bank and coin labels depend
		// on the talk-time code and are set below.
		holder.amountLabel.setText(BilingualMessages.amountLabel[langIndex]);
		holder.typeLabel.setText(BilingualMessages.typeLabel[langIndex]);
		holder.statusLabel.setText(BilingualMessages.STATUS[langIndex]);
		// The span runs from 0 to the string's length, so the whole on-hold text is underlined.
		SpannableString spanString = new SpannableString(BilingualMessages.onHoldReason[langIndex]);
		spanString.setSpan(new UnderlineSpan(), 0, BilingualMessages.onHoldReason[langIndex].length(), 0);
		holder.onHoldView.setText(spanString);
		
		// Labels get the first asset font and values the second.
		Typeface face = Typeface.createFromAsset(activity.getAssets(),
				"fonts/baarsb_.TTF");
		holder.noLabel.setTypeface(face);
		holder.amountLabel.setTypeface(face);
		holder.typeLabel.setTypeface(face);
		holder.statusLabel.setTypeface(face);
		holder.bankIdLabel.setTypeface(face);
		holder.bankIfscLabel.setTypeface(face);
		holder.coinsLabel.setTypeface(face);
		holder.onHoldView.setTypeface(face);
		
		face = Typeface.createFromAsset(activity.getAssets(),
				"fonts/baarsrg_0.TTF");
		holder.noView.setTypeface(face);
		holder.amountView.setTypeface(face);
		holder.typeView.setTypeface(face);
		holder.statusView.setTypeface(face);
		holder.bankIdView.setTypeface(face);
		holder.bankIfscView.setTypeface(face);
		holder.coinsView.setTypeface(face);
		
		final RechargeOffer offer = items.get(position);
		// Stored on the holder so the info button's listener can pass it to the dialog later.
		holder.dataAllowance = offer.getDataAllowance();

		// Talk-time codes "1" to "12" each set the number label. "6" shows the bank account and
		// IFSC rows, "11" and "12" show the coins row filled from getPrice(), and every other
		// listed code hides both. A code outside this list matches no branch, leaving the label
		// and these rows as the inflated or recycled view had them.
		if(offer.getTalkTime().equals("1")){
			holder.noLabel.setText(BilingualMessages.mobileNumberLabel[langIndex]);
			holder.bankIdLayout.setVisibility(View.GONE);
			holder.bankIfscLayout.setVisibility(View.GONE);
			holder.coinsLayout.setVisibility(View.GONE);
			
			holder.bankIdDivider.setVisibility(View.GONE);
			holder.bankIfscDivider.setVisibility(View.GONE);
			holder.coinsDivider.setVisibility(View.GONE);
		}else if(offer.getTalkTime().equals("2")){
			holder.noLabel.setText(BilingualMessages.mobileNumberLabel[langIndex]);
			holder.bankIdLayout.setVisibility(View.GONE);
			holder.coinsLayout.setVisibility(View.GONE);
			holder.bankIfscLayout.setVisibility(View.GONE);
			
			holder.bankIdDivider.setVisibility(View.GONE);
			holder.bankIfscDivider.setVisibility(View.GONE);
			holder.coinsDivider.setVisibility(View.GONE);
		}else if(offer.getTalkTime().equals("3")){
			holder.noLabel.setText(BilingualMessages.dthNumberLabel[langIndex]);
			holder.bankIdLayout.setVisibility(View.GONE);
			holder.bankIfscLayout.setVisibility(View.GONE);
			holder.coinsLayout.setVisibility(View.GONE);
			
			holder.bankIdDivider.setVisibility(View.GONE);
			holder.bankIfscDivider.setVisibility(View.GONE);
			holder.coinsDivider.setVisibility(View.GONE);
		}else if(offer.getTalkTime().equals("4")){
			holder.noLabel.setText(BilingualMessages.datacardNumberLabel[langIndex]);
			holder.bankIdLayout.setVisibility(View.GONE);
			holder.bankIfscLayout.setVisibility(View.GONE);
			holder.coinsDivider.setVisibility(View.GONE);
			holder.coinsLayout.setVisibility(View.GONE);
			
			holder.bankIdDivider.setVisibility(View.GONE);
			holder.bankIfscDivider.setVisibility(View.GONE);
		}else if(offer.getTalkTime().equals("5")){
			holder.noLabel.setText(BilingualMessages.landlineNumberLabel[langIndex]);
			holder.bankIdLayout.setVisibility(View.GONE);
			holder.bankIfscLayout.setVisibility(View.GONE);
			holder.coinsLayout.setVisibility(View.GONE);
			
			holder.bankIdDivider.setVisibility(View.GONE);
			holder.bankIfscDivider.setVisibility(View.GONE);
			holder.coinsDivider.setVisibility(View.GONE);
		}else if(offer.getTalkTime().equals("6")){
			// Only this branch sets the bank row labels, since the bank rows are hidden for every
			// other code.
			holder.noLabel.setText(BilingualMessages.bankNameLabel[langIndex]);
			holder.coinsLayout.setVisibility(View.GONE);
			holder.bankIdLayout.setVisibility(View.VISIBLE);
			holder.bankIfscLayout.setVisibility(View.VISIBLE);
			
			holder.bankIdDivider.setVisibility(View.VISIBLE);
			holder.bankIfscDivider.setVisibility(View.VISIBLE);
			holder.coinsDivider.setVisibility(View.GONE);
			
			holder.bankIdLabel.setText(BilingualMessages.bankAccountNumberLabel[langIndex]);
			holder.bankIfscLabel.setText(BilingualMessages.bankIfscCodeLabel[langIndex]);
		}else if(offer.getTalkTime().equals("7")){
			holder.noLabel.setText(BilingualMessages.giftCardIdLabel[langIndex]);
			holder.bankIdLayout.setVisibility(View.GONE);
			holder.coinsLayout.setVisibility(View.GONE);
			holder.bankIfscLayout.setVisibility(View.GONE);
			
			holder.bankIdDivider.setVisibility(View.GONE);
			holder.bankIfscDivider.setVisibility(View.GONE);
			holder.coinsDivider.setVisibility(View.GONE);
		}else if(offer.getTalkTime().equals("8")){
			holder.noLabel.setText(BilingualMessages.mobileNumberLabel[langIndex]);
			holder.bankIdLayout.setVisibility(View.GONE);
			holder.bankIfscLayout.setVisibility(View.GONE);
			holder.coinsLayout.setVisibility(View.GONE);
			
			holder.bankIdDivider.setVisibility(View.GONE);
			holder.bankIfscDivider.setVisibility(View.GONE);
			holder.coinsDivider.setVisibility(View.GONE);
		}else if(offer.getTalkTime().equals("9")){
			holder.noLabel.setText(BilingualMessages.mobileNumberLabel[langIndex]);
			holder.bankIdLayout.setVisibility(View.GONE);
			holder.bankIfscLayout.setVisibility(View.GONE);
			
			holder.bankIdDivider.setVisibility(View.GONE);
			holder.bankIfscDivider.setVisibility(View.GONE);
			holder.coinsLayout.setVisibility(View.GONE);
			holder.coinsDivider.setVisibility(View.GONE);
		}else if(offer.getTalkTime().equals("10")){
			holder.noLabel.setText(BilingualMessages.mobileNumberLabel[langIndex]);
			holder.bankIdLayout.setVisibility(View.GONE);
			holder.bankIfscLayout.setVisibility(View.GONE);
			holder.coinsLayout.setVisibility(View.GONE);
			
			holder.bankIdDivider.setVisibility(View.GONE);
			holder.bankIfscDivider.setVisibility(View.GONE);
			holder.coinsDivider.setVisibility(View.GONE);
		}else if(offer.getTalkTime().equals("11")){
			// The coin amount comes from getPrice(), while the amount field below shows the offer
			// title.
			holder.coinsLayout.setVisibility(View.VISIBLE);
			holder.noLabel.setText(BilingualMessages.bitcoinIdLabel[langIndex]);
			holder.bankIdLayout.setVisibility(View.GONE);
			holder.bankIfscLayout.setVisibility(View.GONE);
			
			holder.bankIdDivider.setVisibility(View.GONE);
			holder.bankIfscDivider.setVisibility(View.GONE);
			holder.coinsLabel.setText(BilingualMessages.bitcoinLabel[langIndex]);
			holder.coinsView.setText(offer.getPrice());
			holder.coinsDivider.setVisibility(View.VISIBLE);
			
		}else if(offer.getTalkTime().equals("12")){
			holder.coinsDivider.setVisibility(View.VISIBLE);
			holder.coinsLayout.setVisibility(View.VISIBLE);
			holder.noLabel.setText(BilingualMessages.atcCoinIdLabel[langIndex]);
			holder.bankIdLayout.setVisibility(View.GONE);
			holder.bankIfscLayout.setVisibility(View.GONE);
			
			holder.bankIdDivider.setVisibility(View.GONE);
			holder.bankIfscDivider.setVisibility(View.GONE);
			holder.coinsLabel.setText(BilingualMessages.atcCoinLabel[langIndex]);
			holder.coinsView.setText(offer.getPrice());
		}
		
		
		// Only code "6" packs several values into the offer code; every other code shows the offer
		// code whole as the number.
		if(offer.getTalkTime().equals("6")){
			// bank details are stored as "name#ifsc#account"
			String text[] = offer.getOfferCode().split("#");
			// Indexes 1 and 2 are read without a length check, so the offer code must contain at
			// least two '#' separators; e.g. "X#Y#Z" shows X as the number, Y as the IFSC and Z as
			// the account.
			String no = text[0];
			String ifsc = text[1];
			String id = text[2];
			
			holder.noView.setText(no);
			holder.bankIdView.setText(id);
			holder.bankIfscView.setText(ifsc);
		}else{
			holder.noView.setText(offer.getOfferCode());
		}
		

		// Currency type "1" prefixes the amount with the escaped currency symbol in the literal;
		// any other value, including an unknown one, gets a dollar sign. The amount text is the
		// offer title.
		if(offer.getCurrencyType().equals("1")){
			holder.amountView.setText("\u20b9 " + offer.getOfferTitle());
		}else{
			holder.amountView.setText("$ " + offer.getOfferTitle());
		}
		holder.typeView.setText(offer.getOfferDescription());
		
		// Validity "0" (pending) and "1" (in progress) show the info button. "2" (done), "3"
		// (failed) and "4" (canceled) show neither the button nor the link, and "5" (on hold)
		// shows only the underlined on-hold link. Failed and canceled are red, and the rest use
		// the action bar colour. An unlisted code leaves the status, button and link as the
		// recycled view had them.
		if (offer.getValidity().equals("0")) {
			holder.statusView.setText(BilingualMessages.statusPending[langIndex]);
			holder.statusView.setTextColor(activity.getResources().getColor(
					R.color.actionbar_color));
			holder.infoButton.setVisibility(View.VISIBLE);
			holder.onHoldView.setVisibility(View.GONE);
		} else if (offer.getValidity().equals("1")) {
			holder.statusView.setText(BilingualMessages.statusInProgress[langIndex]);
			holder.statusView.setTextColor(activity.getResources().getColor(
					R.color.actionbar_color));
			holder.infoButton.setVisibility(View.VISIBLE);
			holder.onHoldView.setVisibility(View.GONE);
		} else if (offer.getValidity().equals("2")) {
			holder.statusView.setText(BilingualMessages.statusDone[langIndex]);
			holder.statusView.setTextColor(activity.getResources().getColor(
					R.color.actionbar_color));

			holder.infoButton.setVisibility(View.GONE);
			holder.onHoldView.setVisibility(View.GONE);

		} else if (offer.getValidity().equals("3")) {
			holder.statusView.setText(BilingualMessages.statusFailed[langIndex]);
			holder.statusView.setTextColor(Color.RED);
			holder.infoButton.setVisibility(View.GONE);
			holder.onHoldView.setVisibility(View.GONE);
		} else if (offer.getValidity().equals("4")) {
			holder.statusView.setText(BilingualMessages.statusCanceled[langIndex]);
			holder.statusView.setTextColor(Color.RED);
			holder.infoButton.setVisibility(View.GONE);
			holder.onHoldView.setVisibility(View.GONE);
		} else if (offer.getValidity().equals("5")) {
			holder.statusView.setText(BilingualMessages.onHoldLabel[langIndex]);
			holder.statusView.setTextColor(activity.getResources().getColor(
					R.color.actionbar_color));
			holder.infoButton.setVisibility(View.GONE);
			holder.onHoldView.setVisibility(View.VISIBLE);
		}
		// The listener is attached even when the button is hidden. Codes "1" to "5" share the
		// recharge cancel message and each later code has its own. The dialog's suggestion is the
		// offer title and its third argument is the stored data allowance.
		holder.infoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(offer.getTalkTime().equals("1")){
					showInfoDialog(activity, BilingualMessages.cancelRechargeMessage[langIndex],
							offer.getOfferTitle(), holder.dataAllowance);
				}else if(offer.getTalkTime().equals("2")){
					showInfoDialog(activity, BilingualMessages.cancelRechargeMessage[langIndex],
							offer.getOfferTitle(), holder.dataAllowance);
				}else if(offer.getTalkTime().equals("3")){
					showInfoDialog(activity, BilingualMessages.cancelRechargeMessage[langIndex],
							offer.getOfferTitle(), holder.dataAllowance);
				}else if(offer.getTalkTime().equals("4")){
					showInfoDialog(activity, BilingualMessages.cancelRechargeMessage[langIndex],
							offer.getOfferTitle(), holder.dataAllowance);
				}else if(offer.getTalkTime().equals("5")){
					showInfoDialog(activity, BilingualMessages.cancelRechargeMessage[langIndex],
							offer.getOfferTitle(), holder.dataAllowance);
				}else if(offer.getTalkTime().equals("6")){
					showInfoDialog(activity, BilingualMessages.cancelBankTransactionMessage[langIndex],
							offer.getOfferTitle(), holder.dataAllowance);
				}else if(offer.getTalkTime().equals("7")){
					showInfoDialog(activity, BilingualMessages.cancelGiftcardMessage[langIndex],
							offer.getOfferTitle(), holder.dataAllowance);
				}else if(offer.getTalkTime().equals("8")){
					showInfoDialog(activity, BilingualMessages.cancelPaytmTransactionMessage[langIndex],
							offer.getOfferTitle(), holder.dataAllowance);
				}else if(offer.getTalkTime().equals("9")){
					showInfoDialog(activity, BilingualMessages.cancelPhonePeTransactionMessage[langIndex],
							offer.getOfferTitle(), holder.dataAllowance);
				}else if(offer.getTalkTime().equals("10")){
					showInfoDialog(activity, BilingualMessages.cancelBhimUpiTransactionMessage[langIndex],
							offer.getOfferTitle(), holder.dataAllowance);
				}else if(offer.getTalkTime().equals("11")){
					showInfoDialog(activity, BilingualMessages.cancelBitcoinTransactionMessage[langIndex],
							offer.getOfferTitle(), holder.dataAllowance);
				}else if(offer.getTalkTime().equals("12")){
					showInfoDialog(activity, BilingualMessages.cancelAtcCoinTransactionMessage[langIndex],
							offer.getOfferTitle(), holder.dataAllowance);
				}
			}
		});
		// Starts OnHoldInfo with no extras, so no data about this offer is passed to it; the link
		// is visible only for validity "5".
		holder.onHoldView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity, OnHoldInfo.class);
				activity.startActivity(it);
			}
		});

		// The tag keeps the holder with the view, though each call still builds a new one.
		vi.setTag(holder);
		return vi;
	}

	/**
	 * Per-row references to the views getView fills, plus the data allowance string the info
	 * listener reads; a new instance is created on every bind, not once per view.
	 */
	public static class RedeemViewHolder {
		public TextView noView;
		public TextView amountView;
		public TextView typeView;
		public TextView statusView;
		public TextView bankIdView;
		public TextView bankIfscView;
		public String dataAllowance;
		public ImageButton infoButton;
		
		public TextView noLabel;
		public TextView amountLabel;
		public TextView typeLabel;
		public TextView statusLabel;
		public TextView bankIdLabel;
		public TextView bankIfscLabel;
		public TextView coinsLabel;
		public TextView coinsView;
		public TextView onHoldView;
		
		public LinearLayout bankIdLayout;
		public LinearLayout bankIfscLayout;
		public View bankIdDivider;
		public View bankIfscDivider;
		
		public View coinsDivider;
		public LinearLayout coinsLayout;
	}
}
