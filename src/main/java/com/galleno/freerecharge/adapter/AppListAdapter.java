/*
 * Backs a ListView of promoted apps. Each row shows a CouponInfo's name and an icon that Picasso
 * loads from a decrypted base URL, and tapping the row decides where to send the user. The
 * constructor prepares what getView and the click handler rely on: the database helper, the
 * language index, the icon base URL and the inflater. A tap shows an info dialog, redirects into
 * MainActivity, or opens the app's store page, depending on the package name and the ourappsinfo
 * table.
 */
package com.galleno.freerecharge.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.CouponInfo;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for a list of apps built from CouponInfo items: the app name is the title, then the
 * icon file name and the package name.
 */
public class AppListAdapter extends BaseAdapter
{
    /**
     * Static, so every instance of this adapter reads the list passed to the most recent
     * constructor.
     */
    public static List<CouponInfo> items = new ArrayList<CouponInfo>();
    LinearLayout rowLayout;
    MessageDialog infoDialog;
    EarnMoneyDbHelper dbHelper;
    SharedPreferences prefs;
    TextView titleView;
    ImageView iconView;
    int languageIndex;
    private LayoutInflater inflater = null;
    String iconBaseUrl;
    private Activity activity;

    public AppListAdapter(Activity activity, List<CouponInfo> appList)
    {
        this.activity = activity;
        this.items = appList;
        dbHelper = new EarnMoneyDbHelper(activity);
        prefs = activity.getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex", 0);
        // Each icon address is the decrypted base string, then "OurAppsIcon/", then the item's
        // icon file name.
        iconBaseUrl = decrypt(Utils.r) + "OurAppsIcon/";
        inflater = (LayoutInflater) activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Returns the decrypted value, or null if Init or CryptoUtils throws; the exception is only
     * printed.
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
     * Keeps the dialog in infoDialog and shows it title-less on a transparent background, but only
     * while the activity stored in the field, not the parameter, is not finishing.
     */
    public void showDialog(String message, Activity activity) {
        infoDialog = new MessageDialog(activity, message);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.getWindow().setBackgroundDrawable(new                                 ColorDrawable(Color.TRANSPARENT));

        if (!this.activity.isFinishing()) {
            infoDialog.show();
        }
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
    public long getItemId(int postion)
    {
        return postion;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for each position and convertView is not reused; the title, icon
        // and row fields are overwritten on each call and hold only the row built most recently.
        View vi = inflater.inflate(R.layout.applist_row, null);

        titleView = (TextView) vi.findViewById(R.id.aname);
        iconView = (ImageView) vi.findViewById(R.id.app_img);
        rowLayout = (LinearLayout) vi.findViewById(R.id.clickLayout);

        CouponInfo m = items.get(position);

        // Title
        String urlFlag = m.getAppName();
        titleView.setText(urlFlag);

        // Set image
        final String image_url = iconBaseUrl + m.getIcon();
        Picasso.with(activity).load(image_url).into(iconView);

        // Captured as final so the click listener tests this row's package name and not a later
        // row's.
        final String packageName = m.getPackageName();

        rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Items without a package name show the goToWeeklyOfferButton message instead of
                // navigating.
                if (packageName == null)
                {
                        showDialog(BilingualMessages.goToWeeklyOfferButton[languageIndex], activity);
                }
                else
                {
                    // A package not yet recorded in ourappsinfo sends the user to MainActivity
                    // with menuFragment "wkredirect"; CLEAR_TOP removes any activities above an
                    // existing MainActivity.
                    if (!dbHelper.existsInTable("ourappsinfo", packageName))
                    {
                        Intent intent = new Intent(activity,  MainActivity.class);
                        intent.putExtra("menuFragment", "wkredirect");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                    }
                    else {
                        try {
                            // A recorded package opens its store listing through the market
                            // scheme; if no app handles that scheme, the same listing opens as an
                            // https Play Store page.
                            activity.startActivity(new Intent(
                                    android.content.Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                    + packageName)));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(
                                    android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                    + packageName)));
                        }

                    }

                }
            }
        });

        return vi;
    }

}
