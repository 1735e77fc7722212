/*
 * Shows a screen of reward offers and tracks the user's ongoing install tasks. When the view is
 * created, it reads the language and feature flags from preferences and wires up the tabs and
 * offer tiles. It then asks the server which apps the user installed, checks each one against the
 * device and the local database, posts those install states back, and lists the returned daily
 * progress on the second tab. Two tiles load offer lists over the network, and the third opens the
 * main activity on another menu item. Each network failure stores a code in retryAction, so
 * onRetry, called from the error dialog, can rerun only that step.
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
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.StartScreen;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.listeners.DialogCallback;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.model.Transaction;
import com.galleno.freerecharge.offerwall2.OfferAdapter;
import com.galleno.freerecharge.offerwall2.OfferItem;
import com.galleno.freerecharge.offerwall3.HttpTask;
import com.galleno.freerecharge.offerwall3.Offer;
import com.galleno.freerecharge.offerwall3.OfferListAdapter;
import com.galleno.freerecharge.offerwall3.OfferWall3_WebPageLoader;
import com.galleno.freerecharge.offerwall3.OnOfferClickListener;
import com.galleno.freerecharge.offerwall3.StreamUtil;
import com.galleno.freerecharge.offerwall3.UrlRequest;
import com.galleno.freerecharge.stepsview.StepsView;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.BackHandlerFragment;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

/**
 * Keeps the view references, the two offer lists and the ongoing-task list in fields, so network
 * callbacks that arrive later can reach them. Shared state lives here too: ipAddress and appNext
 * feed the third-wall URL, retryAction remembers the last failed step, and reshowMessageDialog
 * carries a hidden error dialog across a pause.
 */
public class InstallTaskFragment extends BackHandlerFragment implements RetryListener, OnOfferClickListener {

    LinearLayout installLayout;
    LinearLayout noOffersLayout;
    LinearLayout tabLayout;
    LinearLayout dummyLayout;
    LiveButton offerwall3Button;
    LiveButton offerwall5Button;
    LinearLayout offer1Layout;
    LinearLayout offer2Layout;
    LinearLayout offer3Layout;
    LinearLayout offerSupersonicLayout;
    TextView tab1Text;
    TextView tab2Text;
    TextView tab2TaskText;
    TextView noTaskText;
    TextView offersMsgText;
    TextView noDaysText;
    TextView noTaskWall2Text;
    TextView offersMsgWall2Text;
    TextView noTaskWall3Text;
    TextView offersMsgWall3Text;
    TextView noDaysHintText;
    LinearLayout noDaysLayout;
    LinearLayout tab1Layout;
    LinearLayout tab2Layout;
    /**
     * Daily-progress rows from the status sync. syncInstalledApps rebuilds them, and the second
     * tab reads them to choose between the list and the empty message and to build its count
     * label.
     */
    ArrayList<Transaction> ongoingTasks = new ArrayList<>();
    TextView offerMsgText;
    LinearLayout offerTextLayout;
    SharedPreferences myPrefs;
    String userId;
    TextView emptyFavouritesText;
    TextView offer1Text;
    TextView offer1SecondText;
    TextView offer2Text;
    TextView offer2SecondText;
    TextView offer3Text;
    TextView offer3SecondText;
    TextView offerSupersonicText;
    TextView offerSupersonicSecondText;
    /**
     * Packages the server reports as installed for this user, each with its package name in the
     * amount field. It is cleared at the start of every fetchInstalledApps call, so a retry or a
     * reload does not add duplicates.
     */
    ArrayList<Transaction> installedPackages = new ArrayList<>();
    EarnMoneyDbHelper offerDatabase;
    int languageIndex;
    SharedPreferences cashOnPrefs;
    AdView adView;
    MessageDialog loadingDialog;
    NetworkErrorDialog alertDialog;
    NetworkErrorDialog messageDialog;
    /**
     * Only onPause sets this, and only when it had to hide the error dialog. onResume clears it
     * right before showing that dialog again.
     */
    private boolean reshowMessageDialog;
    Dialog offerDetailDialog;
    String responseBody;
    View rootView;

    private String tempValue1 = null;
    private String tempValue2 = null;

    LinearLayout ongoingLayout;
    LinearLayout ongoingAddLayout;
    SpotsDialog progressDialog;
    View ongoingItemView;
    SharedPreferences selectedOffersPrefs;
    LinearLayout offerwall2Layout;
    ListView offerwall2List;
    LinearLayout offerwall3Layout;
    ListView offerwall3List;
    LinearLayout emptyContentLayout;
    LinearLayout noOffersWall2Layout;
    LinearLayout noOffersWall3Layout;
    private final String supersonicTag = "Supersonic_TAG";
    /**
     * Starts empty and changes only after a successful IP lookup. If the lookup never sets it, the
     * offer URL goes out with an empty ip parameter.
     */
    String ipAddress = "";
    /**
     * Decrypted in onCreateView from the App_Next preference and appended directly after the
     * decrypted offer base URL.
     */
    String appNext;
    /**
     * Third-wall offers that are not installed yet, sorted by reward. The same list object is
     * handed to the adapter, and it is cleared at the start of each response.
     */
    ArrayList<Offer> offerwall3Offers = new ArrayList<>();
    int selectedLanguageIndex;
    /**
     * Zero until the first failure, and onRetry ignores zero. Each error path overwrites it, so
     * only the most recent failed step is retried.
     */
    int retryAction = 0;
    /**
     * Raw string from the App_data_two_points preference, empty by default. insertTaskWithPoints
     * trims and parses it, so an empty or non-numeric value makes that parse throw.
     */
    String appDataTwoPoints;
    String buttonText;
    Boolean isInstalled;
    /**
     * Null when the no-argument constructor was used. The header button then finishes the activity
     * and opens StartScreen instead of a drawer.
     */
    NavigationListener navigationListener;
    /**
     * Passed on to every NetworkErrorDialog that showMessageDialog builds.
     */
    DialogCallback dialogCallback;

    /**
     * Leaves both listeners null. The system uses this constructor when it recreates the fragment,
     * so references given to the other constructor do not survive a recreation.
     */
    public InstallTaskFragment() {

    }

    /**
     * Stores the drawer listener and the dialog callback. The lint suppression is needed because
     * fragments are expected to have only a no-argument constructor, and whatever is passed here
     * is lost if the system recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public InstallTaskFragment(NavigationListener navListener, DialogCallback fragmentCallback) {
        navigationListener = navListener;
        dialogCallback = fragmentCallback;
    }

    /**
     * Adds a local record for an offer package unless one already exists, so a package seen in
     * several responses is stored once. The point value goes through Integer.parseInt, so a value
     * such as "12.5" or an empty string throws NumberFormatException, which the callers'
     * JSONException handlers do not catch.
     */
    private void addTaskRecord(String appName, String packageName, String appPoint) {
        if (!offerDatabase.hasOtherApp(packageName)) {
            offerDatabase.addOtherApp(appName, packageName, 0, Integer.parseInt(appPoint), 60, 1, 0, "0");
        }
    }


    /**
     * Asks the package manager for the package, and a NameNotFoundException means it is not
     * installed, which gives false. The fragment must be attached, since the call goes through
     * getActivity().
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Decrypts a stored value using the hash key that Init provides for the current activity. On
     * any exception it prints the stack trace and returns null, so a caller that appends the
     * result with += gets the text "null" in its string.
     */
    private String decryptValue(String enciphered) {
        String encryptedStr = null;
        try {
            Activity window = getActivity();
            Init init = new Init(window);
            encryptedStr = CryptoUtils.decrypt(init.getHashKey(), enciphered);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedStr;
    }

    /**
     * Records a third-wall offer the same way addTaskRecord does, but every offer gets the same
     * point value from appDataTwoPoints instead of its own reward. Trimming lets " 10 " parse as
     * 10.
     */
    private void insertTaskWithPoints(String appName, String packageName) {

        if (!offerDatabase.hasOtherApp(packageName)) {
            offerDatabase.addOtherApp(appName, packageName, 0, Integer.parseInt(appDataTwoPoints.trim()), 60, 1, 0, "0");
        }

    }

    /**
     * Inflates one progress row per ongoing task and appends it to ongoingAddLayout. The rows
     * reuse Transaction fields: transactionId is the app name, amount the package name, reference
     * the install time and status the number of completed days. Rows are appended without clearing
     * the container first.
     */
    private void showOngoingTasks() {

        // Eight labels: position 0 is the start and positions 1 to 7 are the days, so a completed
        // position taken from status lines up with these, with 3 meaning "Day 3".
        String[] labels = new String[]{"Start", "Day 1", "Day 2", "Day 3", "Day 4", "Day 5", "Day 6", "Day 7"};

        for (Transaction transaction : ongoingTasks) {

            ongoingItemView = getActivity().getLayoutInflater().inflate(R.layout.future_applist, null);

            StepsView stepsView = (StepsView) ongoingItemView.findViewById(R.id.stepsView);
            TextView timeLabel = (TextView) ongoingItemView.findViewById(R.id.time_lable);
            TextView days = (TextView) ongoingItemView.findViewById(R.id.time);
            TextView desc = (TextView) ongoingItemView.findViewById(R.id.keep_install_text);
            TextView oftitle = (TextView) ongoingItemView.findViewWithTag("txt_pgdis");
            ImageView logo = (ImageView) ongoingItemView.findViewWithTag("imag_pg");

            // The icon is looked up by package name. An empty value, or the literal text "null",
            // skips the lookup and shows the placeholder.
            if (!transaction.getAmount().equals("") && !transaction.getAmount().equals("null")) {
                // getApplicationIcon throws NameNotFoundException when the package is not on the
                // device. That failure, and any other, falls back to the placeholder image.
                try {
                    logo.setImageDrawable(getActivity().getPackageManager().getApplicationIcon(transaction.getAmount()));
                } catch (PackageManager.NameNotFoundException e) {
                    logo.setImageResource(R.drawable.noimageavailable);
                } catch (Exception e) {
                    logo.setImageResource(R.drawable.noimageavailable);
                }
            } else {
                logo.setImageResource(R.drawable.noimageavailable);
            }
            oftitle.setText(transaction.getTransactionId());

            // The receiver field holds the first day's price here.
            String price = transaction.getReceiver();

            transaction.getSender();

            // install_time from the server is shown exactly as given, with no date formatting.
            days.setText(transaction.getReference());

            String s1 = BilingualMessages.DAILY_WEEK_MESSAGE[languageIndex];

            // Every "bbb" in the localized template is replaced with the first-day price. With a
            // price of "5", each "bbb" in the template shows as "5".
            String s2 = s1.replace("bbb", price);

            desc.setText(s2);

            timeLabel.setText(BilingualMessages.INSTALLED_ON_PREFIX_TEXT[languageIndex]);

            // daystatus must be an integer string. A value of "3" gives completed position 3,
            // while a non-numeric value throws NumberFormatException, which the JSONException
            // handler around the caller does not catch.
            int tempStatus = Integer.parseInt(transaction.getStatus());

            stepsView.setCompletedPosition(tempStatus)
                    .setLabels(labels)
                    .setBarColorIndicator(getResources().getColor(R.color.green_200))
                    .setProgressColorIndicator(getResources().getColor(R.color.actionbar_color))
                    .setLabelColorIndicator(getResources().getColor(R.color.actionbar_color))
                    .drawView();

            ongoingAddLayout.addView(ongoingItemView);
        }
    }

    /**
     * Fills every static label from the BilingualMessages arrays at languageIndex, then applies a
     * bold and a regular font loaded from assets. It must run after onCreateView has assigned
     * these views, and an index beyond an array's length throws ArrayIndexOutOfBoundsException.
     */
    private void applyTextsAndFonts() {

        offerMsgText.setText(BilingualMessages.offersUnavailableMessage[languageIndex]);

        offerwall3Button.setText(BilingualMessages.dailyOfferWallTitle[languageIndex]);

        noTaskText.setText(BilingualMessages.alertTitle[languageIndex]);
        tab1Text.setText(BilingualMessages.currentLabel[languageIndex]);
        tab2Text.setText(BilingualMessages.ACTIVE[languageIndex]);
        noDaysText.setText(BilingualMessages.NO_ACTIVE_TASK_MESSAGE[languageIndex]);
        noDaysHintText.setText(BilingualMessages.ACTIVE_TASK_UNAVAILABLE_MESSAGE[languageIndex]);
        offer1Text.setText(BilingualMessages.offerWall1Title[languageIndex]);
        offer1SecondText.setText(BilingualMessages.downloadRewardTitle[languageIndex]);
        offer2Text.setText(BilingualMessages.offerWall2Title[languageIndex]);
        offer2SecondText.setText(BilingualMessages.downloadRewardBanner[languageIndex]);
        // The third tile and offerwall3Button share the same title text.
        offer3Text.setText(BilingualMessages.dailyOfferWallTitle[languageIndex]);
        offer3SecondText.setText(BilingualMessages.downloadRewardHeader[languageIndex]);

        // Each call loads the font files from assets again. The bold face goes to the tile titles
        // and the regular face to their subtitles.
        Typeface arialLabelsBoldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/baarsb_.TTF");
        offer1Text.setTypeface(arialLabelsBoldFont);
        offer2Text.setTypeface(arialLabelsBoldFont);
        offer3Text.setTypeface(arialLabelsBoldFont);
        offerSupersonicText.setTypeface(arialLabelsBoldFont);

        Typeface arialLabelsFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/baarsrg_0.TTF");
        offer1SecondText.setTypeface(arialLabelsFont);
        offer2SecondText.setTypeface(arialLabelsFont);
        offer3SecondText.setTypeface(arialLabelsFont);
        offerSupersonicSecondText.setTypeface(arialLabelsFont);
    }

    /**
     * Makes the offer tiles visible and wires up their clicks. onCreateView calls this before it
     * applies the feature flags, so those flags can still override the visibility set here.
     */
    private void setupOfferButtons() {

        installLayout.setVisibility(View.VISIBLE);
        noOffersLayout.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);

        offer1Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows only the third-wall list and hides the tiles and the ongoing list.
                // handleBackPressed undoes this.
                offerwall2Layout.setVisibility(View.GONE);
                offerwall3Layout.setVisibility(View.VISIBLE);
                installLayout.setVisibility(View.GONE);
                ongoingLayout.setVisibility(View.GONE);

                // The click already runs on the UI thread, so runOnUiThread runs the lookup at
                // once. The network call itself moves to a background thread in startRequest.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fetchIpAddress();
                    }
                });
            }
        });

        offer2Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the second-wall list and starts its Volley request. The adapter is
                // attached when the response arrives.
                offerwall2Layout.setVisibility(View.VISIBLE);
                offerwall3Layout.setVisibility(View.GONE);
                installLayout.setVisibility(View.GONE);
                ongoingLayout.setVisibility(View.GONE);
                fetchMinimobOffers();

            }
        });

        offer3Layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Loads no offers here. It starts MainActivity with a menuFragment extra of
                // "favoritesMenuItem".
                Intent intent1 = new Intent(getActivity(), MainActivity.class);
                intent1.putExtra("menuFragment", "favoritesMenuItem");
                getActivity().startActivity(intent1);

            }
        });

        offerwall3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        offerSupersonicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        offerwall5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Returns Init's hash key as it is, without decrypting anything, and syncInstalledApps sends
     * it as the "packagename" field. Returns null if creating Init or reading the key throws.
     */
    private String getAppPackageName() {
        String encryptedStr = null;
        try {

            Activity window = getActivity();

            Init init = new Init(window);

            encryptedStr = init.getHashKey();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptedStr;
    }

    /**
     * First step of the third offer wall. It reads the client IP as JSON, keeps it in ipAddress,
     * and on completion starts fetchOfferWall3Offers, which puts the IP into its URL. The body is
     * stored in the shared responseBody field.
     */
    private void fetchIpAddress() {
        String serverURL = "http://api.ipify.org/?format=json";
        UrlRequest request = new UrlRequest(serverURL);
        request.setListener(new HttpTask.ResponseListener() {
            @Override
            public void onResponse(HttpTask task) {
                InputStream stream = task.getResponseStream();
                responseBody = StreamUtil.readStream(stream);
                try {
                    JSONObject jsonResult = new JSONObject(responseBody);
                    // ipAddress changes only when the response carries countryCode, and its value
                    // is then read from the query field. Otherwise it keeps its earlier value.
                    if (jsonResult.has("countryCode")) {
                        ipAddress = jsonResult.getString("query");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(HttpTask task, String message) {
                hideProgress();
                // retryAction tells onRetry what to rerun: 1 reruns the second offer wall,
                // 2 the IP lookup, 3 the offer list and 4 the installed-app sync.
                retryAction = 2;
                showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());

            }

            // Starts the offer request from this callback, and that request builds its URL from
            // whatever ipAddress holds at that moment.
            @Override
            public void onFinished(HttpTask task) {
                hideProgress();
                fetchOfferWall3Offers();
            }
        });
        // The shared progressDialog is shown before the request and hidden by onError or
        // onFinished.
        showProgress();
        startRequest(request);
    }

    /**
     * Builds the third-wall offer URL from the decrypted base, appNext, a count of 100, the
     * category list, JSON format, the IP, and fixed postback and image flags, then fetches it on a
     * background thread. Parsed offers go into offerwall3Offers; installed ones are left out and
     * the rest are sorted by reward before onFinished binds them.
     */
    private void fetchOfferWall3Offers() {

        // Application categories to request offers for.
        StringBuilder sb = new StringBuilder();
        sb.append("Action,");
        sb.append("Adventure,");
        sb.append("Arcade,");
        sb.append("Arcade & Action,");
        sb.append("Board,");
        sb.append("Books & Reference,");
        sb.append("Brain & Puzzle,");
        sb.append("Business,");
        sb.append("Card,");
        sb.append("Cards & Casino,");
        sb.append("Casino,");
        sb.append("Casual,");
        sb.append("Comics,");
        sb.append("Communications,");
        sb.append("Education,");
        sb.append("Educational,");
        sb.append("Entertainment,");
        sb.append("Family,");
        sb.append("Finance,");
        sb.append("Health & Fitness,");
        sb.append("Libraries & Demo,");
        sb.append("Lifestyle,");
        sb.append("Live Wallpaper,");
        sb.append("Media & Video,");
        sb.append("Medical,");
        sb.append("Music,");
        sb.append("Music & Audio,");
        sb.append("News & Magazines,");
        sb.append("Personalization,");
        sb.append("Photography,");
        sb.append("Productivity,");
        sb.append("Puzzle,");
        sb.append("Racing,");
        sb.append("Role Playing,");
        sb.append("Shopping,");
        sb.append("Simulation,");
        sb.append("Social,");
        sb.append("Sports,");
        sb.append("Sports Games,");
        sb.append("Strategy,");
        sb.append("Tools,");
        sb.append("Travel & Local,");
        sb.append("Trivia,");
        sb.append("Weather,");
        // The last category has no trailing comma, so the joined value is a plain comma-separated
        // list.
        sb.append("Word");

        String strCategories = sb.toString();
        String encryptedStr = decryptValue(Utils.APPNEXT_OFFERS_URL);
        encryptedStr += appNext;
        encryptedStr += "&cnt=100&cat=";
        // Only the category text has its ampersands escaped, so the & separators added around it
        // still split the query parameters. At this point "Cards & Casino," becomes "Cards %26
        // Casino," and its spaces are encoded further down.
        encryptedStr += strCategories.replace("&", "%26");
        encryptedStr += "&type=json&ip=";
        // An empty ipAddress leaves the parameter as "&ip=" with no value.
        encryptedStr += ipAddress;
        encryptedStr += "&pbk=mypostback";
        encryptedStr += "&pimg=1";
        // Ampersands in the categories are escaped above and spaces here. The category
        // "Books & Reference," is sent as "Books%20%26%20Reference,".
        final String serverURL = encryptedStr.replace(" ", "%20");

        UrlRequest request = new UrlRequest(serverURL);
        request.setListener(new HttpTask.ResponseListener() {
            @Override
            public void onResponse(HttpTask task) {

                // Cleared first so the adapter shows only this response's offers, not ones left
                // from an earlier request.
                offerwall3Offers.clear();
                InputStream stream = task.getResponseStream();
                responseBody = StreamUtil.readStream(stream);
                try {
                    JSONObject jsonResult = new JSONObject(responseBody);
                    JSONArray jsonArray = jsonResult.getJSONArray("apps");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);

                        Offer myOfferWallOffer = new Offer();

                        myOfferWallOffer.setImageUrl(json.getString("urlImg"));
                        myOfferWallOffer.setName(json.getString("title"));
                        // Fields are reused here: description holds the app page URL opened on
                        // tap, and actionUrl holds the package name used for installation checks.
                        myOfferWallOffer.setDescription(json.getString("urlApp"));
                        myOfferWallOffer.setActionUrl(json.getString("androidPackage"));
                        // The reward arrives as a string and is parsed to float. A non-numeric
                        // value throws NumberFormatException, which the JSONException handler does
                        // not catch.
                        myOfferWallOffer.setReward(Float.parseFloat(json.getString("revenueRate")));

                        // Only offers for apps that are not installed yet are listed.
                        if (isAppInstalled(getActivity(), myOfferWallOffer.getActionUrl())) {
                            isInstalled = true;
                        } else {
                            isInstalled = false;
                            offerwall3Offers.add(myOfferWallOffer);
                        }

                        // Each offer, installed or not, gets a local record if its package has
                        // none yet. The record uses the shared point value, not this offer's
                        // reward.
                        insertTaskWithPoints(json.getString("title"), json.getString("androidPackage"));
                    }

                    // Highest reward first.
                    if (offerwall3Offers.size() > 1) {
                        Collections.sort(offerwall3Offers, new Comparator() {
                            @Override
                            public int compare(Object arg0, Object arg1) {
                                return compareOffers((Offer) arg0, (Offer) arg1);
                            }

                            public int compareOffers(Offer offer1, Offer offer2) {
                                if (offer1.getReward() > offer2.getReward()) {
                                    return -1;
                                } else if (offer1.getReward() < offer2.getReward()) {
                                    return +1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                    }

                } catch (JSONException e) {
                    // A parse error keeps whatever offers were added before it, leaves them
                    // unsorted because the sort comes after the loop, and sets no retry code.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(HttpTask task, String message) {
                hideProgress();
                retryAction = 3;
                showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
            }

            @Override
            public void onFinished(HttpTask task) {
                hideProgress();
                // The list is bound only when at least one offer remains. With zero offers,
                // the no-offers layout is shown instead.
                if (offerwall3Offers.size() > 0) {
                    // The fragment is passed as the click listener, so taps on a row arrive in
                    // onOfferClick.
                    OfferListAdapter pgAdapter = new OfferListAdapter(getActivity(), offerwall3Offers, InstallTaskFragment.this);
                    offerwall3List.setAdapter(pgAdapter);
                } else {
                    noOffersWall3Layout.setVisibility(View.VISIBLE);
                    // Hides the loading text that onCreateView set inside the list's empty view.
                    emptyFavouritesText.setVisibility(View.GONE);
                }
            }
        });
        showProgress();
        startRequest(request);
    }

    /**
     * Requests the packages the server has recorded for the user, appending the decrypted user id
     * to the decrypted base URL. A status of "true" with a non-empty list hands the packages to
     * syncInstalledApps, an empty list sets the no-tasks label, and any other status only
     * dismisses the dialog. Volley delivers its callbacks on the main thread, so they update views
     * directly.
     */
    public void fetchInstalledApps() {

        installedPackages.clear();

        String encryptedStr = decryptValue(Utils.INSTALLED_APPS_URL);
        encryptedStr += decryptValue(cashOnPrefs.getString("id", "0"));

        // A dialog local to this request rather than the shared progressDialog, so overlapping
        // requests each close their own. It cannot be cancelled, so only a callback removes it.
        final SpotsDialog dialog = new SpotsDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        String tag_json_obj = "json_obj_req";
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, encryptedStr, (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                try {

                    // Dismissed before parsing, so a JSON error does not leave the screen blocked.
                    dialog.dismiss();

                    JSONArray employee;
                    String status = response.getString("status");

                    if (status.equals("true")) {

                        employee = response.getJSONArray("Installed_OtherApps");

                        for (int i = 0; i < employee.length(); i++) {
                            JSONObject jsonObject = employee.getJSONObject(i);

                            Transaction item = new Transaction();

                            String packageName = jsonObject.getString("packagename");

                            item.setAmount(packageName);

                            installedPackages.add(item);

                        }

                        if (installedPackages.size() > 0) {
                            syncInstalledApps(installedPackages);
                        } else {
                            tab2TaskText.setText(BilingualMessages.NO_TASKS[languageIndex]);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed body is handled like a network failure: code 4 makes onRetry run
                    // this method again.
                    retryAction = 4;
                    showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                retryAction = 4;
                showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
            }
        }) {

            // Each request sends a JSON content type and the device's default user agent, taken
            // from the http.agent system property.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }

        };

        // The longer timeout policy and the queue come from AppController. The tag string is the
        // same for every Volley request in this class.
        AppController.getInstance().setLongTimeoutPolicy(jsonRequest);
        AppController.getInstance().addToRequestQueue(jsonRequest, tag_json_obj);

    }

    /**
     * Runs the blocking execute call on a new thread through runInBackground, so network I/O stays
     * off the UI thread.
     */
    protected void startRequest(final UrlRequest request) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                request.execute();
            }
        });
    }

    /**
     * Checks installation again at tap time, since the app may have been installed after the list
     * was built. For an app not yet installed, it saves the offer's name and package to the
     * usersselectedoffers preferences with a synchronous commit, then opens the web page loader
     * with the app page URL (kept in description) and the image URL.
     */
    @Override
    public void onOfferClick(Offer offer) {

        if (isAppInstalled(getActivity(), offer.getActionUrl())) {
            showOfferDialog(BilingualMessages.alertDialogTitle[selectedLanguageIndex], BilingualMessages.alreadyInstalledMessage[selectedLanguageIndex]);
        } else {

            SharedPreferences.Editor offerEditor = selectedOffersPrefs.edit();
            offerEditor.putString("offer_name", offer.getName());
            offerEditor.putString("offer_package_name", offer.getActionUrl());
            offerEditor.commit();

            startActivity(new Intent(getActivity(), OfferWall3_WebPageLoader.class)
                    .putExtra("appURL", offer.getDescription())
                    .putExtra("imgURL", offer.getImageUrl()));

        }

    }

    /**
     * Starts a new thread for each call. There is no pool, and the thread is not tied to the
     * fragment's lifecycle.
     */
    protected void runInBackground(final Runnable runnable) {
        final Thread t = new Thread(runnable);
        t.start();
    }

    /**
     * Replaces the messageDialog field each time, so onPause and onResume act only on the latest
     * error dialog. The dialog cannot be cancelled and its window background is transparent.
     */
    public void showMessageDialog(String message, Activity parentActivity) {
        // This fragment is passed as the RetryListener, so the dialog can call onRetry.
        // The dialog is not shown while the fragment is being removed.
        messageDialog = new NetworkErrorDialog(parentActivity, message, 3, InstallTaskFragment.this, dialogCallback);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setCancelable(false);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!isRemoving()) {
            messageDialog.show();
        }
    }

    /**
     * Shows a simple dialog: the first argument goes into the alert view and the second into the
     * description view. Both pass through Html.fromHtml, so markup in the messages is rendered.
     * The OK button only dismisses the dialog.
     */
    public void showOfferDialog(String message, String desc) {

        offerDetailDialog = new Dialog(getActivity());
        offerDetailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        offerDetailDialog.setContentView(R.layout.offerwall3_dialogscreen);

        TextView descText = (TextView) offerDetailDialog.findViewById(R.id.tv_description);
        TextView txt_alert = (TextView) offerDetailDialog.findViewById(R.id.tv_alert);

        descText.setText(Html.fromHtml(desc));
        txt_alert.setText(Html.fromHtml(message));

        Button okButton = (Button) offerDetailDialog.findViewById(R.id.btn_ok);
        okButton.setText(BilingualMessages.okLabel[selectedLanguageIndex]);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offerDetailDialog.dismiss();
            }
        });

        if (!isRemoving()) {
            offerDetailDialog.show();
        }
    }

    /**
     * Works out an install state for each package the server listed and posts all of them in one
     * request. A package missing from the device gets "-1". An installed one takes the amount and
     * timestamp of the first local row when either local table knows it, and otherwise gets "2".
     * For A installed without local records and B removed, the body lists (A, "2") and (B, "-1").
     * The reply's rows become ongoingTasks.
     */
    public void syncInstalledApps(ArrayList<Transaction> offerinstalledapplist) {

        final SpotsDialog dialog = new SpotsDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Emptied before the request, so the list ends up holding only this sync's reply.
        ongoingTasks.clear();

        List<Transaction> offerinstallDailystatus = new ArrayList<>();

        for (Transaction transaction : offerinstalledapplist) {

            if (isPackageInstalled(transaction.getAmount())) {

                // Rows from the other-app table are added before the daily-offer rows, so get(0)
                // picks an other-app row when both tables have one.
                List<Transaction> applistarraylist = new ArrayList<>();

                ArrayList<Transaction> offerinstallstatus = new ArrayList<>();

                ArrayList<Transaction> recharge_statusarray = new ArrayList<>();

                // onCreateView creates offerDatabase before it calls fetchInstalledApps, so the
                // fallback branch that sends "2" applies only if that has not happened.
                if (offerDatabase != null) {

                    offerinstallstatus = offerDatabase.getOtherAppStatus(transaction.getAmount());
                    recharge_statusarray = offerDatabase.getDailyOfferStatus(transaction.getAmount());

                    applistarraylist.addAll(offerinstallstatus);
                    applistarraylist.addAll(recharge_statusarray);

                    boolean hasOtherAppId = offerDatabase.hasOtherAppPackage(transaction.getAmount());

                    boolean hasDailyOfferId = offerDatabase.hasDailyOffer(transaction.getAmount());

                    if (hasOtherAppId) {

                        Transaction item = new Transaction();
                        // The amount and timestamp of the local row are sent as the package and
                        // install status of this entry.
                        item.setAmount(applistarraylist.get(0).getAmount());
                        item.setTimestamp(applistarraylist.get(0).getTimestamp());

                        offerinstallDailystatus.add(item);

                    } else if (hasDailyOfferId) {

                        Transaction item = new Transaction();
                        item.setAmount(applistarraylist.get(0).getAmount());
                        item.setTimestamp(applistarraylist.get(0).getTimestamp());
                        offerinstallDailystatus.add(item);
                    } else {
                        Transaction item = new Transaction();
                        item.setAmount(transaction.getAmount());
                        item.setTimestamp("2");
                        offerinstallDailystatus.add(item);
                    }

                } else {
                    Transaction item = new Transaction();
                    item.setAmount(transaction.getAmount());
                    item.setTimestamp("2");

                    offerinstallDailystatus.add(item);
                }
            } else {

                Transaction item = new Transaction();
                item.setAmount(transaction.getAmount());
                item.setTimestamp("-1");
                offerinstallDailystatus.add(item);

            }
        }

        JSONObject jsonObject = null;

        JSONArray offerotherappsjsonarray = new JSONArray();

        for (Transaction transaction : offerinstallDailystatus) {

            String installStatus = transaction.getTimestamp();
            String packageName = transaction.getAmount();

            jsonObject = new JSONObject();
            try {
                // The user id is decrypted again for each entry. If decryption fails, org.json's
                // put with a null value leaves user_id out of that entry.
                jsonObject.put("user_id", decryptValue(cashOnPrefs.getString("id", "0")));
                jsonObject.put("app_package_name", packageName);
                jsonObject.put("app_install_status", installStatus);
                // Adding to json array
                offerotherappsjsonarray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The outer body has two fields: postotherapps, with one object per package, and
        // packagename, with the hash key from getAppPackageName.
        jsonObject = new JSONObject();
        try {
            jsonObject.put("postotherapps", offerotherappsjsonarray);
            jsonObject.put("packagename", getAppPackageName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String othappurl = decryptValue(Utils.OTHER_APPS_STATUS_URL);


        String tag_json_obj = "json_obj_req";

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, othappurl, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    dialog.mydismiss();

                    JSONArray employee;

                    // The reply nests its status and list under OtherApps. A missing key throws
                    // JSONException, which leads to the retry dialog with code 4.
                    JSONObject jsonObject1 = response.getJSONObject("OtherApps");

                    String status = jsonObject1.getString("status");

                    if (status.equals("true")) {

                        employee = jsonObject1.getJSONArray("otherapp_dailystatus");

                        for (int i = 0; i < employee.length(); i++) {

                            JSONObject jsonObj = employee.getJSONObject(i);
                            Transaction item = new Transaction();

                            // The app name is HTML-decoded so entities show as plain text. It is
                            // stored in transactionId, which showOngoingTasks uses as the row
                            // title.
                            Object intervention = Html.fromHtml(jsonObj.getString("appname").toString());

                            item.setTransactionId(String.valueOf(intervention));
                            // Fields are reused here: receiver is the first-day price, sender the
                            // last-day price, status the completed-day count and reference the
                            // install time.
                            item.setReceiver(jsonObj.getString("fday_price"));
                            item.setSender(jsonObj.getString("lastday_price"));
                            item.setStatus(jsonObj.getString("daystatus"));
                            item.setReference(jsonObj.getString("install_time"));

                            String packageName = jsonObj.getString("packagename");
                            // The package name in amount lets showOngoingTasks load the installed
                            // app's icon.
                            item.setAmount(packageName);

                            ongoingTasks.add(item);
                        }

                        if (ongoingTasks.size() > 0) {
                            showOngoingTasks();
                            // With three rows, the label is "3" followed by the localized suffix.
                            tab2TaskText.setText(String.valueOf(ongoingTasks.size()).toString() + BilingualMessages.TASKS_SUFFIX[languageIndex]);
                        } else {
                            tab2TaskText.setText(BilingualMessages.NO_TASKS[languageIndex]);
                        }
                    }
                } catch (JSONException E) {
                    E.printStackTrace();
                    retryAction = 4;
                    showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                retryAction = 4;
                showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }

        };

        AppController.getInstance().setLongTimeoutPolicy(jsonRequest);
        AppController.getInstance().addToRequestQueue(jsonRequest, tag_json_obj);

    }

    /**
     * Calls getApplicationInfo with no flags and turns NameNotFoundException into false. Callers
     * pass getActivity(), so this needs an attached fragment: a null context throws
     * NullPointerException.
     */
    public boolean isAppInstalled(Context context, String packagename) {

        try {

            context.getPackageManager().getApplicationInfo(packagename, 0);
            return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Loads the second offer wall with a GET to a decrypted URL. When status is "true", each entry
     * becomes an OfferItem and gets a local record using its own install price as points. A
     * non-empty list replaces the list adapter, and an empty one shows the no-offers layout.
     * Failures set retry code 1.
     */
    public void fetchMinimobOffers() {

        String encryptedStr = decryptValue(Utils.MINIMOB_OFFERS_URL);
        final SpotsDialog dialog = new SpotsDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET, encryptedStr, (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A new list is built for each response, so each load replaces the adapter's
                    // contents instead of adding to them.
                    ArrayList<OfferItem> offerArray = new ArrayList<>();
                    dialog.mydismiss();

                    JSONArray employee;
                    String status = response.getString("status");

                    if (status.equals("true")) {

                        employee = response.getJSONArray("minimob");

                        for (int i = 0; i < employee.length(); i++) {
                            JSONObject jsonObject = employee.getJSONObject(i);
                            OfferItem item = new OfferItem();

                            // The title is HTML-decoded for display, while the local record below
                            // stores the raw title.
                            Object intervention = Html.fromHtml(jsonObject.getString("app_title").toString());

                            item.setAppTitle(String.valueOf(intervention));
                            item.setIconFile(jsonObject.getString("img_url"));
                            item.setPackageName(jsonObject.getString("app_pckgname"));
                            item.setInstallPrice(jsonObject.getString("install_price"));
                            // install_price and days_point stay strings here. Only addTaskRecord
                            // parses install_price, and it needs an integer string.
                            item.setDaysPrice(jsonObject.getString("days_point"));
                            item.setDescription(jsonObject.getString("description"));
                            item.setUrl(jsonObject.getString("url"));


                            offerArray.add(item);

                            addTaskRecord(jsonObject.getString("app_title"), jsonObject.getString("app_pckgname"), jsonObject.getString("install_price"));
                        }
                        if (offerArray.size() > 0) {
                            OfferAdapter pgAdapter = new OfferAdapter(getActivity(), offerArray);
                            offerwall2List.setAdapter(pgAdapter);
                        } else {
                            noOffersWall2Layout.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    retryAction = 1;
                    showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                retryAction = 1;
                showMessageDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json; charset=utf-8");
                headers.put("User-agent", System.getProperty("http.agent"));
                return headers;
            }

        };

        String tag_json_obj = "json_obj_req";

        AppController.getInstance().setLongTimeoutPolicy(jsonRequest);
        AppController.getInstance().addToRequestQueue(jsonRequest, tag_json_obj);


    }

    /**
     * Returns true after closing whichever offer list is open and showing the tiles again. Returns
     * false when neither list is visible, which leaves the back press to the host. Both branches
     * reset the same four layouts.
     */
    @Override
    public boolean handleBackPressed() {
        boolean isHandled = true;

        if (offerwall2Layout.getVisibility() == View.VISIBLE) {
            installLayout.setVisibility(View.VISIBLE);
            ongoingLayout.setVisibility(View.GONE);
            offerwall2Layout.setVisibility(View.GONE);
            offerwall3Layout.setVisibility(View.GONE);
        } else if (offerwall3Layout.getVisibility() == View.VISIBLE) {
            installLayout.setVisibility(View.VISIBLE);
            ongoingLayout.setVisibility(View.GONE);
            offerwall2Layout.setVisibility(View.GONE);
            offerwall3Layout.setVisibility(View.GONE);
        } else {
            isHandled = false;
        }

        return isHandled;
    }

    /**
     * Shows the shared progressDialog unless it is already showing, so back-to-back callers do not
     * show it twice.
     */
    public void showProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) progressDialog.show();
    }

    /**
     * Checks for null, so it can run from onDestroy as well as from request callbacks.
     */
    public void hideProgress() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    /**
     * Reruns only the step that last failed. Rerunning the IP lookup also reruns the offer request
     * chained after it, and rerunning the installed-app fetch also repeats the sync that follows
     * it. The initial 0 does nothing.
     */
    @Override
    public void onRetry() {
        if (retryAction == 1) {
            fetchMinimobOffers();
        } else if (retryAction == 2) {
            fetchIpAddress();
        } else if (retryAction == 3) {
            fetchOfferWall3Offers();
        } else if (retryAction == 4) {
            fetchInstalledApps();
        }
    }

    /**
     * Builds the screen in a fixed order: preferences and language, then the banner ad and the
     * database helper, then view lookups, labels and click handlers, then tile visibility from
     * feature flags, and last the installed-app sync. Later steps read fields that earlier ones
     * set, so moving applyTextsAndFonts or fetchInstalledApps above the lookups would hit null
     * fields. It runs again each time the reload button detaches and reattaches the fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the soft keyboard hidden while this screen is shown.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        rootView = inflater.inflate(R.layout.install_task_fragment,
                container, false);

        // Mode 0 is Context.MODE_PRIVATE. The language index defaults to 0 and selects the entry
        // in every BilingualMessages array used here.
        cashOnPrefs = getActivity().getSharedPreferences("CashOn", 0);
        languageIndex = cashOnPrefs.getInt("languageindex", 0);
        selectedLanguageIndex = languageIndex;

        // Ad Mob

        LinearLayout adsLayout = (LinearLayout) rootView
                .findViewById(R.id.adView_wa);
        adView = new AdView(getActivity());
        myPrefs = getActivity().getSharedPreferences("MyPrefs", 0);
        // The banner's ad unit id comes from MyPrefs. The ad view is created in code and added to
        // the adView_wa container.
        String ads_id = myPrefs.getString("RewardApp_AdMob_Id", "1");

        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(ads_id);
        adsLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

        // Created before any fetch, because responses write offer records through it and
        // syncInstalledApps reads from it.
        offerDatabase = new EarnMoneyDbHelper(getActivity());

        ImageButton header_drawer = (ImageButton) rootView.findViewById(R.id.btn_header_drawer);

        header_drawer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (navigationListener != null) {
                    navigationListener.openDrawer();
                } else {
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), StartScreen.class);
                    startActivity(intent);
                }

            }

        });


        offerwall2List = (ListView) rootView.findViewById(R.id.listview);

        offerwall2Layout = (LinearLayout) rootView.findViewById(R.id.offerwall2_layout);

        noOffersWall2Layout = (LinearLayout) rootView.findViewById(R.id.ll_nooffersWall2);
        noTaskWall2Text = (TextView) rootView.findViewById(R.id.notask1Wall2);
        offersMsgWall2Text = (TextView) rootView.findViewById(R.id.textView_offers_msgWall2);

        noTaskWall2Text.setText(BilingualMessages.noOffersTitle[languageIndex]);
        offersMsgWall2Text.setText(BilingualMessages.noOffersMessage2[languageIndex]);

        offerwall2Layout.setVisibility(View.GONE);

        offerwall3Layout = (LinearLayout) rootView.findViewById(R.id.offerwall3_layout);
        offerwall3Layout.setVisibility(View.GONE);

        // Private preferences, reached by name. onOfferClick writes the chosen offer here, and the
        // block below copies user settings into it.
        selectedOffersPrefs = getActivity().getSharedPreferences("usersselectedoffers", Context.MODE_PRIVATE);

        dummyLayout = (LinearLayout) rootView.findViewById(R.id.linear_dummy_layout);

        noOffersWall3Layout = (LinearLayout) rootView.findViewById(R.id.ll_noofferswall3);
        offerwall3List = (ListView) rootView.findViewById(R.id.listviewwall3);
        emptyContentLayout = (LinearLayout) rootView.findViewById(R.id.emptycontent);
        emptyFavouritesText = (TextView) rootView.findViewById(R.id.txt_empty_favourites);
        // While the list has no items it shows emptyContentLayout, which holds the loading text
        // until the offer request finishes.
        offerwall3List.setEmptyView(emptyContentLayout);

        noTaskWall3Text = (TextView) rootView.findViewById(R.id.notask1wall3);
        offersMsgWall3Text = (TextView) rootView.findViewById(R.id.textView_offers_msgwall3);

        noTaskWall3Text.setText(BilingualMessages.noOffersTitle[languageIndex]);
        offersMsgWall3Text.setText(BilingualMessages.noOffersMessage2[languageIndex]);

        // appDataTwoPoints is kept as stored, while the user id and appNext are decrypted. Each
        // decryption gives null if it fails.
        appDataTwoPoints = cashOnPrefs.getString("App_data_two_points", "");
        userId = decryptValue(cashOnPrefs.getString("id", "0"));
        appNext = decryptValue(cashOnPrefs.getString("App_Next", ""));

        buttonText = cashOnPrefs.getString("buttonText", "");

        // Copies the language, user id, point values and button text into usersselectedoffers with
        // a synchronous commit, so they are already stored before any offer screen opens.
        SharedPreferences.Editor offerEditor = selectedOffersPrefs.edit();
        offerEditor.putInt("language_index", selectedLanguageIndex);
        offerEditor.putString("id", userId);
        offerEditor.putString("Point_App_Data2", appDataTwoPoints);
        offerEditor.putString("offerwall_days_point", cashOnPrefs.getString("offerwall_days_point", ""));
        offerEditor.putString("Text", buttonText);
        offerEditor.commit();

        emptyFavouritesText.setText(BilingualMessages.offerLoadingDots[selectedLanguageIndex]);

        // The shared progress dialog used by the third-wall requests. It must exist before
        // showProgress is first called.
        progressDialog = new SpotsDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // TextView
        noDaysText = (TextView) rootView.findViewById(R.id.nodays);
        noDaysHintText = (TextView) rootView.findViewById(R.id.textView_nodays);
        noDaysLayout = (LinearLayout) rootView.findViewById(R.id.ll_nodays);

        noTaskText = (TextView) rootView.findViewById(R.id.notask1);
        offersMsgText = (TextView) rootView.findViewById(R.id.textView_offers_msg);
        installLayout = (LinearLayout) rootView.findViewById(R.id.install_layout);
        ongoingLayout = (LinearLayout) rootView.findViewById(R.id.ongoing_layout);
        ongoingAddLayout = (LinearLayout) rootView.findViewById(R.id.ongoing_add);

        offerTextLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_offer_text);
        noOffersLayout = (LinearLayout) rootView.findViewById(R.id.ll_nooffers);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.linearTablayout);
        offer1Text = (TextView) rootView.findViewById(R.id.of1_text);
        offer1SecondText = (TextView) rootView.findViewById(R.id.of1_text_second);
        offer2Text = (TextView) rootView.findViewById(R.id.of2_text);
        offer2SecondText = (TextView) rootView.findViewById(R.id.of2_text_second);
        offer3Text = (TextView) rootView.findViewById(R.id.of3_text);
        offer3SecondText = (TextView) rootView.findViewById(R.id.of3_text_second);
        offerSupersonicText = (TextView) rootView.findViewById(R.id.ofsupersonic_text);
        offerSupersonicSecondText = (TextView) rootView.findViewById(R.id.ofsupersonic_text_second);
        offer1Layout = (LinearLayout) rootView.findViewById(R.id.ow_1);
        offer2Layout = (LinearLayout) rootView.findViewById(R.id.ow_2);
        offer3Layout = (LinearLayout) rootView.findViewById(R.id.ow_3);
        offerSupersonicLayout = (LinearLayout) rootView.findViewById(R.id.ow_supersonic);
        offerwall3Button = (LiveButton) rootView.findViewById(R.id.oferwall3);
        offerwall5Button = (LiveButton) rootView.findViewById(R.id.oferwall5);
        offerMsgText = (TextView) rootView.findViewById(R.id.offer_msg);

        // LinearLayout Tabs

        tab1Layout = (LinearLayout) rootView.findViewById(R.id.linearTab1);
        tab2Layout = (LinearLayout) rootView.findViewById(R.id.linearTab2);

        // Tab Text View

        tab1Text = (TextView) rootView.findViewById(R.id.tab1);
        tab2Text = (TextView) rootView.findViewById(R.id.tab2);
        tab2TaskText = (TextView) rootView.findViewById(R.id.tab2Task);

        // Changing Background Color Of the LinearLayout

        tab1Layout
                .setBackgroundColor(getResources().getColor(R.color.select));

        installLayout.setVisibility(View.VISIBLE);
        // Tab one marks itself selected and shows the offer tiles, hiding the ongoing list, the
        // empty message and both offer lists.
        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tab1Layout.setBackgroundColor(getResources().getColor(R.color.select));
                tab2Layout.setBackgroundColor(getResources().getColor(R.color.tab_color));
                installLayout.setVisibility(View.VISIBLE);
                ongoingLayout.setVisibility(View.GONE);
                noDaysLayout.setVisibility(View.GONE);
                offerwall2Layout.setVisibility(View.GONE);
                offerwall3Layout.setVisibility(View.GONE);
            }
        });

        // Tab two decides from ongoingTasks at click time: with rows it shows the ongoing list and
        // a count label, otherwise the empty message. If the sync has not answered yet, the list
        // is still empty and the empty message appears.
        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tab2Layout.setBackgroundColor(getResources().getColor(R.color.select));
                tab1Layout.setBackgroundColor(getResources().getColor(R.color.tab_color));

                if (ongoingTasks.size() > 0) {
                    ongoingLayout.setVisibility(View.VISIBLE);
                    noDaysLayout.setVisibility(View.GONE);
                    tab2TaskText.setText(String.valueOf(ongoingTasks.size()).toString() + BilingualMessages.TASKS_SUFFIX[languageIndex]);
                } else {
                    tab2TaskText.setText(BilingualMessages.NO_TASKS[languageIndex]);
                    ongoingLayout.setVisibility(View.GONE);
                    noDaysLayout.setVisibility(View.VISIBLE);
                }

                installLayout.setVisibility(View.GONE);
                offerwall2Layout.setVisibility(View.GONE);
                offerwall3Layout.setVisibility(View.GONE);
            }
        });

        // Runs only after every view field above has been assigned.
        applyTextsAndFonts();

        // setupOfferButtons makes the tiles and the tab bar visible, so it must come before the
        // flag checks below, which may hide them.
        setupOfferButtons();

        // A tile shows only when its flag is exactly 1. A missing key reads as 3, which hides the
        // tile.
        if (cashOnPrefs.getInt("anEanable", 3) == 1) {
            offer1Layout.setVisibility(View.VISIBLE);
        } else {
            offer1Layout.setVisibility(View.GONE);
        }

        if (cashOnPrefs.getInt("of2Enable", 3) == 1) {
            offer2Layout.setVisibility(View.VISIBLE);
        } else {
            offer2Layout.setVisibility(View.GONE);
        }

        if (cashOnPrefs.getInt("daily_offerwall", 3) == 1) {
            offer3Layout.setVisibility(View.VISIBLE);
        } else {
            offer3Layout.setVisibility(View.GONE);
        }

        // The no-offers message replaces the tabs only when all three flags are exactly 0. When
        // the keys are missing, each reads as 3, so the tabs stay visible even though every tile
        // is hidden.
        if (cashOnPrefs.getInt("of2Enable", 3) == 0 && cashOnPrefs.getInt("anEanable", 3) == 0 && cashOnPrefs.getInt("daily_offerwall", 3) == 0) {
            offerTextLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            installLayout.setVisibility(View.GONE);
        } else {
            offerTextLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            installLayout.setVisibility(View.VISIBLE);
        }

        // Started on every view creation, including each reload, so the ongoing list is rebuilt
        // from the server each time.
        fetchInstalledApps();

        ImageButton reloadButton = (ImageButton) rootView.findViewById(R.id.btn_refresh);
        reloadButton.setVisibility(View.VISIBLE);
        // Reload detaches and reattaches this fragment in one transaction, which destroys and
        // recreates its view and runs onCreateView again. Nothing happens if the fragment in
        // frame_container is of another type.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Reload current fragment
                Fragment frg = null;
                frg = getActivity().getFragmentManager().findFragmentById(R.id.frame_container);
                if (frg instanceof InstallTaskFragment) {

                    final FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
                    ft.detach(frg);
                    ft.attach(frg);
                    ft.commit();

                }
            }
        });

        // Writes isEasyTask as "1" to the CashOn preferences each time the view is created.
        SharedPreferences.Editor isEasyTaskEditor = cashOnPrefs.edit();
        isEasyTaskEditor.putString("isEasyTask", "1");
        isEasyTaskEditor.commit();

        return rootView;
    }

    /**
     * Dismisses every dialog that is still showing before the fragment goes away, so none stays
     * attached to the activity window, then hides the shared progress dialog.
     */
    @Override
    public void onDestroy() {

        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
        if (messageDialog != null && messageDialog.isShowing())
            messageDialog.dismiss();
        if (offerDetailDialog != null && offerDetailDialog.isShowing())
            offerDetailDialog.dismiss();
        hideProgress();
        super.onDestroy();
    }

    /**
     * The else-if chain dismisses at most one dialog: the first one showing, in the order loading,
     * alert, message, offer detail. Only the message dialog is remembered so onResume can show it
     * again.
     */
    @Override
    public void onPause() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        else if (alertDialog != null && alertDialog.isShowing())
            alertDialog.dismiss();
        else if (messageDialog != null && messageDialog.isShowing()) {
            messageDialog.dismiss();
            reshowMessageDialog = true;
        }
        else if (offerDetailDialog != null && offerDetailDialog.isShowing())
            offerDetailDialog.dismiss();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the dialog that onPause hid once more. The flag is cleared first, so a later
        // resume does not show it again.
        if (reshowMessageDialog) {
            reshowMessageDialog = false;
            messageDialog.show();
        }
    }
}
