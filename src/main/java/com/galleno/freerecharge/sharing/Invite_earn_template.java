/*
 * Shows five invite templates with localized labels and text, chosen by the "languageindex" value
 * in the "CashOn" preferences, along with a banner ad. The user shares through the channel
 * selected by the "flag" intent extra. onCreate binds the views, sets the font, fills the texts
 * with setupTemplateTexts, and then opens the invite dialog at once. Tapping any template layout
 * opens the dialog again. Every share path (WhatsApp, SMS, the Facebook handler and email) sends
 * template1Text. That text alone carries the store link with the referral code.
 */
package com.galleno.freerecharge.sharing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class Invite_earn_template extends AppCompatActivity {
    RelativeLayout template1Layout,template2Layout,template3Layout,template4Layout,template5Layout;
    TextView template1Text,template2Text,template3Text,template4Text,template5Text,template1Label,template2Label,template3Label,templateLabel4,templateLabel5,descriptionText;
    /**
     * Index into the BilingualMessages arrays; it must be below their length for every lookup in
     * setupTemplateTexts.
     */
    int languageIndex;
    Activity activity;
    AdView adView;
    SharedPreferences adPrefs,prefs;
    /**
     * Created without a Looper as a field initializer, so it is bound to the thread that
     * constructs the activity. The message contents are ignored, and any message starts the
     * Facebook share.
     */
    Handler shareHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, ((template1Text.getText().toString())));
            final PackageManager pm = activity.getPackageManager();
            final List<ResolveInfo> matches = pm.queryIntentActivities(shareIntent, 0 );
            ResolveInfo best = null;
            // Takes the first handler whose package starts with "com.facebook.katana", ignoring
            // case, and pins the intent to that package.
            for ( final ResolveInfo info : matches ) {
                if ( info.activityInfo.packageName.toLowerCase ().startsWith ( "com.facebook.katana" ) ) {
                    best = info;
                    shareIntent.setPackage(info.activityInfo.packageName);
                    break;
                }
            }

            // Without the Facebook app, fall back to the web sharer
            if (null==best){
                // The send intent is replaced by a VIEW intent for the web sharer, with the share
                // text in the "u" parameter. A toast reports that the app was not found.
                final String url = "https://www.facebook.com/sharer/sharer.php?u="+(template1Text.getText().toString());
                shareIntent = new Intent ( Intent.ACTION_VIEW, Uri.parse ( url ) );
                Toast.makeText(activity,"Facebook app isn't found",Toast.LENGTH_LONG).show();

            }

            startActivity(shareIntent);

        }
    };

    private void setupTemplateTexts() {
        // With no stored code the default "Complete" is used. The link's referrer is "cu" plus the
        // code, so code "AB12" gives "&referrer=cuAB12".
        String refCode = prefs.getString("code","Complete").toString();
        template1Label.setText(BilingualMessages.shareTextLabel[languageIndex]);
        template2Label.setText(BilingualMessages.shareTextLabel[languageIndex]);
        template3Label.setText(BilingualMessages.shareTextLabel[languageIndex]);
        templateLabel4.setText(BilingualMessages.shareTextLabel[languageIndex]);
        templateLabel5.setText(BilingualMessages.shareTextLabel[languageIndex]);
        descriptionText.setText(BilingualMessages.inviteShareMessages[languageIndex]);
        // Only template1Text gets the store link. The other four show the plain localized text.
        template1Text.setText(BilingualMessages.earnInfoPrimary[languageIndex]+"\nhttps://play.google.com/store/apps/details?id="+getPackageName()+
                "&referrer="+"cu"+refCode);
        template2Text.setText(BilingualMessages.earnInfoPrimary[languageIndex]);
        template3Text.setText(BilingualMessages.earnInfoPrimary[languageIndex]);
        template4Text.setText(BilingualMessages.earnInfoPrimary[languageIndex]);
        template5Text.setText(BilingualMessages.earnInfoPrimary[languageIndex]);
    }

    /**
     * share_text is only displayed. The Invite action always shares template1Text, whatever text
     * was passed in.
     */
    public void showInviteDialog(String share_text) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(R.string.app_name);
        alertDialogBuilder.setMessage(share_text);
        alertDialogBuilder.setPositiveButton("Invite",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // The flag is read when the button is pressed: "1" means WhatsApp, "2"
                        // SMS, "3" the Facebook handler and "4" email. Any other value closes the
                        // dialog with no share.
                        String value = getIntent().getStringExtra("flag");
                        if(value.equals("1")) {
                            sendWhatsApp();

                        }
                        else if (value.equals("2")){
                            sendSms();
                        }
                        else if (value.equals("3")){
                            // Goes through shareHandler, so the share runs as a separate message
                            // on the handler's thread after this click returns.
                            shareHandler.sendEmptyMessage(0);
                        }
                        //4 is gmail
                        else if (value.equals("4")){
                            // Each recipient array holds one empty address, and the subject is
                            // empty, so the user fills these in the mail app.
                            String[] TO = {""};
                            String[] CC = {""};
                            String[] BCC= {""};
                            String emailBody=template1Text.getText().toString();
                            sendEmail(TO,CC,BCC,"",emailBody);
                        }


                    }
                });
        alertDialogBuilder.show();


    }

    /**
     * Searches every ACTION_SEND handler for a package ending in ".gm" or a class name containing
     * "gmail". The loop does not break, so the last match wins. With no match the intent stays
     * implicit and the system picks the target.
     */
    public void sendEmail(String[] to, String[] cc, String[] BCC, String subject,String body) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.putExtra(Intent.EXTRA_BCC, BCC);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, body);
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
        ResolveInfo best = null;

        for (final ResolveInfo info : matches) {
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                best = info;
            }

        }

        if (best != null) {
            // Makes the intent explicit for the matched activity.
            intent.setClassName(best.activityInfo.packageName,best.activityInfo.name);
        }

        startActivity(intent);
    }


    protected void sendSms()
    {

        try
        {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.setData(Uri.parse("sms:"));

            // Under the platform's Intent rules, setType clears the data set just above, so the
            // intent resolves by this MIME type alone. The message text travels in the "sms_body"
            // extra.
            smsIntent.setType("vnd.android-dir/mms-sms");
            smsIntent.putExtra("sms_body",(template1Text.getText()).toString());
            startActivity(smsIntent);
        }
        catch (ActivityNotFoundException ex)
        {
            // Shown when no activity handles the intent.
            Toast.makeText(activity, "There is no email client installed.", Toast.LENGTH_SHORT).show();
        }


    }
    protected void sendWhatsApp()  {


        Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);

        whatsappIntent.setType("text/plain");
        try {
            // Restricts the send to that one package. The chooser then lists only its matching
            // activities.
            whatsappIntent.setPackage("com.whatsapp");

            whatsappIntent.putExtra(android.content.Intent.EXTRA_TEXT, (template1Text.getText()).toString());
            startActivity(Intent.createChooser(whatsappIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_earn_template);

        activity = Invite_earn_template.this;
        prefs = getSharedPreferences("CashOn", Context.MODE_PRIVATE);
        // Read before any text is set, with default 0, which is the first entry of every message
        // array.
        languageIndex = prefs.getInt("languageindex", 0);

        LinearLayout adLayout = (LinearLayout) findViewById(R.id.adView_wa);
        adView = new AdView(this);
        adPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The ad unit id comes from the "MyPrefs" file, with the literal "1" as the default when
        // nothing is stored.
        String adMobAdId = adPrefs.getString("RewardApp_AdMob_Id", "1");
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adMobAdId);
        adLayout.addView(adView);
        // The banner is added to the layout and then loaded, so it shows inside adView_wa once an
        // ad arrives.
        adView.loadAd(new AdRequest.Builder().build());

        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        template1Layout = (RelativeLayout) findViewById(R.id.tmplate1_layout);
        template2Layout = (RelativeLayout) findViewById(R.id.tmplate2_layout);
        template3Layout = (RelativeLayout) findViewById(R.id.tmplate3_layout);
        template4Layout = (RelativeLayout) findViewById(R.id.tmplate4_layout);
        template5Layout = (RelativeLayout) findViewById(R.id.tmplate5_layout);

        template1Text = (TextView) findViewById(R.id.tmplate1);

        template2Text = (TextView) findViewById(R.id.tmplate2);
        template3Text = (TextView) findViewById(R.id.tmplate3);
        template4Text = (TextView) findViewById(R.id.tmplate4);
        template5Text = (TextView) findViewById(R.id.tmplate5);

        template1Label = (TextView) findViewById(R.id.template1_lable);
        template2Label = (TextView) findViewById(R.id.template2_lable);
        template3Label = (TextView) findViewById(R.id.template3_lable);
        templateLabel4 = (TextView) findViewById(R.id.template4_lable);
        templateLabel5 = (TextView) findViewById(R.id.template5_lable);

        descriptionText = (TextView) findViewById(R.id.descreption_share);

        // All five layouts open the dialog with template1Text, not with their own template's text.
        template1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteDialog(template1Text.getText().toString());
            }
        });

        template2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteDialog(template1Text.getText().toString());
            }
        });

        template3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteDialog(template1Text.getText().toString());
            }
        });

        template4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteDialog(template1Text.getText().toString());
            }
        });

        template5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInviteDialog(template1Text.getText().toString());
            }
        });

        // Loaded from the app's assets; createFromAsset throws if the font file cannot be read.
        Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");
        template1Text.setTypeface(myfont);
        template2Text.setTypeface(myfont);
        template3Text.setTypeface(myfont);
        template4Text.setTypeface(myfont);
        template5Text.setTypeface(myfont);

        // Runs after every view is bound, because it writes to all the label and text views.
        setupTemplateTexts();

        // Needs the text filled in just above. It runs on every onCreate, so the dialog opens
        // again whenever the activity is recreated.
        showInviteDialog(template1Text.getText().toString());

    }
}
