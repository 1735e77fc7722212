/*
 * Builds the invite-a-friend screen. It reads the stored referral code and language index from the
 * "CashOn" preferences, shows the code, and loads a banner ad whose unit id comes from "MyPrefs".
 * It then builds a referral text and a store link. Each share button opens Invite_earn_template
 * with a "flag" extra naming the channel: "1" WhatsApp, "2" message, "3" the Facebook button, "4"
 * Gmail. The WhatsApp and Gmail buttons first check through isTargetAvailable that the target app
 * is installed, and show a toast otherwise.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.sharing.Invite_earn_template;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Add_new_freinds extends Activity {

	private SharedPreferences prefs;
	private TextView codeView;
	private ImageButton sendGmailButton, sendFacebookButton, sendMessageButton, sendWhatsappButton;
	int languageIndex;
	SharedPreferences cashOnPrefs;
	AdView adView;
	String referralText;
	String referralLink;
	TextView titleView;
	TextView referralCodeView;
	SharedPreferences rewardPrefs;

	private boolean defaultAvailable;

	/**
	 * Picks each label from a BilingualMessages array by languageIndex, so it must run after
	 * onCreate has read that index, and the stored index must lie within the arrays' bounds.
	 */
	private void updateLabels() {
		titleView.setText(BilingualMessages.inviteFriendsInfo[languageIndex]);
		referralCodeView.setText(BilingualMessages.referralIdLabel[languageIndex]);
	}

	@SuppressWarnings("deprecation")
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = getPackageManager();
		boolean installed = true;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	/**
	 * Maps a clicked button's view id to the package that channel needs; any id without a case
	 * falls back to the defaultAvailable field.
	 */
	public boolean isTargetAvailable(int id) {
		switch (id) {
			case R.id.sendWhatsapp:
				return isPackageInstalled("com.whatsapp");
			case R.id.sendGmail:
				return isPackageInstalled("com.google.android.gm");
			case R.id.sendMessage:
				return isPackageInstalled("");
			default:
				return defaultAvailable;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_invitetoearn);
		// cashOnPrefs and prefs open the same "CashOn" file, which holds the referral code, the
		// language index and the "whichusers_value" flag.
		cashOnPrefs = getSharedPreferences("CashOn", Context.MODE_PRIVATE);
		titleView = findViewById(R.id.txt);
		referralCodeView = findViewById(R.id.txtRefeCode);
		prefs = getSharedPreferences("CashOn", Context.MODE_PRIVATE);
		languageIndex = prefs.getInt("languageindex", 0);
		LinearLayout linearLayout = findViewById(R.id.adView_wa);
		adView = new AdView(this);
		rewardPrefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// The ad unit id falls back to "1" when "MyPrefs" has none; size and unit id are both set
		// before loadAd, as the AdView needs them before a request.
		String bannerId = rewardPrefs.getString("RewardApp_AdMob_Id", "1");
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(bannerId);
		linearLayout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		// When no code is stored, "Complete" is shown instead, and that text also ends up in the
		// referral text and link.
		String code = prefs.getString("code", "Complete").toString();
		codeView = findViewById(R.id.txtCode);
		codeView.setText(code);
		// Only a stored "whichusers_value" of "1" adds the "cu" prefix to the referrer parameter;
		// a missing key or any other value uses the bare code. For code "AB12" the link ends
		// "&referrer=cuAB12" in the first case and "&referrer=AB12" otherwise. The text is the app
		// name, the quoted code, a newline and the same link.
		if (cashOnPrefs.contains("whichusers_value")){
			if (cashOnPrefs.getString("whichusers_value", "0").equals("1")){
				referralText = getString(R.string.app_name) + " Referral ID \" " + code + " \"\n https://play.google.com/store/apps/details?id=" + getPackageName();
				referralText = referralText + "&referrer=cu" + code;
				referralLink = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=cu" + code;
			}else {
				referralText = getString(R.string.app_name) + " Referral ID \" " + code + " \"\n https://play.google.com/store/apps/details?id=" + getPackageName();
				referralText = referralText + "&referrer=" + code;
				referralLink = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=" + code;
			}
		}else {
			referralText = getString(R.string.app_name) + " Referral ID \" " + code + " \"\n https://play.google.com/store/apps/details?id=" + getPackageName();
			referralText = referralText + "&referrer=" + code;
			referralLink = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=" + code;
		}
		sendGmailButton = (ImageButton) findViewById(R.id.sendGmail);
		sendMessageButton = (ImageButton) findViewById(R.id.sendMessage);
		sendWhatsappButton = (ImageButton) findViewById(R.id.sendWhatsapp);
		sendFacebookButton = (ImageButton) findViewById(R.id.sendFacebook);

		ImageButton resetBtn = (ImageButton) findViewById(R.id.btn_back);
		sendFacebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Facebook button opens the template with flag "3" and does no install check,
				// unlike WhatsApp and Gmail.
				Intent intent = new Intent(Add_new_freinds.this, Invite_earn_template.class);
				intent.putExtra("flag", "3");
				startActivity(intent);

			}
		});
		resetBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		sendGmailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// v.getId() is R.id.sendGmail here, so isTargetAvailable looks for the Gmail
				// package.
				if (isTargetAvailable(v.getId())) {
					Intent intent = new Intent(Add_new_freinds.this, Invite_earn_template.class);
					intent.putExtra("flag", "4");
					startActivity(intent);
				} else {
					Toast.makeText(Add_new_freinds.this, "Gmail App Not Install", Toast.LENGTH_LONG).show();
				}
			}
		});

		sendMessageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message button goes straight to the template with flag "2", without checking
				// availability.
				Intent intent = new Intent(Add_new_freinds.this, Invite_earn_template.class);
				intent.putExtra("flag", "2");
				startActivity(intent);
			}
		});

		sendWhatsappButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isTargetAvailable(v.getId())) {
					Intent intent = new Intent(Add_new_freinds.this, Invite_earn_template.class);
					intent.putExtra("flag", "1");
					startActivity(intent);
				} else {
					Toast.makeText(Add_new_freinds.this, "Whatsapp App Not Install", Toast.LENGTH_LONG).show();
				}
			}
		});

		// The font is loaded from assets on each creation and applied only to the title, before
		// updateLabels fills in its text.
		Typeface sf = Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");
		titleView.setTypeface(sf);
		updateLabels();
	}
}
