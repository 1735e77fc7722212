/*
 * Shows the details of one install offer received through intent extras and lets the user open it.
 * onCreate binds the views and reads the extras, then updateView picks one of three states. These
 * are a no-offer notice when the package is the "NA" marker, an already-installed notice when the
 * package is on the device, and otherwise the offer content with an open button. The description
 * extra is rendered as HTML into the title text. The open button launches the offer url, falls
 * back to the package's Play Store page, and then closes the screen.
 */
package com.galleno.freerecharge.offerwall2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleno.freerecharge.R;
import com.galleno.freerecharge.database.EarnMoneyDbHelper;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.messages.BilingualMessages;

import ru.katso.livebutton.LiveButton;

public class Minimob_Install extends AppCompatActivity implements RetryListener {

    LiveButton openButton;
    /**
     * Filled from the "pkgname", "appname", "install_price", "days_price", "descreption" and "url"
     * extras in onCreate.
     */
    String packageName, appName, installPrice, daysPrice, description, url;
    LinearLayout buttonLayout, contentLayout, noOffersLayout;
    EarnMoneyDbHelper database;
    SharedPreferences prefs;
    int languageIndex;
    TextView titleText, noTaskText, messageText;

    /**
     * Checks whether the package is present by asking PackageManager for its info;
     * NameNotFoundException means it is not installed.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    private void updateView(){
        try{
            // "NA" is the marker OfferAdapter sends when an offer has no package name, so there is
            // nothing to check or open.
            if(packageName.equals("NA")){
                noTaskText.setText(BilingualMessages.alertTitle[languageIndex]);
                messageText.setText(BilingualMessages.noOffersMessage2[languageIndex]);
                noOffersLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            }else if(isAppInstalled(packageName)){
                noTaskText.setText(BilingualMessages.alertTitle[languageIndex]);
                messageText.setText(BilingualMessages.alreadyInstalledMessage[languageIndex]);
                noOffersLayout.setVisibility(View.VISIBLE);
                buttonLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
            }else{
                buttonLayout.setVisibility(View.VISIBLE);
                noOffersLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                openButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // The offer url is tried first; if no app can handle it, the Play
                            // Store page for the package is opened instead.
                            Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(downloadIntent);
                        }catch(ActivityNotFoundException e){
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +
                                    packageName));
                            startActivity(marketIntent);
                        }
                        finish();
                    }
                });
            }
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onRetry() {
        // Runs updateView again, which checks the install state once more.
        this.updateView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minimob__install);
        prefs=getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex",0);
        database = new EarnMoneyDbHelper(this);
        ImageButton backButton=(ImageButton)findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleText = (TextView) findViewById(R.id.txt_1);
        noTaskText = (TextView) findViewById(R.id.notask1);
        messageText = (TextView) findViewById(R.id.textView_offers_msg);
        buttonLayout = (LinearLayout) findViewById(R.id.button_layout);
        noOffersLayout =(LinearLayout) findViewById(R.id.ll_nooffers);
        contentLayout = (LinearLayout) findViewById(R.id.layer_content);
        openButton = (LiveButton) findViewById(R.id.open_offer);

        Intent intent = getIntent();
        packageName = intent.getStringExtra("pkgname");
        appName = intent.getStringExtra("appname");
        installPrice = intent.getStringExtra("install_price");
        daysPrice = intent.getStringExtra("days_price");
        description = intent.getStringExtra("descreption");
        url = intent.getStringExtra("url");

        // updateView runs before the description is set; it only toggles layouts and the button
        // listener.
        updateView();

        openButton.setText(BilingualMessages.openOffer[languageIndex]);

        // The "NA" path in OfferAdapter sends no description, so it is null there and becomes
        // empty text.
        if (description == null) description = "";

        // API 24 and later use the form of Html.fromHtml that takes flags; older versions only
        // have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleText.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY));
        } else {
            titleText.setText(Html.fromHtml(description));
        }
    }
}
