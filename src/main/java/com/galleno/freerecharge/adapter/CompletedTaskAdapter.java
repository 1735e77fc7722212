/*
 * Shows completed tasks by matching each SessionInfo's session id against the app records that the
 * constructor loads from the ourappsinfo table. A matched row shows the app's name, icon and
 * earned points, and an unmatched row shows a record-not-found panel. Two optional sections are
 * turned on per row, one for logged-in sessions and one for active ones, and both can appear
 * together. getView rebinds the label fields to each new row, and applyLabels writes localized
 * text into the row bound last, so it has to run after those lookups.
 */
package com.galleno.freerecharge.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.database.AppInfo;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.SessionInfo;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class CompletedTaskAdapter extends BaseAdapter
{
    private Activity activity;
    private LayoutInflater inflater = null;
    String iconBaseUrl,  userId;
    int languageIndex;
    TextView recordNotFoundView, recordNotFoundView2, timeView, earnLabelView, rateTimeLabelView,
            earnLabel2View, pointLabelView;
    SharedPreferences prefs;

    /**
     * Static and replaced by each constructor call, so all instances read the most recently
     * supplied list.
     */
    public static ArrayList<SessionInfo> items = new ArrayList<SessionInfo>();
    /**
     * Keyed by session id; a row whose id is missing here falls into the record-not-found branch.
     */
    HashMap<String, AppInfo> appInfoMap = new HashMap<String, AppInfo>();
    EarnMoneyDbHelper dbHelper;
    public CompletedTaskAdapter(Activity activity,
                           ArrayList<SessionInfo> items)
    {
        this.activity = activity;
        this.items = items;
        dbHelper = new EarnMoneyDbHelper(activity);
        if (dbHelper != null)
        {
            appInfoMap = dbHelper.getAppInfoMap("ourappsinfo");
        }
        prefs = activity.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        // The decrypted value stored under "id"; it is null if decryption throws.
        userId = decrypt(prefs.getString("id", "0"));
        languageIndex = prefs.getInt("languageindex", 0);
        iconBaseUrl = decrypt(Utils.r) + "OurAppsIcon/";
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    /**
     * Sets the label fields to the texts for languageIndex. The fields point into the row from the
     * latest getView call, so this must run only after getView has bound them.
     */
    private void applyLabels()
    {

        earnLabel2View.setText(BilingualMessages.YOU_EARNED_LABEL[languageIndex]);
        earnLabelView.setText(BilingualMessages.YOU_EARNED_LABEL[languageIndex]);
        pointLabelView.setText(BilingualMessages.YOU_EARNED_LABEL[languageIndex]);
        recordNotFoundView2.setText(BilingualMessages.UNINSTALLED_REASON_MESSAGE[languageIndex]);
        recordNotFoundView.setText(BilingualMessages.RECORD_DELETED_MESSAGE[languageIndex]);
        rateTimeLabelView.setText(BilingualMessages.RATED_ON_LABEL[languageIndex]);
        timeView.setText(BilingualMessages.INSTALLED_ON_PREFIX_TEXT[languageIndex]);
    }
    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View vi = inflater.inflate(R.layout.completed_task_list_main, null);
        ImageView appIcon = (ImageView) vi.findViewById(R.id.cAppIcon);
        TextView appTitle = (TextView) vi.findViewById(R.id.cAppname);


        earnLabelView = (TextView) vi.findViewById(R.id.cearn_lable);
        earnLabel2View = (TextView) vi.findViewById(R.id.cearn_lable2);
        pointLabelView = (TextView) vi.findViewById(R.id.cpoint_lable);
        recordNotFoundView2 = (TextView) vi.findViewById(R.id.cRecordNotFound2);
        recordNotFoundView = (TextView) vi.findViewById(R.id.cRecordNotFound);
        rateTimeLabelView = (TextView) vi.findViewById(R.id.Crate_time_lable);
        timeView = (TextView) vi.findViewById(R.id.Ctime_lable);

        SessionInfo sessionInfo = items.get(position);
        String session_id = sessionInfo.getSessionId();

        if (appInfoMap.containsKey(session_id))
        {
            AppInfo appInfo = appInfoMap.get(session_id);
            appTitle.setText(appInfo.getAppName());
            // An empty icon name or the literal "null" shows the bundled placeholder and cancels
            // any Picasso load still targeting this ImageView.
            if (appInfo.getAppIcon().equals("") || appInfo.getAppIcon().equals("null"))
            {
                Picasso.with(activity).cancelRequest(appIcon);
                appIcon.setImageResource(R.drawable.noimageavailable);
            }
            else
            {
                Picasso.with(activity).load(iconBaseUrl + appInfo.getAppIcon()).into(appIcon);
            }

             // A logged-in session shows the first-install section; its date slot shows the
             // session's user name, and its points are the app's first-time install price.
             if (sessionInfo.isLoggedIn())
             {

                LinearLayout linearType4 = (LinearLayout) vi.findViewById(R.id.clinear6);
                TextView earnedPoints4 = (TextView) vi.findViewById(R.id.cearn_points);
                TextView installDate4 = (TextView) vi.findViewById(R.id.ctime);

                linearType4.setVisibility(View.VISIBLE);
                 installDate4.setText(sessionInfo.getUserName());
                earnedPoints4.setText(appInfo.getFirstTimeInstallPrice() + " " + BilingualMessages.POINTS[languageIndex]);
             }

            if (sessionInfo.isActive())
            {
                LinearLayout linearType6 = (LinearLayout) vi.findViewById(R.id.clinear_type);
                TextView keepMessage2 = (TextView) vi.findViewById(R.id.ckeep_install_text);
                TextView earnedPoints6 = (TextView) vi.findViewById(R.id.cearn_points_type2);

                linearType6.setVisibility(View.VISIBLE);
                // A keep-install price of 0 appears as 60 in the message. The "bbb" slot gets
                // twice the install days, so 7 days becomes "14".
                if (String.valueOf(appInfo.getKeepInstallPrice()).equals("0"))
                {

                    keepMessage2.setText(BilingualMessages.WEEKLY_SCHEDULE_MESSAGE[languageIndex].
                            replace("bbb", String.valueOf(appInfo.getInstallDays() + appInfo.getInstallDays())).
                            replace("ppp", "60"));
                }
                else
                {

                    keepMessage2.setText(BilingualMessages.WEEKLY_SCHEDULE_MESSAGE[languageIndex].
                            replace("bbb", String.valueOf(appInfo.getInstallDays() + appInfo.getInstallDays())).
                            replace("ppp", String.valueOf(appInfo.getKeepInstallPrice())));
                }
                // Points for an active session are the keep price plus 13 per install day: price
                // 20 with 5 days gives 20 + 65 = 85. This uses the stored price even when the
                // message showed 60.
                int points =  appInfo.getKeepInstallPrice() + (appInfo.getInstallDays() * 13);
                earnedPoints6.setText(points + " " + BilingualMessages.POINTS[languageIndex]);
            }

        }
        else
        {
            // With no matching app record, the whole main section is hidden and only the
            // record-not-found panel stays visible.
            vi.findViewById(R.id.clinear_main).setVisibility(View.GONE);
            vi.findViewById(R.id.clinear_recordnotF).setVisibility(View.VISIBLE);
        }

        // Runs for every row, unmatched ones included, so the record-not-found texts are localized
        // too.
        applyLabels();
        return vi;
    }
}
