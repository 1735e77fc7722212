/*
 * Lists PlanInfo entries as installed-app offers. Each row shows the getPlanId() value as the app
 * name, a progress percentage derived from getPlanName(), and a reformatted date from
 * getPlanPrice(). Each getView call inflates a fresh row and fills the localized titles, using the
 * language index read once in the constructor. It also attaches a click handler that opens the
 * store listing for the getPlanValidity() package id. The entries live in a static list that each
 * constructor call replaces, so all instances share the most recently passed list.
 */
package com.galleno.freerecharge.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.PlanInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adapter listing installed other-app offers with their progress.
 */
public class InstalledAppAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater = null;
    /**
     * Static and reassigned by each constructor call, so creating a second adapter changes what
     * the first one reports from getCount and getItem.
     */
    public static List<PlanInfo> installedApps = new ArrayList<>();
    SharedPreferences prefs;
    LinearLayout container;
    /**
     * These fields are overwritten by every getView call and hold only the last built row's views;
     * each row's click handler relies on the final local pendingTask instead.
     */
    TextView appNameTitle, appName, dateTitle, date, percentageTitle, percentage;
    int languageIndex;

    /**
     * Constructor to initialise data.
     */
    public InstalledAppAdapter(Activity a, List<PlanInfo> n) {
        activity = a;
        installedApps = n;
        prefs = activity.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        // Read once here, so a language change made after construction appears only in a newly
        // created adapter.
        languageIndex = prefs.getInt("languageindex", 0);
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return installedApps.size();
    }

    @Override
    public Object getItem(int position) {
        return installedApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = inflater.inflate(R.layout.otherapp_install_row, null);

        appNameTitle = (TextView) v.findViewById(R.id.title_app_name);
        dateTitle = (TextView) v.findViewById(R.id.title_date);
        percentageTitle = (TextView) v.findViewById(R.id.title_percentage);
        appName = (TextView) v.findViewById(R.id.app_name);
        date = (TextView) v.findViewById(R.id.date);
        percentage = (TextView) v.findViewById(R.id.percentage);
        container = (LinearLayout) v.findViewById(R.id.pending_main_l);


        appNameTitle.setText(BilingualMessages.appName[languageIndex] + " :");
        dateTitle.setText(BilingualMessages.installedOn[languageIndex] + " :");
        percentageTitle.setText(BilingualMessages.rate[languageIndex] + " :");
        final PlanInfo pendingTask = installedApps.get(position);
        appName.setText(pendingTask.getPlanId());
        int processPercentage;
        // getPlanName() must parse as an integer, or NumberFormatException leaves getView. The day
        // count maps to 25% steps: 0 gives 25, 1 gives 50, 2 gives 75, 3 gives 100, and anything
        // above 3 is capped at 100; a negative value reaches the last branch, e.g. -2 gives -25.
        if (Integer.parseInt(pendingTask.getPlanName()) == 0) {
            processPercentage = 25;
        } else if (Integer.parseInt(pendingTask.getPlanName()) > 3) {
            processPercentage = 100;
        } else {
            processPercentage = Integer.parseInt(pendingTask.getPlanName()) * 25 + 25;
        }
        percentage.setText(processPercentage + " % ( " + pendingTask.getPlanName() + " " + BilingualMessages.day[languageIndex] + " )");
        String originalDate = pendingTask.getPlanPrice();
        // Expects a timestamp with a literal T between date and time and no zone; Locale.US keeps
        // the parsing of digits independent of the device locale.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        Date dateActual = null;
        try {
            dateActual = inputFormat.parse(originalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Formats with the device's default locale, so weekday and month short names follow the
        // device language.
        SimpleDateFormat requiredFormat = new SimpleDateFormat("EEE, d MMM yyyy");
        // If parsing failed, dateActual stays null and the raw string is shown unchanged rather
        // than an empty date.
        String newDate = dateActual != null ? requiredFormat.format(dateActual) : originalDate;

        date.setText(newDate);

        container.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The market: URI targets an installed store app; if no activity handles
                        // it, the catch opens the https web page for the same package id.
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + pendingTask.getPlanValidity())));
                        } catch (ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + pendingTask.getPlanValidity())));
                        }
                    }
                }
        );
        return v;
    }

}
