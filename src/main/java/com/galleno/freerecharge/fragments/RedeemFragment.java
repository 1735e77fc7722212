/*
 * Shows the user's redeemable balance in dollars and, when the stored country code is IN, in
 * rupees. It offers redemption options that each open their own screen once the balance reaches
 * that option's minimum, and it lists past redemptions fetched from a server. onCreateView reads
 * the language index, country code and per-option minimums from the CashOn preferences, then binds
 * views, localized texts, fonts and click handlers. onResume fetches the history and computes the
 * two balances shown at the top. The history request fills redeemRecords and switches between the
 * list and a no-history panel. Failures open a NetworkErrorDialog with this fragment as its
 * RetryListener, and an Otp flag of "0" opens InternetDialog, which leads to phone verification.
 */
package com.galleno.freerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.ATCcoinActivity;
import com.galleno.freerecharge.Bank_upad;
import com.galleno.freerecharge.Bhim_recharge;
import com.galleno.freerecharge.BitcoinActivity;
import com.galleno.freerecharge.OtherAppListActivity;
import com.galleno.freerecharge.OtpActivity;
import com.galleno.freerecharge.Paytm_recharge;
import com.galleno.freerecharge.Phonepay_recharge;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.RechargeActivity;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.adapter.RedeemHistoryAdapter;
import com.galleno.freerecharge.giftcard.Giftcard;
import com.galleno.freerecharge.listeners.DialogCallback;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.RechargeOffer;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced because the class has a constructor with arguments. When the framework
 * recreates a fragment it uses the no-argument constructor, so both listeners can then be null.
 */
@SuppressLint("ValidFragment")
public class RedeemFragment extends Fragment implements RetryListener {
    /**
     * Index into every BilingualMessages array used here. It must lie within the bounds of those
     * arrays, or setText calls throw ArrayIndexOutOfBoundsException.
     */
    int languageIndex;
    /**
     * Raw balance, equal to total_bal minus redeem_money. onResume divides it by 10000 to get
     * dollars, so 20000 means 2.0 dollars.
     */
    double redeemableBalance;
    /**
     * Dollar value rounded to at most two decimals. It is compared against the gift card and bank
     * minimums outside IN.
     */
    double dollarBalance;
    /**
     * Rupee value at a fixed 65 per dollar, rounded to two decimals. Every IN option compares its
     * minimum against this value.
     */
    double rupeeBalance;
    /**
     * The CashOn preferences. They hold the country code, language index, option minimums, balance
     * counters, the user id and the on-hold message.
     */
    SharedPreferences cashPrefs;
    ImageButton drawerButton, refreshButton;
    /**
     * Cached in onCreateView so the network callbacks can still pass an Activity to the adapter
     * and dialogs.
     */
    Activity activity;
    View rootView;
    LinearLayout redeemTabLayout, historyTabLayout, redeemLayout,
            redeemHistoryLayout, noHistoryLayout, listViewLayout,
            currencyLayout;
    ListView redeemHistoryList;
    /**
     * Whole-number minimums parsed from preferences. Paytm, bitcoin and ATC coin are only read for
     * IN; elsewhere they keep the int default of 0.
     */
    int rechargeMinAmount, giftCardMinAmount, bankMinAmount,
            paytmMinAmount, bitcoinMinAmount, atcCoinMinAmount;
    /**
     * Reused for every history response and cleared at the start of each one, so a reload never
     * appends duplicates.
     */
    ArrayList<RechargeOffer> redeemRecords = new ArrayList<>();
    LinearLayout giftCardLayout, wireTransferLayout, rechargeLayout,
            paytmLayout, phonePeLayout, bhimLayout, bitcoinLayout, atcCoinLayout,
            otherAppLayout;
    TextView payableAmountText, payableAmountInRs, minPayableRechargeText,
            minPayableGiftCardText, minPayableBankText, minPayablePaytm,
            minPayableBitcoin, minPayableAtcCoin, minPayableAmountText,
            noHistoryMessage, currencyIndiaText, noHistoryText,
            redeemRechargeLabel, giftCardLabel, wireTransferLabel,
            paytmTransferLabel, phonePeTransferLabel, bhimTransferLabel,
            bitcoinLabel, atcCoinLabel, otherAppLabel, redeemRechargeValue,
            giftCardValue, wireTransferValue, paytmTransferValue,
            phonePeTransferValue, bhimTransferValue, bitcoinValue, atcCoinValue;
    /**
     * Can be null, in which case the drawer button restarts StartScreen instead of opening a
     * drawer.
     */
    NavigationListener navigationListener;
    /**
     * Passed on to both error dialogs. InternetDialog calls onConfirm on it only when it is
     * non-null.
     */
    DialogCallback dialogCallback;
    SharedPreferences adPrefs;
    AdView adView;

    /**
     * Used when the host supplies drawer and dialog callbacks.
     */
    public RedeemFragment(NavigationListener navigationListener,
                          DialogCallback dialogCallback) {
        this.navigationListener = navigationListener;
        this.dialogCallback = dialogCallback;
    }

    /**
     * Leaves both listeners null; the drawer and dialog code checks for that.
     */
    public RedeemFragment() {
    }

    /**
     * Decrypts a stored value with the hash key from Init for this activity. If decryption throws,
     * it prints the stack trace and returns null, which then ends up inside whatever string the
     * caller builds.
     */
    private String decryptPref(String string) {
        String value = null;

        try {
            value = CryptoUtils.decrypt(new Init(getActivity()).getHashKey(),
                    string);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Looks up every widget on rootView and sets visibility by country code. It runs in
     * onCreateView and again in onResume, so a country code changed in preferences takes effect on
     * resume. It only finds views and changes visibility, so running it twice does no harm.
     */
    private void bindViews() {

        payableAmountText = (TextView) rootView.findViewById(R.id.payable_amount);
        payableAmountInRs = (TextView) rootView.findViewById(R.id.payable_amount_in_rs);
        minPayableGiftCardText = (TextView) rootView.findViewById(R.id.min_payable_amount_gift_card);
        minPayableRechargeText = (TextView) rootView.findViewById(R.id.min_payable_amount_recharge);
        minPayableBankText = (TextView) rootView.findViewById(R.id.min_payable_amount_bank);
        minPayablePaytm = (TextView) rootView.findViewById(R.id.min_payable_paytm);
        minPayableBitcoin = (TextView) rootView.findViewById(R.id.min_payable_bitcoin);
        minPayableAtcCoin = (TextView) rootView.findViewById(R.id.min_payable_atccoin);

        otherAppLabel = (TextView) rootView.findViewById(R.id.other_app);

        redeemRechargeLabel = (TextView) rootView.findViewById(R.id.redeem_recharge);
        giftCardLabel = (TextView) rootView.findViewById(R.id.gift_card);
        wireTransferLabel = (TextView) rootView.findViewById(R.id.wire_transfer);
        paytmTransferLabel = (TextView) rootView.findViewById(R.id.paytm_transfer);
        phonePeTransferLabel = (TextView) rootView.findViewById(R.id.phonepe_transfer);
        bhimTransferLabel = (TextView) rootView.findViewById(R.id.bhim_transfer);
        bitcoinLabel = (TextView) rootView.findViewById(R.id.bitc);
        atcCoinLabel = (TextView) rootView.findViewById(R.id.atcc);
        redeemRechargeValue = (TextView) rootView.findViewById(R.id.redeem_recharge_2);
        giftCardValue = (TextView) rootView.findViewById(R.id.gift_card_2);
        wireTransferValue = (TextView) rootView.findViewById(R.id.wire_transfer_2);
        paytmTransferValue = (TextView) rootView.findViewById(R.id.paytm_transfer_2);
        phonePeTransferValue = (TextView) rootView.findViewById(R.id.phonepe_transfer_2);
        bhimTransferValue = (TextView) rootView.findViewById(R.id.bhim_transfer_2);
        bitcoinValue = (TextView) rootView.findViewById(R.id.bitc_2);
        atcCoinValue = (TextView) rootView.findViewById(R.id.atcc_2);

        minPayableAmountText = (TextView) rootView.findViewById(R.id.min_payable_amount);
        drawerButton = (ImageButton) rootView.findViewById(R.id.btn_header_drawer);
        refreshButton = (ImageButton) rootView.findViewById(R.id.btn_refresh);
        noHistoryMessage = (TextView) rootView.findViewById(R.id.nohistry_msg);
        currencyIndiaText = (TextView) rootView.findViewById(R.id.currency_india);
        noHistoryText = (TextView) rootView.findViewById(R.id.nohistry_txt);
        otherAppLayout = (LinearLayout) rootView.findViewById(R.id.other_app_layout);
        rechargeLayout = (LinearLayout) rootView.findViewById(R.id.redeem_recharge_layout);
        paytmLayout = (LinearLayout) rootView.findViewById(R.id.paytm_layout);
        phonePeLayout = (LinearLayout) rootView.findViewById(R.id.phonepe_layout);
        bhimLayout = (LinearLayout) rootView.findViewById(R.id.bhim_layout);
        wireTransferLayout = (LinearLayout) rootView.findViewById(R.id.wireTransfer_layout);
        giftCardLayout = (LinearLayout) rootView.findViewById(R.id.giftcard_layout);
        bitcoinLayout = (LinearLayout) rootView.findViewById(R.id.bitc_layout);
        atcCoinLayout = (LinearLayout) rootView.findViewById(R.id.atc_layout);
        redeemTabLayout = (LinearLayout) rootView.findViewById(R.id.rn_ll);
        historyTabLayout = (LinearLayout) rootView.findViewById(R.id.rh_ll);
        redeemLayout = (LinearLayout) rootView.findViewById(R.id.redeem_layout);
        redeemHistoryLayout = (LinearLayout) rootView.findViewById(R.id.redeem_history_layout);
        noHistoryLayout = (LinearLayout) rootView.findViewById(R.id.no_histry_ll);
        redeemHistoryList = (ListView) rootView.findViewById(R.id.redeem_history_list);
        listViewLayout = (LinearLayout) rootView.findViewById(R.id.listview_layout);
        currencyLayout = (LinearLayout) rootView.findViewById(R.id.currency_layout);

        // For IN, the currency row, rupee amount, recharge and Paytm options are shown. PhonePe,
        // BHIM, bitcoin and ATC coin stay hidden in both branches, so their click handlers cannot
        // be reached from this layout.
        if (cashPrefs.getString("country_code", "").equals("IN")) {
            currencyLayout.setVisibility(View.VISIBLE);
            rechargeLayout.setVisibility(View.VISIBLE);
            payableAmountInRs.setVisibility(View.VISIBLE);
            minPayableRechargeText.setVisibility(View.VISIBLE);
            minPayablePaytm.setVisibility(View.VISIBLE);
            paytmLayout.setVisibility(View.VISIBLE);

            phonePeLayout.setVisibility(View.GONE);
            bhimLayout.setVisibility(View.GONE);
            bitcoinLayout.setVisibility(View.GONE);
            atcCoinLayout.setVisibility(View.GONE);
            minPayableBitcoin.setVisibility(View.GONE);
            minPayableAtcCoin.setVisibility(View.GONE);
        } else {
            // Outside IN, only the gift card, bank and other-app options remain as set by the
            // layout.
            currencyLayout.setVisibility(View.GONE);
            rechargeLayout.setVisibility(View.GONE);
            payableAmountInRs.setVisibility(View.GONE);
            minPayableRechargeText.setVisibility(View.GONE);
            minPayablePaytm.setVisibility(View.GONE);
            paytmLayout.setVisibility(View.GONE);
            phonePeLayout.setVisibility(View.GONE);
            bhimLayout.setVisibility(View.GONE);
            bitcoinLayout.setVisibility(View.GONE);
            atcCoinLayout.setVisibility(View.GONE);
            minPayableBitcoin.setVisibility(View.GONE);
            minPayableAtcCoin.setVisibility(View.GONE);
        }
    }

    /**
     * Fills labels from BilingualMessages at languageIndex. Templates with the placeholder "bbb"
     * get a number substituted; for example, a minimum of 50 turns "… bbb …" into "… 50 …".
     */
    private void bindTexts() {

        // The other-app row uses the myAverageRate text as its label.
        otherAppLabel.setText(BilingualMessages.myAverageRate[languageIndex]);

        redeemRechargeLabel.setText(BilingualMessages.rechargeLabel[languageIndex]);
        giftCardLabel.setText(BilingualMessages.giftCardLabel[languageIndex]);
        wireTransferLabel.setText(BilingualMessages.wireTransferLabel[languageIndex]);
        paytmTransferLabel.setText(BilingualMessages.paytmLabel[languageIndex]);
        phonePeTransferLabel.setText(BilingualMessages.phonePeLabel[languageIndex]);
        bhimTransferLabel.setText(BilingualMessages.bhimUpiLabel[languageIndex]);
        bitcoinLabel.setText(BilingualMessages.bitcoinLabel[languageIndex]);
        atcCoinLabel.setText(BilingualMessages.atcCoinLabel[languageIndex]);
        // Processing-time labels: PhonePe gets 1 in the hours template; BHIM and recharge get 12
        // hours; the rest get 2 in the days template.
        phonePeTransferValue.setText(BilingualMessages.hours[languageIndex].replace("bbb", "1"));
        bhimTransferValue.setText(BilingualMessages.hours[languageIndex].replace("bbb", "12"));
        redeemRechargeValue.setText(BilingualMessages.hours[languageIndex].replace("bbb", "12"));
        giftCardValue.setText(BilingualMessages.days[languageIndex].replace("bbb", "2"));
        wireTransferValue.setText(BilingualMessages.days[languageIndex].replace("bbb", "2"));
        paytmTransferValue.setText(BilingualMessages.days[languageIndex].replace("bbb", "2"));
        bitcoinValue.setText(BilingualMessages.days[languageIndex].replace("bbb", "2"));
        atcCoinValue.setText(BilingualMessages.days[languageIndex].replace("bbb", "2"));

        // On first creation the balances are still 0.0 at this point. onResume recomputes them and
        // sets these two texts again.
        payableAmountText.setText(BilingualMessages.payableAmountUsdOptions[languageIndex]
                + dollarBalance);
        payableAmountInRs.setText(BilingualMessages.payableAmountInrOptions[languageIndex]
                + rupeeBalance);

        // The recharge minimum is always written, but its view is only visible for IN.
        minPayableRechargeText
                .setText(BilingualMessages.rechargeValueLabels[languageIndex]
                        .replace("bbb", String.valueOf(rechargeMinAmount)));


        // IN uses the rupee templates and also fills the Paytm, bitcoin and ATC coin minimums.
        // Elsewhere only the gift card and bank minimums get the dollar templates, and the other
        // three keep their layout text while hidden.
        if (cashPrefs.getString("country_code", "").equals("IN")) {
            minPayableGiftCardText
                    .setText(BilingualMessages.giftCardInrLabels[languageIndex]
                            .replace("bbb", String.valueOf(giftCardMinAmount)));

            minPayableBankText
                    .setText(BilingualMessages.wireTransferInrLabels[languageIndex]
                            .replace("bbb", String.valueOf(bankMinAmount)));
            minPayablePaytm.setText(BilingualMessages.paytmInrLabels[languageIndex].replace
                    ("bbb", String.valueOf(paytmMinAmount)));
            minPayableBitcoin.setText(BilingualMessages.bitcoinInrLabels[languageIndex].replace
                    ("bbb", String.valueOf(bitcoinMinAmount)));
            minPayableAtcCoin.setText(BilingualMessages.atcCoinInrLabels[languageIndex].replace
                    ("bbb", String.valueOf(atcCoinMinAmount)));
        } else {
            minPayableGiftCardText
                    .setText(BilingualMessages.giftCardUsdLabels[languageIndex]
                            .replace("bbb", String.valueOf(giftCardMinAmount)));

            minPayableBankText
                    .setText(BilingualMessages.wireTransferUsdLabels[languageIndex]
                            .replace("bbb", String.valueOf(bankMinAmount)));
        }

        minPayableAmountText
                .setText(BilingualMessages.minimumPayableAmountOptions[languageIndex]);
        noHistoryMessage.setText(BilingualMessages.historyNotFoundMessage[languageIndex]);
        currencyIndiaText.setText(BilingualMessages.usdToInrRateLabels[languageIndex]);
    }

    /**
     * Loads two typefaces from assets, a bold one for labels and amounts and a regular one for
     * minimum-amount texts. createFromAsset throws if a file is missing.
     */
    private void applyFonts() {

        Typeface bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/baarsb_.TTF");
        otherAppLabel.setTypeface(bold);
        redeemRechargeLabel.setTypeface(bold);
        giftCardLabel.setTypeface(bold);
        wireTransferLabel.setTypeface(bold);
        paytmTransferLabel.setTypeface(bold);
        phonePeTransferLabel.setTypeface(bold);
        bhimTransferLabel.setTypeface(bold);
        bitcoinLabel.setTypeface(bold);
        atcCoinLabel.setTypeface(bold);
        minPayableAmountText.setTypeface(bold);
        payableAmountText.setTypeface(bold);
        payableAmountInRs.setTypeface(bold);
        currencyIndiaText.setTypeface(bold);

        // The two string parts are simply joined into one asset path.
        Typeface regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/baarsrg_0" +
                ".TTF");
        minPayableRechargeText.setTypeface(regular);
        minPayableGiftCardText.setTypeface(regular);
        minPayableBankText.setTypeface(regular);
        minPayablePaytm.setTypeface(regular);
        minPayableAtcCoin.setTypeface(regular);
        minPayableBitcoin.setTypeface(regular);

    }

    /**
     * Wires the two tabs, the header buttons and one handler per redemption option. Each option
     * opens its activity only if the relevant balance is at least its minimum, and otherwise shows
     * an info dialog.
     */
    private void setClickListeners() {
        // The two tabs swap highlight colours and switch between the redeem panel and the history
        // panel. No data is reloaded here.
        redeemTabLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                redeemTabLayout.setBackgroundColor(getResources().getColor(R.color.select));
                historyTabLayout.setBackgroundColor(getResources().getColor(R.color.tab_color));

                redeemLayout.setVisibility(View.VISIBLE);
                redeemHistoryLayout.setVisibility(View.GONE);

            }
        });

        historyTabLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                historyTabLayout.setBackgroundColor(getResources().getColor(R.color.select));
                redeemTabLayout.setBackgroundColor(getResources().getColor(R.color.tab_color));

                redeemLayout.setVisibility(View.GONE);
                redeemHistoryLayout.setVisibility(View.VISIBLE);
            }
        });

        // Without a NavigationListener, as after a framework re-creation, this finishes the host
        // activity and starts StartScreen instead.
        drawerButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (navigationListener != null) {
                    navigationListener.openDrawer();
                } else {
                    getActivity().finish();
                    Intent i = new Intent(getActivity(), StartScreen.class);
                    startActivity(i);
                }
            }
        });

        // Refreshes by detaching and reattaching the fragment in frame_container. This rebuilds
        // its view, so onCreateView and the setup it drives run again.
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Fragment currentFragment = getActivity().getFragmentManager().findFragmentById(R.id
                        .frame_container);
                // Acts only when the container currently holds a RedeemFragment, so a click during
                // a transition to another fragment does nothing.
                if (currentFragment instanceof RedeemFragment) {
                    FragmentTransaction fragTransaction = getActivity().getFragmentManager()
                            .beginTransaction();
                    fragTransaction.detach(currentFragment);
                    fragTransaction.attach(currentFragment);
                    fragTransaction.commit();
                }
            }
        });

        // Opens OtherAppListActivity without any balance check.
        otherAppLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getActivity(), OtherAppListActivity.class);
                getActivity().startActivity(i);
            }
        });

        // Recharge compares rupeeBalance regardless of country; the layout is only visible for IN.
        // Example: rupeeBalance 130.0 with a minimum of 10 opens RechargeActivity, while 8.5 shows
        // minimumRechargeMessage.
        rechargeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (rupeeBalance >= rechargeMinAmount) {

                    Intent i = new Intent(getActivity(), RechargeActivity.class);
                    getActivity().startActivity(i);
                } else {

                    showInfoDialog(
                            BilingualMessages.minimumRechargeMessage[languageIndex],
                            getActivity());
                }
            }
        });


        // Gift card checks the balance in the currency of the minimum that onCreateView loaded:
        // rupees with the india minimum for IN, dollars with the other minimum elsewhere. Example
        // outside IN: a minimum of 5 and 4.99 dollars shows minimumRedeemMessage.
        giftCardLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (cashPrefs.getString("country_code", "").equals("IN")) {
                    if (rupeeBalance >= giftCardMinAmount) {
                        Intent i = new Intent(getActivity(), Giftcard.class);
                        startActivity(i);
                    } else {

                        showInfoDialog(
                                BilingualMessages.minimumRedeemMessage[languageIndex],
                                getActivity());
                    }
                } else {
                    if (dollarBalance >= giftCardMinAmount) {
                        Intent i = new Intent(getActivity(), Giftcard.class);
                        startActivity(i);
                    } else {

                        showInfoDialog(
                                BilingualMessages.minimumRedeemMessage[languageIndex],
                                getActivity());
                    }
                }
            }
        });

        // Bank transfer uses the same currency split as the gift card and opens Bank_upad when the
        // balance is enough.
        wireTransferLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (cashPrefs.getString("country_code", "").equals("IN")) {
                    if (rupeeBalance >= bankMinAmount) {
                        Intent i = new Intent(getActivity(), Bank_upad.class);
                        getActivity().startActivity(i);
                    } else {

                        showInfoDialog(
                                BilingualMessages.minimumRedeemMessage[languageIndex],
                                getActivity());
                    }
                } else {
                    if (dollarBalance >= bankMinAmount) {
                        Intent i = new Intent(getActivity(), Bank_upad.class);
                        getActivity().startActivity(i);
                    } else {

                        showInfoDialog(
                                BilingualMessages.minimumRedeemMessage[languageIndex],
                                getActivity());
                    }
                }
            }
        });

        // Paytm acts only for IN. Elsewhere the click does nothing, matching its hidden layout and
        // its minimum left at 0.
        paytmLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (cashPrefs.getString("country_code", "").equals("IN")) {
                    if (rupeeBalance >= paytmMinAmount) {

                        Intent i = new Intent(getActivity(), Paytm_recharge.class);
                        getActivity().startActivity(i);
                    } else {

                        showInfoDialog(
                                BilingualMessages.minimumRedeemMessage[languageIndex],
                                getActivity());
                    }
                }

            }
        });

        // PhonePe is gated by the recharge minimum rather than a minimum of its own.
        phonePeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (cashPrefs.getString("country_code", "").equals("IN")) {
                    if (rupeeBalance >= rechargeMinAmount) {

                        Intent i = new Intent(getActivity(), Phonepay_recharge.class);
                        getActivity().startActivity(i);
                    } else {

                        showInfoDialog(
                                BilingualMessages.minimumRedeemMessage[languageIndex],
                                getActivity());
                    }
                }
            }
        });

        // BHIM is also gated by the recharge minimum.
        bhimLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (cashPrefs.getString("country_code", "").equals("IN")) {
                    if (rupeeBalance >= rechargeMinAmount) {

                        Intent i = new Intent(getActivity(), Bhim_recharge.class);
                        getActivity().startActivity(i);
                    } else {

                        showInfoDialog(
                                BilingualMessages.minimumRedeemMessage[languageIndex],
                                getActivity());
                    }
                }
            }
        });

        // Bitcoin acts only for IN, against the btc minimum read from redeem_btc_amount.
        bitcoinLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cashPrefs.getString("country_code", "").equals("IN")) {
                    if (rupeeBalance >= bitcoinMinAmount) {

                        Intent i = new Intent(getActivity(), BitcoinActivity.class);
                        getActivity().startActivity(i);
                    } else {

                        showInfoDialog(
                                BilingualMessages.minimumRedeemMessage[languageIndex],
                                getActivity());
                    }
                }


            }
        });

        // ATC coin acts only for IN, against the minimum read from redeem_atc_amount.
        atcCoinLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cashPrefs.getString("country_code", "").equals("IN")) {
                    if (rupeeBalance >= atcCoinMinAmount) {

                        Intent i = new Intent(getActivity(), ATCcoinActivity.class);
                        getActivity().startActivity(i);
                    } else {

                        showInfoDialog(
                                BilingualMessages.minimumRedeemMessage[languageIndex],
                                getActivity());
                    }
                }


            }
        });
    }

    /**
     * Fetches redemption history with a GET request and shows a non-cancellable spinner until
     * Volley calls one of the two listeners. It is called from onResume and from onRetry, so each
     * error dialog retry starts a fresh request.
     */
    public void loadRedeemHistory() {

        // The URL is the decrypted base URL followed by the decrypted user id. The id default "0"
        // is still passed through decryptPref.
        String url = decryptPref(Utils.REDEEM_HISTORY_URL)
                + decryptPref(cashPrefs.getString("id", "0"));


        // Neither a tap outside nor the back key can close the spinner, so only the response or
        // error listener dismisses it.
        final SpotsDialog spotsDialog = new SpotsDialog(getActivity());
        spotsDialog.setCancelable(false);
        spotsDialog.setCanceledOnTouchOutside(false);
        spotsDialog.show();

        // The null body cast picks the JSONObject overload of the constructor. Volley delivers
        // both listeners on the main thread, so views are updated directly.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {
                    // Clearing before parsing keeps the list from growing across reloads, even
                    // when the response holds no data.
                    redeemRecords.clear();
                    spotsDialog.mydismiss();

                    // status is compared as the string "true", so a JSON boolean true also matches
                    // through getString. On any other value the no-history panel is shown.
                    if (response.getString("status").equals("true")) {
                        // Saves the server's on-hold message for use elsewhere, defaulting to
                        // "onhold" when the key is absent. commit writes synchronously.
                        cashPrefs.edit().putString("onhold_message", response.optString("onhold_message", "onhold")).commit();

                        // data is first read as a string so that an empty string or JSON null can
                        // be told apart from an array. In those two cases the list and no-history
                        // visibility are left as they were.
                        String get_history = response.getString("data");

                        if (!get_history.equals("") && !get_history.equals("null")) {
                            JSONArray jArray = response.getJSONArray("data");

                            // Each history entry is stored in RechargeOffer slots whose names
                            // differ from the JSON keys, for example amount into offerTitle and
                            // status into validity. Any reader of redeemRecords has to use the
                            // same pairing. A missing key throws JSONException and ends the whole
                            // parse.
                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject jObj = jArray.getJSONObject(i);
                                RechargeOffer rechargeOffer = new RechargeOffer();
                                rechargeOffer.setOfferCode(jObj
                                        .getString("number_to_recharge"));
                                rechargeOffer.setOfferTitle(jObj.getString("amount"));
                                rechargeOffer.setValidity(jObj.getString("status"));
                                rechargeOffer.setOfferDescription(jObj.getString("type"));
                                rechargeOffer.setTalkTime(jObj.getString("type_id"));
                                rechargeOffer.setDataAllowance(jObj.getString("id"));
                                rechargeOffer.setCurrencyType(jObj.getString("currency_type"));
                                rechargeOffer.setPrice(jObj.getString("coins"));
                                redeemRecords.add(rechargeOffer);
                            }

                            // An empty array shows the no-history panel. Otherwise a new adapter
                            // is built on the cached activity for every response.
                            if (redeemRecords.size() > 0) {

                                listViewLayout.setVisibility(View.VISIBLE);
                                noHistoryLayout.setVisibility(View.GONE);
                                RedeemHistoryAdapter adapter = new RedeemHistoryAdapter(activity,
                                        redeemRecords, languageIndex);
                                redeemHistoryList.setAdapter(adapter);
                            } else {

                                listViewLayout.setVisibility(View.GONE);
                                noHistoryLayout.setVisibility(View.VISIBLE);
                            }
                        }


                    } else {

                        listViewLayout.setVisibility(View.GONE);
                        noHistoryLayout.setVisibility(View.VISIBLE);
                    }
                    // Otp is checked whether or not status was true. "0" opens the verification
                    // prompt; a response without Otp throws JSONException and lands in the catch
                    // block below.
                    if (response.getString("Otp").equals("0")) {
                        showInternetDialog(BilingualMessages.verifyPhoneNotice[languageIndex],activity);
                    }
                } catch (JSONException e) {
                    // Any parse failure, including a missing status, data or Otp key, is reported
                    // with the same internet-unavailable dialog as a network error.
                    e.printStackTrace();
                    showNoticeDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], activity);
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The error path closes the spinner with dismiss, while the success path uses
                // mydismiss.
                spotsDialog.dismiss();
                // A timeout, connection failure or HTTP error code all lead here. The dialog is
                // created with this fragment as its RetryListener.
                showNoticeDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex],
                        activity);
            }

        }) {

            /**
             * Request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                // Content-Type is set to JSON, and User-agent is copied from the http.agent system
                // property.
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));

                return headers;
            }

        };

        // Applies the app controller's long timeout policy before the request is queued under the
        // tag json_obj_req.
        AppController.getInstance().setLongTimeoutPolicy(jsonRequest);
        AppController.getInstance().addToRequestQueue(jsonRequest, "json_obj_req");
    }

    /**
     * Builds a NetworkErrorDialog in mode 2 with this fragment as RetryListener and the host's
     * dialogCallback. It has no title and a transparent background so its layout draws its own
     * frame.
     */
    public void showNoticeDialog(String message, Activity activity) {

        NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(activity, message,
                2, this, dialogCallback);
        networkErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        networkErrorDialog.setCanceledOnTouchOutside(false);
        networkErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        // Showing is skipped while the fragment is being removed, so a late network callback does
        // not open a dialog over a screen that is going away.
        if (!isRemoving()) {

            networkErrorDialog.show();
        }
    }

    /**
     * Builds the phone-verification prompt in mode 3. That mode differs from 1, so the close
     * button keeps its layout text instead of "Exit".
     */
    public void showInternetDialog(String message, Activity activity) {

        InternetDialog internetDialog = new InternetDialog(activity, message, 3, this,
                dialogCallback);
        internetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        internetDialog.setCanceledOnTouchOutside(false);
        // The dialog is not cancellable, so the user has to pick OK or close.
        internetDialog.setCancelable(false);
        internetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        if (!isRemoving()) {
            internetDialog.show();
        }
    }

    /**
     * Shows a plain MessageDialog, used for below-minimum messages. It can be dismissed by
     * touching outside because only the title and background are changed.
     */
    public void showInfoDialog(String message, Activity activity) {

        MessageDialog infoDialog = new MessageDialog(activity, message);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        if (!isRemoving()) {
            infoDialog.show();
        }
    }

    /**
     * Retry from the network error dialog simply reruns the history request, spinner included.
     */
    @Override
    public void onRetry() {

        loadRedeemHistory();
    }

    /**
     * Builds the view in a fixed order. Preferences and minimums are read before the ad setup, and
     * activity is cached before bindViews, bindTexts, applyFonts and setClickListeners, because
     * those steps read those fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.redeem_fragment_new, container, false);
        cashPrefs = getActivity().getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        // Language falls back to index 0 when it was never stored.
        languageIndex = cashPrefs.getInt("languageindex", 0);
        // Each minimum is stored as a string. The default "0" parses to 0, but a non-integer
        // stored value makes parseInt throw NumberFormatException and stops view creation.
        rechargeMinAmount = Integer.parseInt(cashPrefs
                .getString("redeem_recharge_amount", "0"));

        // The country code picks which minimum keys to read. An absent code counts as not IN.
        if (cashPrefs.getString("country_code", "").equals("IN")) {
            giftCardMinAmount = Integer.parseInt(
                    cashPrefs.getString("redeem_gift_amount_india", "0"));

            bankMinAmount = Integer.parseInt(
                    cashPrefs.getString("redeem_bank_amount_india", "0"));
            paytmMinAmount = Integer.parseInt(
                    cashPrefs.getString("redeem_paytm_amount","0"));
            bitcoinMinAmount = Integer.parseInt(
                    cashPrefs.getString("redeem_btc_amount", "0"));
            atcCoinMinAmount = Integer.parseInt(
                    cashPrefs.getString("redeem_atc_amount", "0"));
        } else {
            giftCardMinAmount = Integer.parseInt(
                    cashPrefs.getString("redeem_gift_amount_other", "0"));

            bankMinAmount = Integer.parseInt(
                    cashPrefs.getString("redeem_bank_amount_other", "0"));
        }

        // The banner is created in code and added to the adView_wa container. Its ad unit id comes
        // from the MyPrefs preferences, defaulting to the stored fallback "1".
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.adView_wa);
        adView = new AdView(getActivity());
        adPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String adId = adPrefs.getString("RewardApp_AdMob_Id", "1");
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adId);
        linearLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        // Cached here so the history callbacks and dialogs have an Activity to use.
        activity = getActivity();
        bindViews();
        bindTexts();
        applyFonts();
        setClickListeners();


        return rootView;
    }

    /**
     * Runs on every return to the screen. It starts the history request first, then reloads
     * preferences and language, rebinds views and recomputes the balance texts. The request is
     * asynchronous, so its response is applied after this method has finished.
     */
    @Override
    public void onResume() {
        super.onResume();

        loadRedeemHistory();
        // Preferences are read again here so values changed by the redemption screens appear on
        // return.
        cashPrefs = getActivity().getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        languageIndex = cashPrefs.getInt("languageindex", 0);
        // Rebinding applies visibility for the current country code again. Labels are not rebuilt,
        // so a changed language only affects the balance texts below.
        bindViews();
        // Both counters are integer strings; the "00" default parses to 0. Example: total_bal
        // 25000 and redeem_money 5000 give 20000.
        redeemableBalance = Integer.parseInt(cashPrefs.getString("total_bal", "00"))
                - Integer.parseInt(cashPrefs.getString("redeem_money", "00"));

        // US symbols force a dot as the decimal separator, so Double.parseDouble can read the
        // formatted string back in any device locale.
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
        // Rupee value is taken from the unrounded dollar amount
        double dollars = redeemableBalance / 10000.0;
        // "##.##" keeps at most two decimals with DecimalFormat's default half-even rounding and
        // drops trailing zeros. Example: 12345 gives 1.2345 dollars, formatted as "1.23" and
        // stored as 1.23.
        dollarBalance = Double.parseDouble(new DecimalFormat("##.##", symbols).format(dollars));
        // Continuing the example, 1.2345 times 65 is 80.2425, which formats to "80.24". 20000
        // gives 2.0 dollars and 130.0 rupees.
        rupeeBalance = Double.parseDouble(new DecimalFormat("##.##", symbols).format(dollars * 65.0));

        // Sets the same two texts as bindTexts, now with the computed balances.
        payableAmountText.setText(BilingualMessages.payableAmountUsdOptions[languageIndex]
                + dollarBalance);

        payableAmountInRs.setText(BilingualMessages.payableAmountInrOptions[languageIndex]
                + rupeeBalance);
    }

    /**
     * Inner dialog that shows a message with OK and close buttons. Being non-static, it calls the
     * enclosing fragment's startActivity.
     */
    public class InternetDialog extends Dialog {

        /**
         * Used for asset loading and as the Intent context.
         */
        public Activity activity;
        /**
         * Notified with onConfirm when the close button is pressed, if it is non-null.
         */
        DialogCallback actionListener;
        RetryListener callback;
        /**
         * Only the value 1 changes behaviour, by relabelling the close button "Exit".
         */
        int mode = 0;
        String message;
        Button okButton;

        public InternetDialog(Activity activity, String message, int mode,
                              RetryListener callback, DialogCallback actionListener) {
            super(activity);
            this.activity = activity;
            this.message = message;
            this.mode = mode;
            this.callback = callback;
            this.actionListener = actionListener;
        }

        /**
         * Inflates dilog_internet, sets the message in the bold asset font and wires both buttons.
         * The view IDs have to exist in that layout, or the setText calls throw
         * NullPointerException.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dilog_internet);
            TextView headLabel = (TextView) findViewById(R.id.hader);
            Button closeButton = (Button) findViewById(R.id.cancel_button);
            TextView textDescription = (TextView) findViewById(R.id.txt_dis);
            textDescription.setText(message);

            if (mode == 1) {
                closeButton.setText("Exit");
            }

            textDescription.setTypeface(Typeface.createFromAsset(activity
                    .getAssets(), "fonts/baarsb_.TTF"));
            // The OK label is fixed in English and is not taken from BilingualMessages.
            okButton = (Button) findViewById(R.id.open_app);
            okButton.setText("OK");

            okButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The dialog is dismissed before navigating, so it is not left over the screen
                    // when the user returns.
                    InternetDialog.this.dismiss();

                    // Open phone verification
                    Intent intent = new Intent(InternetDialog.this.activity,
                            OtpActivity.class);
                    // Passes come=2 to OtpActivity as a plain integer extra.
                    intent.putExtra("come",2);
                    // Dialog has no startActivity method, so this resolves to
                    // RedeemFragment.startActivity, which needs the fragment to still be attached.
                    startActivity(intent);
                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    InternetDialog.this.dismiss();
                    // Close dismisses the dialog first and then tells the host callback, if one
                    // was given.
                    if (actionListener != null) {
                        actionListener.onConfirm();
                    }
                }
            });
        }
    }


}
