/*
 * Shows a static help screen for ten levels, each with a label and a figure text taken from
 * BilingualMessages in the user's language. onCreate binds the twenty level views and the
 * description and reads the language index from the "CashOn" preferences. It then adds a banner
 * ad, makes the header button act as back and gives the figure views a bold asset font. It calls
 * applyLabels last, when every field that method reads is set. Nothing is fetched; all text comes
 * from the message arrays.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleno.freerecharge.messages.BilingualMessages;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Help_level_activity extends Activity{
	/**
	 * Ten figure views (…Friend) and ten label views (…Text), one pair per level, all bound in
	 * onCreate before applyLabels uses them.
	 */
	TextView  level1Friend,level2Friend,level3Friend,level4Friend,level5Friend,level6Friend,level7Friend,level8Friend,level9Friend,level10Friend,
			  level1Text,level2Text,level3Text,level4Text,level5Text,level6Text,level7Text,level8Text,level9Text,level10Text;
	SharedPreferences cashPrefs;
	TextView descriptionText;
	SharedPreferences myPrefs;
	AdView adView;
	/**
	 * Index into every BilingualMessages array used here; read from "languageindex" with default
	 * 0, so it must stay within each array's length.
	 */
	int languageIndex;


	/**
	 * Requires onCreate to have bound every view and set languageIndex. Levels share figure texts:
	 * levels 1 and 10 use percent10, levels 3 and 8 use percent3, and levels 2, 4, 5, 6, 7 and 9
	 * use percent4. Each figure view gets its own freshly loaded slide_out animation, attached
	 * with setAnimation rather than started directly.
	 */
	private void applyLabels() {
		descriptionText.setText(BilingualMessages.commissionLevelsIntro[languageIndex]);
		level1Text.setText(BilingualMessages.level1Label[languageIndex]);
		level2Text.setText(BilingualMessages.level2Label[languageIndex]);
		level3Text.setText(BilingualMessages.level3Label[languageIndex]);
		level4Text.setText(BilingualMessages.level4Label[languageIndex]);
		level5Text.setText(BilingualMessages.level5Label[languageIndex]);
		level6Text.setText(BilingualMessages.level6Label[languageIndex]);
		level7Text.setText(BilingualMessages.level7Label[languageIndex]);
		level8Text.setText(BilingualMessages.level8Label[languageIndex]);
		level9Text.setText(BilingualMessages.level9Label[languageIndex]);
		level10Text.setText(BilingualMessages.level10Label[languageIndex]);

		level1Friend.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out));
		level1Friend.setText(BilingualMessages.percent10[languageIndex]);
		level2Friend.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out));
		level2Friend.setText(BilingualMessages.percent4[languageIndex]);
		level3Friend.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out));
		level3Friend.setText(BilingualMessages.percent3[languageIndex]);
		level4Friend.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out));
		level4Friend.setText(BilingualMessages.percent4[languageIndex]);
		level5Friend.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out));
		level5Friend.setText(BilingualMessages.percent4[languageIndex]);
		level6Friend.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out));
		level6Friend.setText(BilingualMessages.percent4[languageIndex]);
		level7Friend.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out));
		level7Friend.setText(BilingualMessages.percent4[languageIndex]);
		level8Friend.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out));
		level8Friend.setText(BilingualMessages.percent3[languageIndex]);
		level9Friend.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out));
		level9Friend.setText(BilingualMessages.percent4[languageIndex]);
		level10Friend.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_out));
		level10Friend.setText(BilingualMessages.percent10[languageIndex]);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.help_level_layout);

		level1Friend = (TextView) findViewById(R.id.level1_friend);
		level2Friend = (TextView) findViewById(R.id.level2_friend);
		level3Friend = (TextView) findViewById(R.id.level3_friend);
		level4Friend = (TextView) findViewById(R.id.level4_friend);
		level5Friend = (TextView) findViewById(R.id.level5_friend);
		level6Friend = (TextView) findViewById(R.id.level6_friend);
		level7Friend = (TextView) findViewById(R.id.level7_friend);
		level8Friend = (TextView) findViewById(R.id.level8_friend);
		level9Friend = (TextView) findViewById(R.id.level9_friend);
		level10Friend = (TextView) findViewById(R.id.level10_friend);

		level1Text = (TextView) findViewById(R.id.level1);
		level2Text = (TextView) findViewById(R.id.level2);
		level3Text = (TextView) findViewById(R.id.level3);
		level4Text = (TextView) findViewById(R.id.level4);
		level5Text = (TextView) findViewById(R.id.level5);
		level6Text = (TextView) findViewById(R.id.level6);
		level7Text = (TextView) findViewById(R.id.level7);
		level8Text = (TextView) findViewById(R.id.level8);
		level9Text = (TextView) findViewById(R.id.level9);
		level10Text = (TextView) findViewById(R.id.level10);

		descriptionText = (TextView) findViewById(R.id.descreption);

		// The language index and level_value both come from the "CashOn" file; mode 0 is
		// MODE_PRIVATE.
		cashPrefs = this.getSharedPreferences("CashOn", 0);
		String myvalue = cashPrefs.getString("level_value", "0");
		String[] strArrValue = myvalue.split(",");
		languageIndex = cashPrefs.getInt("languageindex", 0);
		/*############################***************AdMob*****************#################*/
		LinearLayout ll = (LinearLayout)findViewById(R.id.adView_wa);
		// The banner is built in code and added to the adView_wa container; its unit id comes from
		// the "MyPrefs" file and falls back to "1" when the key is absent.
		adView = new AdView(this);
		myPrefs = getSharedPreferences("MyPrefs", 0);
		String id = myPrefs.getString("RewardApp_AdMob_Id", "1");
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(id);
		ll.addView(adView);
		// loadAd runs after the view is attached to its container; the request is a plain
		// AdRequest with no extra settings.
		adView.loadAd(new AdRequest.Builder().build());
		ImageButton header_drawer = (ImageButton) findViewById(R.id.btn_header_drawe);
		// The header button behaves like the system back key.
		header_drawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The bold font is loaded from assets once and shared by all ten figure views; the label
		// views are not given it.
		Typeface fontBold= Typeface.createFromAsset(getAssets(), "fonts/baarsb_.TTF");
		level1Friend.setTypeface(fontBold);
		level2Friend.setTypeface(fontBold);
		level3Friend.setTypeface(fontBold);
		level4Friend.setTypeface(fontBold);
		level5Friend.setTypeface(fontBold);
		level6Friend.setTypeface(fontBold);
		level7Friend.setTypeface(fontBold);
		level8Friend.setTypeface(fontBold);
		level9Friend.setTypeface(fontBold);
		level10Friend.setTypeface(fontBold);

		// Called last, so every view and languageIndex are ready.
		applyLabels();
	}

}
