/*
 * Lists BankAccount entries as notifications, using getAccountNumber() as the title,
 * getHolderName() as the sent date and getIfscCode() as the message text. Each getView call
 * inflates a fresh row and applies one bold asset font to all three labels. It also makes the row
 * open NotificationDetailActivity with the same three values as extras. The list sits in a static
 * field replaced by each constructor call, so all instances show the latest list.
 */
package com.galleno.freerecharge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleno.freerecharge.NotificationDetailActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.model.BankAccount;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater = null;
    /**
     * Static, so it is shared by all instances; each constructor call swaps in the caller's list.
     */
    public static List<BankAccount> notifications = new ArrayList<>();
    SharedPreferences prefs;
    LinearLayout container;
    /**
     * Overwritten on every getView call, so they hold the last built row's views, not those of any
     * given position; the click handler uses the final local theModel instead.
     */
    TextView titleLabel, messageLabel, dateLabel;
    int languageIndex;

    public NotificationAdapter(Activity a, List<BankAccount> n) {
        activity = a;
        notifications = n;
        prefs = activity.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex", 0);
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {

        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every position and convertView is ignored, so views never
        // carry data from a previous position.
        View v = inflater.inflate(R.layout.notification_row, null);

        container = (LinearLayout) v.findViewById(R.id.ll_notification1);
        titleLabel = (TextView) v.findViewById(R.id.tv_lable);
        messageLabel = (TextView) v.findViewById(R.id.textView_notification);
        dateLabel = (TextView) v.findViewById(R.id.textDate);

        Typeface semiBold = Typeface.createFromAsset(activity.getAssets(),
                "fonts/baarsb_.TTF");
        messageLabel.setTypeface(semiBold);
        dateLabel.setTypeface(semiBold);
        titleLabel.setTypeface(semiBold);

        final BankAccount theModel = notifications.get(position);
        titleLabel.setText(theModel.getAccountNumber());
        // The "Sent on : " prefix is fixed text and does not depend on the language index.
        dateLabel.setText("Sent on : " + theModel.getHolderName());
        messageLabel.setText(theModel.getIfscCode());

        container.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives the raw values under the keys message, title
                        // and date, without the "Sent on" prefix added to the row.
                        Intent intent = new Intent(activity, NotificationDetailActivity.class);
                        intent.putExtra("message", theModel.getIfscCode());
                        intent.putExtra("title", theModel.getAccountNumber());
                        intent.putExtra("date", theModel.getHolderName());
                        activity.startActivity(intent);
                    }
                }
        );
        return v;
    }

}
