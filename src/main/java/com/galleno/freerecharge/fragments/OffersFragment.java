/*
 * Shows the offers screen: it asks a server for an offer list in a POST request and, from the
 * reply, switches the layout between a waiting panel, an earn button, a list of apps to install
 * and message texts. onCreateView binds the views, reads preferences and calls fetchOffers, and
 * that request's Volley callbacks do all the layout switching. A network failure shows a retry
 * dialog that calls onRetry, which runs fetchOffers again. The state field, the two lists and the
 * dialog fields are shared between those callbacks and the lifecycle methods: onPause and
 * onDestroy dismiss dialogs, and onResume reshows only the network dialog. Every visible text
 * comes from BilingualMessages or MessageTable arrays indexed by languageIndex.
 */
package com.galleno.freerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;
import com.galleno.freerecharge.Ourad_activity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.database.AppInfo;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.database.MyProvider;
import com.galleno.freerecharge.listeners.DialogCallback;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.listeners.OffersCallbacks;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.messages.MessageTable;
import com.galleno.freerecharge.model.CouponInfo;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

public class OffersFragment extends Fragment implements RetryListener
{
    /**
     * Notified when a tapped app's package has no row in the ourappsinfo table; it is null after
     * construction through the no-argument constructor, and the click handler checks for that.
     */
    OffersCallbacks dataListener;
    SharedPreferences prefs;
    /**
     * Index into the BilingualMessages and MessageTable string arrays, read from the languageindex
     * preference with default 0; the reply handling reads messageHindi when it is 1 and
     * messageEnglish for any other value.
     */
    int languageIndex;
    EarnMoneyDbHelper dbHelper;
    View rootView;
    DialogCallback dialogListener;
    SpotsDialog loadingDialog;
    /**
     * When null, the header button finishes the activity and opens StartScreen instead of opening
     * a drawer.
     */
    NavigationListener navigationListener;

    TextView noTaskText;
    ImageView adImage;
    TextView descriptionText;
    TextView earnText;
    LiveButton actionButton;
    TextView earnButton;
    TextView offersMessage;
    TextView offersMessageSmall;
    LinearLayout ckLayout;
    LinearLayout listLayout;
    LinearLayout noOffersLayout;
    LinearLayout earnButtonLayout;
    TextView wfText;
    /**
     * appList and adDataList are filled in parallel from the same JSON array, one entry each per
     * element, so index i refers to the same offer in both.
     */
    List<CouponInfo> appList = new ArrayList<>();
    /**
     * Screen mode read by the default earn button listener from onCreateView: 0 before any reply,
     * 1 when a tap should swap to the no-offers panel, 2 when a branch has installed its own
     * launching listener; branches that replace the listener make the value unused for taps.
     */
    int state=0;
    List<AppInfo> adDataList = new ArrayList<>();
    NetworkErrorDialog alertDialog;
    /**
     * Set by onPause when it hid the network error dialog, so that onResume shows that same dialog
     * again.
     */
    private boolean reshowAlertDialog;
    MessageDialog messageDialog;

    /**
     * Public no-argument constructor, which Android uses when it recreates a fragment; all three
     * listeners then stay null, and each use of them here either checks for null or takes a
     * fallback.
     */
    public OffersFragment()
    {
    }

    /**
     * Takes the three callbacks directly; the lint check against fragments with non-default
     * constructors is suppressed, and a system recreation goes through the empty constructor
     * instead.
     */
    @SuppressLint("ValidFragment")
    public OffersFragment(NavigationListener listener, DialogCallback dialogListener, OffersCallbacks dataListener)
    {
        this.navigationListener=listener;
        this.dialogListener = dialogListener;
        this.dataListener = dataListener;
    }

    /**
     * Asks PackageManager for the package's info with GET_ACTIVITIES; the NameNotFoundException
     * thrown for a package that is not on the device gives false.
     */
    private boolean isPackageInstalled(String packagename)
    {
        PackageManager pm = getActivity().getPackageManager();
        boolean installed = false;
        try
        {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            installed = false;
        }
        return installed;
    }

    /**
     * Decrypts a stored value through CryptoUtils, with the key that Init.getHashKey returns for
     * the current activity. Any exception, from Init or from the decryption, is logged and null is
     * returned, so callers receive null instead of a thrown error.
     */
    private String getSecureValue(String value)
    {
        String secureValue = null;
        try
        {
            Activity context = getActivity();
            Init init = new Init(context);
            String hashKey = init.getHashKey();
            secureValue = CryptoUtils.decrypt(hashKey, value);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return  secureValue;
    }

    /**
     * Inflates one applist_row per appList entry and appends it to listLayout; rows are added
     * after whatever listLayout already holds.
     */
    private void populateAppList()
    {
        // Icon URLs are the decrypted base URL, then OurAppsIcon/, then the icon name from the
        // reply, loaded asynchronously into each row by Picasso.
        String urlBase = getSecureValue(Utils.BASE_URL);
        urlBase+="OurAppsIcon/";
        for (int i=0,j=0;i < appList.size();i++,j++)
        {
            final CouponInfo app=appList.get(i);
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View convertView = inflater.inflate(R.layout.applist_row, null);
            String appName=app.getAppName();
            TextView name=convertView.findViewById(R.id.aname);
            final ImageView img=convertView.findViewById(R.id.app_img);
            name.setText(appName);
            Picasso.with(getActivity()).load(urlBase+app.getIcon()).into(img);

            final String pakage=app.getPackageName();
            // Tap handling per row: a null package shows a message dialog; a package with no row
            // in ourappsinfo asks dataListener to supply the app info; otherwise the store page
            // for the package opens.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(pakage==null){
                        showMessageDialog(BilingualMessages.noPackageMessages[languageIndex], getActivity());
                    }else{
                        boolean isAppInfoAvailable=dbHelper.existsInTable("ourappsinfo",pakage);
                        if(!isAppInfoAvailable)
                        {
                            if(dataListener!=null)
                            {
                                dataListener.onAppInfoMissing();
                            }
                        }else{
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=" + pakage)));
                            } catch (ActivityNotFoundException anfe) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=" + pakage)));
                            }
                        }
                    }


                }
            });
            listLayout.addView(convertView);
        }

    }
    /**
     * Fills the static labels in the chosen language. The earnPoints text holds the placeholder
     * bbb, replaced by the App_data_one_points preference, so a stored 25 puts 25 where bbb was,
     * and an absent preference puts 0.
     */
    private void updateLabels()
    {
        descriptionText.setText(BilingualMessages.earnMoneyButtonHint[languageIndex]);
        actionButton.setText(BilingualMessages.clickHereLabel[languageIndex]);
        noTaskText.setText(BilingualMessages.alertTitle[languageIndex]);
        earnText.setText(BilingualMessages.earnPoints[languageIndex].replace("bbb",prefs.getString("App_data_one_points","0")));
        earnButton.setText(BilingualMessages.earnButtonLabels[languageIndex]);
    }

    /**
     * Flag sent as wfEnabled: 0 when the active network is mobile data, 1 otherwise, which covers
     * Wi-Fi, other network types and no active network at all.
     */
    private int getNetworkFlag()
    {
        int networkFlag=0;
        if(isOnMobileNetwork())
        {
            networkFlag=0;
        }
        else
        {
            networkFlag=1;
        }
        return networkFlag;
    }

    /**
     * Value sent as the packagename request parameter: the Init hash key for the current activity,
     * or null when getting it throws.
     */
    private String getAppPackageName()
    {
        String packagename=null;
        try
        {
            Activity context = getActivity();
            Init init= new Init(context);
            packagename = init.getHashKey();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return packagename;
    }
    /**
     * Shows a progress dialog that cannot be cancelled, then queues a POST with a JSON body. The
     * reply is handled in one of four ways: status true, message code37, wfStatus true with an
     * offer list, or any other wfStatus with a server message. A JSONException from a required key
     * ends handling in the outer catch, with the layout left as far as it had got.
     */
    public void fetchOffers()
    {
        loadingDialog = new SpotsDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();

        String tag_json_obj = "json_obj_req";
        String url=getSecureValue(Utils.OFFERS_URL);
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", null);
        // The stored user id is decrypted before it is sent; when the preference is absent, the
        // default 0 goes through the same decryption.
        params.put("user_id", getSecureValue(prefs.getString("id","0")));
        params.put("wfEnabled",  String.valueOf(getNetworkFlag()));
        params.put("packagename",  getAppPackageName());
        // The map becomes the JSON request body; the anonymous subclass below adds the headers.
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST,url, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {

                            // getString throws JSONException when status is missing, so such a
                            // reply goes straight to the outer catch and skips the dismissal
                            // below.
                            String status = response.getString("status");
                            if(status.equals("true"))
                            {
                                // State 1 with a replaced listener: the offer status label and
                                // server texts are shown, and the list and waiting panel are
                                // hidden.
                                state = 1;
                                loadingDialog.mydismiss();
                                ckLayout.setVisibility(View.GONE);
                                earnButtonLayout.setVisibility(View.VISIBLE);
                                listLayout.setVisibility(View.GONE);
                                offersMessageSmall.setVisibility(View.VISIBLE);
                                earnButton.setText(BilingualMessages.offerStatusButtonLabels[languageIndex]);

                                // This inner try keeps the layout switch above even when a message
                                // key is missing, or when MessageTable has no entry for the code,
                                // since indexing the null array then throws.
                                try
                                {
                                    if(languageIndex==1)
                                    {
                                        String messageHindi = response.getString("messageHindi");
                                        offersMessageSmall.setText(messageHindi);
                                    }
                                    else
                                    {
                                        String messageEnglish = response.getString("messageEnglish");
                                        offersMessageSmall.setText(messageEnglish);
                                    }
                                    String code = response.getString("message");
                                    String[] strings = new MessageTable().messagesByCode.get(code);
                                    offersMessage.setText(strings[languageIndex]);
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                                // Replaces the default listener from onCreateView, so state 1 no
                                // longer swaps panels here; a tap only toasts the English message,
                                // whatever languageIndex is.
                                earnButton.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        try
                                        {
                                            String message = response.getString("messageEnglish");
                                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                        }
                                        catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            else
                            {
                                loadingDialog.mydismiss();
                                String message = response.getString("message");
                                // code37 gets the same layout and texts as a true status; the
                                // dialog is dismissed before this check, so every non-true reply
                                // with a message key stops the spinner.
                                if(message.equals("code37"))
                                {
                                    state = 1;
                                    loadingDialog.mydismiss();
                                    ckLayout.setVisibility(View.GONE);
                                    earnButtonLayout.setVisibility(View.VISIBLE);
                                    listLayout.setVisibility(View.GONE);
                                    offersMessageSmall.setVisibility(View.VISIBLE);
                                    earnButton.setText(BilingualMessages.offerStatusButtonLabels[languageIndex]);

                                    try
                                    {
                                        if(languageIndex==1)
                                        {
                                            String messageHindi = response.getString("messageHindi");
                                            offersMessageSmall.setText(messageHindi);
                                        }
                                        else
                                        {
                                            String messageEnglish = response.getString("messageEnglish");
                                            offersMessageSmall.setText(messageEnglish);
                                        }
                                        String code = response.getString("message");
                                        String[] strings = new MessageTable().messagesByCode.get(code);
                                        offersMessage.setText(strings[languageIndex]);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                    earnButton.setOnClickListener(new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View view)
                                        {
                                            try
                                            {
                                                String message = response.getString("messageEnglish");
                                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                            }
                                            catch (JSONException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                }
                                else
                                {
                                    // A reply that is neither true nor code37 must carry wfStatus;
                                    // if it is missing, the outer catch takes over.
                                    String wfstatus = response.getString("wfStatus");
                                    if(wfstatus.equals("true")){
                                        wfText.setVisibility(View.GONE);
                                        // Both lists are cleared so that a retried fetch does not
                                        // keep entries from an earlier reply.
                                        appList.clear();

                                        adDataList.clear();

                                        // AC_Arrary_Response is optional: a missing array, a
                                        // non-numeric app_id or a database error is swallowed, so
                                        // the offer list below is still read. Each element stores
                                        // its ac_id against the numeric app_id; app_id 12 with
                                        // ac_id x calls updateAdMobId(12, x).
                                        try{
                                            JSONArray json2 = response.getJSONArray("AC_Arrary_Response");
                                            if (json2.length() > 0) {
                                                for (int j = 0; j < json2.length(); j++)
                                                {
                                                    JSONObject json_obj = json2.getJSONObject(j);
                                                    String adb1 = json_obj.getString("app_id");
                                                    String adb7 = json_obj.getString("ac_id");

                                                    dbHelper.updateAdMobId(Integer.parseInt(adb1),adb7);
                                                }
                                            }
                                        }catch (Exception e){

                                        }
                                        // The offer array's key is itself decrypted. Unlike the
                                        // array above, a missing array throws to the outer catch
                                        // and stops all further handling.
                                        JSONArray json = response.getJSONArray(getSecureValue(Utils.APP_LIST_KEY));
                                        if (json.length() > 0)
                                        {
                                            for (int i = 0; i < json.length(); i++)
                                            {
                                                JSONObject json_obj = json.getJSONObject(i);
                                                // Each element yields a display entry (name,
                                                // package, icon) for the list rows and, below, an ad
                                                // entry (app_adi and the same package) for the
                                                // provider loop.
                                                CouponInfo info=new CouponInfo();
                                                info.setAppName(json_obj.getString("app_name"));
                                                info.setPackageName(json_obj.getString("app_pkjname"));
                                                info.setIcon(json_obj.getString("app_icon"));
                                                appList.add(info);


                                                AppInfo componentInfo=new AppInfo();
                                                componentInfo.setAdi(json_obj.getString("app_adi"));
                                                componentInfo.setPackageName(json_obj.getString("app_pkjname"));
                                                adDataList.add(componentInfo);

                                            }
                                            // Rows are built only when at least one offer was
                                            // parsed; with none, listLayout keeps any earlier
                                            // rows.
                                            if(appList.size()>0)
                                            {
                                                populateAppList();
                                            }
                                        }
                                        // Premium users, those whose is_premium_user preference is
                                        // 1, get the in-app screen Ourad_activity instead of the
                                        // install-an-app flow below.
                                        String is_premium_user = prefs.getString("is_premium_user", "0");
                                        if(is_premium_user.equals("1")){
                                            // isEasyTask 1 means the screen launches at once. The
                                            // flag is then reset to 0 with a synchronous commit,
                                            // so only the first reply after it was set launches
                                            // automatically.
                                            String isEasytask=prefs.getString("isEasyTask","0");
                                            if(isEasytask.equals("1")){
                                                ckLayout.setVisibility(View.GONE);
                                                state=1;
                                                boolean canShow=canShowOurAd();
                                                if(canShow){
                                                    Intent intent1 = new Intent(getActivity(), Ourad_activity.class);
                                                    startActivity(intent1);
                                                }else{
                                                    state=2;
                                                    showMessageDialog(BilingualMessages.adNotAvailableMessages[languageIndex], getActivity());
                                                    ckLayout.setVisibility(View.GONE);
                                                    earnButtonLayout.setVisibility(View.VISIBLE);
                                                    earnButton.setOnClickListener(new View.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(View v)
                                                        {
                                                            boolean canShow=canShowOurAd();
                                                            if(canShow){
                                                                Intent intent = new Intent(getActivity(), Ourad_activity.class);
                                                                startActivity(intent);
                                                            }else {
                                                                showMessageDialog(BilingualMessages.adNotAvailableMessages[languageIndex], getActivity());
                                                            }
                                                        }
                                                    });

                                                }
                                                SharedPreferences.Editor edit = prefs.edit();
                                                edit.putString("isEasyTask","0");
                                                edit.commit();

                                            }else{
                                                // Without the easy-task flag, the user must tap the
                                                // earn button, and that tap opens Ourad_activity
                                                // with no canShowOurAd check.
                                                state=2;
                                                ckLayout.setVisibility(View.GONE);
                                                earnButtonLayout.setVisibility(View.VISIBLE);
                                                earnButton.setOnClickListener(new View.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(View v)
                                                    {
                                                        Intent intent = new Intent(getActivity(), Ourad_activity.class);
                                                        startActivity(intent);
                                                    }
                                                });

                                            }
                                        }else{
                                            // Non-premium path: for each ad entry the content
                                            // provider row is rewritten and its package is checked
                                            // for installation; the first installed package wins
                                            // and ends the callback through the return below.
                                            if (adDataList.size() > 0)
                                            {
                                                for (AppInfo ad:adDataList) {
                                                    String packageName = ad.getPackageName();
                                                    String adi = ad.getAdi();

                                                    // Each pass deletes through the provider with no
                                                    // selection, then inserts a fresh row, so the last
                                                    // insert belongs to the ad handled last. For entries
                                                    // A not installed, B installed and C: A's row is
                                                    // written, then B's, and the return stops before C.
                                                    getActivity().getContentResolver().delete(Uri.parse(MyProvider.CONTENT_URI+""), null, null);
                                                    ContentValues values = new ContentValues();
                                                    // The row carries the language, the decrypted user
                                                    // id, the ad's adi under adb7 and the points
                                                    // preference; adb1 to adb6 are written empty.
                                                    values.put("language_index", languageIndex);
                                                    values.put("user_id", getSecureValue(prefs.getString("id", "0")));
                                                    values.put("adb1", "");
                                                    values.put("adb2", "");
                                                    values.put("adb3", "");
                                                    values.put("adb4", "");
                                                    values.put("adb5", "");
                                                    values.put("adb6", "");
                                                    values.put("adb7", adi);
                                                    values.put("App_data_one_points", prefs.getString("App_data_one_points", "0"));
                                                    getActivity().getContentResolver().insert(MyProvider.CONTENT_URI, values);
                                                    final String packagename = packageName;
                                                    // Decrypted class name of an activity inside the
                                                    // other package; with the package name it forms an
                                                    // explicit ComponentName that launches that app's
                                                    // screen.
                                                    final String classname = getSecureValue(com.galleno.freerecharge.utils.Utils.AD_ACTIVITY_CLASS);
                                                    if (isPackageInstalled(packageName))
                                                    {
                                                        // An installed package hides the no-offers panel and
                                                        // the earn button; then the easy-task flag chooses
                                                        // between an immediate launch and a tap-to-launch
                                                        // button, as in the premium branch, and also resets
                                                        // that flag.
                                                        noOffersLayout.setVisibility(View.GONE);
                                                        earnButtonLayout.setVisibility(View.GONE);
                                                        String isEasytask = prefs.getString("isEasyTask", "0");
                                                        if (isEasytask.equals("1"))
                                                        {
                                                            ckLayout.setVisibility(View.GONE);
                                                            state = 1;
                                                            boolean canShow = canShowOurAd();
                                                            if (canShow)
                                                            {
                                                                Intent intent1 = new Intent();
                                                                intent1.setComponent(new ComponentName(packagename, classname));
                                                                startActivity(intent1);
                                                            }
                                                            else
                                                            {
                                                                showMessageDialog(BilingualMessages.adNotAvailableMessages[languageIndex], getActivity());
                                                                ckLayout.setVisibility(View.GONE);
                                                                earnButtonLayout.setVisibility(View.VISIBLE);
                                                                state = 2;
                                                                earnButton.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        boolean canShow = canShowOurAd();
                                                                        if (canShow) {
                                                                            Intent intent1 = new Intent();
                                                                            intent1.setComponent(new ComponentName(packagename, classname));
                                                                            startActivity(intent1);
                                                                        } else {
                                                                            showMessageDialog(BilingualMessages.adNotAvailableMessages[languageIndex], getActivity());
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                            SharedPreferences.Editor edit = prefs.edit();
                                                            edit.putString("isEasyTask", "0");
                                                            edit.commit();
                                                        }
                                                        else
                                                        {
                                                            state = 2;
                                                            ckLayout.setVisibility(View.GONE);
                                                            earnButtonLayout.setVisibility(View.VISIBLE);
                                                            earnButton.setOnClickListener(new View.OnClickListener()
                                                            {
                                                                @Override
                                                                public void onClick(View view)
                                                                {
                                                                    boolean canShow = canShowOurAd();
                                                                    if (canShow)
                                                                    {
                                                                        Intent intent1 = new Intent();
                                                                        intent1.setComponent(new ComponentName(packagename, classname));
                                                                        startActivity(intent1);
                                                                    }
                                                                    else
                                                                    {
                                                                        showMessageDialog(BilingualMessages.adNotAvailableMessages[languageIndex], getActivity());
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        // Ends onResponse after the first installed package,
                                                        // so later ad entries are neither written to the
                                                        // provider nor checked.
                                                        return;
                                                    }
                                                    else
                                                    {
                                                        // Not installed: the app list stays visible with a
                                                        // prompt to install one of the apps, and the loop
                                                        // moves on to the next ad entry.
                                                        state=1;
                                                        ckLayout.setVisibility(View.GONE);
                                                        listLayout.setVisibility(View.VISIBLE);
                                                        earnButtonLayout.setVisibility(View.VISIBLE);
                                                        offersMessage.setText(BilingualMessages.installAtLeastOneMessage[languageIndex]);
                                                    }

                                                }
                                            }
                                            else
                                            {
                                                // An empty offer array lands here with the no-offer
                                                // message and state 1, so the default listener swaps
                                                // to the no-offers panel on tap.
                                                state=1;
                                                ckLayout.setVisibility(View.GONE);
                                                earnButtonLayout.setVisibility(View.VISIBLE);
                                                offersMessage.setText(BilingualMessages.noOfferAvailable[languageIndex]);
                                            }

                                        }

                                    }else{
                                        // Any wfStatus other than true: the server's message code
                                        // is looked up in MessageTable and shown in wfText, and
                                        // the earn button repeats it in a dialog. An unknown code
                                        // throws when the array is indexed, and the catch logs it
                                        // after the visibility changes above.
                                        try
                                        {
                                            loadingDialog.dismiss();
                                            ckLayout.setVisibility(View.GONE);
                                            earnButtonLayout.setVisibility(View.VISIBLE);
                                            listLayout.setVisibility(View.GONE);
                                            wfText.setVisibility(View.VISIBLE);
                                            String code = response.getString("message");
                                            String[] strings = new MessageTable().messagesByCode.get(code);
                                            wfText.setText(strings[languageIndex]);


                                            earnButton.setOnClickListener(new View.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(View view)
                                                {
                                                    try
                                                    {
                                                        showMessageDialog(new MessageTable().messagesByCode.get(response.getString("message"))[languageIndex], getActivity());
                                                    }
                                                    catch (JSONException e)
                                                    {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                        catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }


                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failure. The error dialog receives this fragment as its
                // RetryListener, so retrying runs onRetry and a full new fetch.
                loadingDialog.dismiss();
                showAlertDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
            }
        }) {
            // Sends a JSON content type, and the device's http.agent system property as
            // User-agent.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }
        };
        // The long timeout policy is applied before the request is queued; the tag lets the queue
        // identify this request.
        AppController.getInstance().setLongTimeoutPolicy(req);
        AppController.getInstance().addToRequestQueue(req,tag_json_obj);
    }
    /**
     * Builds a fresh untitled dialog with a transparent background on each call and keeps it in
     * messageDialog, so that onPause and onDestroy can dismiss it; it is not shown while the
     * fragment is being removed.
     */
    public void showMessageDialog(String displayMessage, Activity context)
    {
        messageDialog = new MessageDialog(context, displayMessage);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if(!OffersFragment.this.isRemoving()) {
            messageDialog.show();
        }
    }

    /**
     * Network error dialog that gets this fragment as its RetryListener along with dialogListener.
     * Touching outside does not close it, and the field keeps it so that onPause can hide it and
     * onResume can reshow it.
     */
    public void showAlertDialog(String displaymessage, Activity context)
    {
        alertDialog = new NetworkErrorDialog(context, displaymessage, 3, this, dialogListener);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if(!OffersFragment.this.isRemoving()) {
            alertDialog.show();
        }
    }

    /**
     * Returns true in every case, so each canShow test in fetchOffers and in its listeners takes
     * the launch branch.
     */
    public boolean canShowOurAd(){
        return true;
    }
    /**
     * True only when there is an active network and its type is TYPE_MOBILE; a null NetworkInfo,
     * meaning no active connection, gives false.
     */
    public boolean isOnMobileNetwork()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null  && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            return true;
        }
        return false;
    }

    @Override
    public void onRetry()
    {
        fetchOffers();
    }



    /**
     * Binds views and preferences before calling fetchOffers, because the reply callbacks use
     * prefs, dbHelper and every view field. Volley delivers the reply later on the main thread, so
     * updateLabels runs first and the reply can then overwrite the earn button text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.adxmi_fragments, container, false);
        prefs = getActivity().getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex", 0);
        // Clears all notifications this app has posted whenever the offers view is created.
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        dbHelper = new EarnMoneyDbHelper(getActivity());

        ckLayout =  rootView.findViewById(R.id.ck_layout);
        listLayout = rootView.findViewById(R.id.list_layout);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        noOffersLayout = rootView.findViewById(R.id.ll_nooffers);
        earnButtonLayout = rootView.findViewById(R.id.ll_earnbutton);
        earnText = (TextView) rootView.findViewById(R.id.earn_text);
        earnButton = (TextView) rootView.findViewById(R.id.earnbutton);
        wfText = (TextView) rootView.findViewById(R.id.wf_text);
        offersMessage = (TextView) rootView.findViewById(R.id.textView_offers_msg);
        offersMessageSmall = (TextView) rootView.findViewById(R.id.textView_offers_ms);
        noTaskText = (TextView) rootView.findViewById(R.id.notask1);
        descriptionText = (TextView) rootView.findViewById(R.id.descreption);
        actionButton = (LiveButton) rootView.findViewById(R.id.button1);
        adImage = (ImageView) rootView.findViewById(R.id.img_adx);

        // Country code IN picks ic_money_in; any other value, the empty default included, picks
        // ic_money_us. onCreateView runs on the UI thread, so runOnUiThread runs each runnable at
        // once.
        String country_code = prefs.getString("country_code", "");
        if(country_code.equals("IN"))
        {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adImage.setImageResource( R.drawable.ic_money_in );
                }
            });

        }
        else
        {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adImage.setImageResource( R.drawable.ic_money_us );
                }
            });
        }
        //-------------------Navigation Drawer Set Up-----------------------
        ImageButton button = (ImageButton) rootView.findViewById(R.id.btn_header_drawer);
        // With no navigation listener, as after a recreation through the empty constructor, the
        // header button closes this activity and starts StartScreen.
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if(navigationListener!=null)
                {
                    navigationListener.openDrawer();
                }
                else
                {
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), StartScreen.class);
                    startActivity(intent);
                }
            }
        });

        // Default earn button behaviour, kept until a reply branch installs its own listener: in
        // state 1 a tap hides the button and shows the no-offers panel; in states 0 and 2 a tap
        // does nothing.
        earnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(state==1){
                    earnButtonLayout.setVisibility(View.GONE);
                    noOffersLayout.setVisibility(View.VISIBLE);
                    ckLayout.setVisibility(View.GONE);
                }

            }
        });
        fetchOffers();
        updateLabels();
        return rootView;
    }

    /**
     * Dismisses at most one dialog, the first one found showing in the order network error,
     * message, loading, before the fragment is destroyed.
     */
    @Override
    public void onDestroy()
    {
        if (alertDialog != null && alertDialog.isShowing())
        {
            alertDialog.dismiss();
        }
        else if (messageDialog != null && messageDialog.isShowing())
        {
            messageDialog.dismiss();
        }
        else if (messageDialog != null && messageDialog.isShowing())
        {
            messageDialog.dismiss();
        }
        else if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Uses the same one-dialog order as onDestroy; only the network error dialog is marked for
     * reshowing, so a message or loading dialog hidden here stays hidden after resume.
     */
    @Override
    public void onPause()
    {
        if (alertDialog != null && alertDialog.isShowing())
        {
            alertDialog.dismiss();
            reshowAlertDialog = true;
        }
        else if (messageDialog != null && messageDialog.isShowing())
        {

            messageDialog.dismiss();
        }
        else if (loadingDialog != null && loadingDialog.isShowing())
        {

            loadingDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Shows the network error dialog again if onPause hid it, clearing the flag first so that it
     * is reshown only once.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (reshowAlertDialog)
        {
            reshowAlertDialog = false;
            alertDialog.show();
        }
    }

}
