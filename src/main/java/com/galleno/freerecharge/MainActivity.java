/*
 * Hosts the navigation drawer and swaps the fragment shown in frame_container, choosing among four
 * index maps by the "isluckydraw" and "iseasyoffer" strings in the "CashOn" preferences. onCreate
 * builds the drawer entries in an order that matches those maps, optional entries included, then
 * shows the dashboard or a screen named by the "menuFragment" intent extra. Drawer clicks, the
 * open callbacks that fragments invoke and the back key read the two flags again and call
 * showMenuFragment, showLuckyDrawFragment, showEasyOfferFragment or showOtherFragment with an
 * index valid for that map. Each of those creates a fragment tagged "frag_" plus the index the
 * first time and reuses it afterwards. currentPosition and selectedIndex keep the last index for
 * back handling, drawer highlighting and the onResume refreshes.
 */
package com.galleno.freerecharge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.drawer.DrawerItem;
import com.galleno.freerecharge.drawer.DrawerListAdapter;
import com.galleno.freerecharge.fragments.AboutUsFragment;
import com.galleno.freerecharge.fragments.AdvertiserFragment;
import com.galleno.freerecharge.fragments.ChangePhoneFragment;
import com.galleno.freerecharge.fragments.ContactUsFragment;
import com.galleno.freerecharge.fragments.DashboardFragment;
import com.galleno.freerecharge.fragments.HelpFragment;
import com.galleno.freerecharge.fragments.InstallTaskFragment;
import com.galleno.freerecharge.fragments.LanguageFragment;
import com.galleno.freerecharge.fragments.LuckyDrawFragment;
import com.galleno.freerecharge.fragments.NotificationFragment;
import com.galleno.freerecharge.fragments.OffersFragment;
import com.galleno.freerecharge.fragments.PasswordFragment;
import com.galleno.freerecharge.fragments.ProfileFragment;
import com.galleno.freerecharge.fragments.RateFragment;
import com.galleno.freerecharge.fragments.RateOurAppsFragment;
import com.galleno.freerecharge.fragments.RedeemFragment;
import com.galleno.freerecharge.listeners.DialogCallback;
import com.galleno.freerecharge.listeners.EasyTaskCallbacks;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.listeners.NotificationCallbacks;
import com.galleno.freerecharge.listeners.OffersCallbacks;
import com.galleno.freerecharge.listeners.RedeemCallbacks;
import com.galleno.freerecharge.utils.BackHandlerFragment;
import com.galleno.freerecharge.utils.ExitDialog;

import java.util.ArrayList;

/**
 * Implements the callback interfaces the fragments are given, which is why most fragment
 * constructors receive MainActivity.this once per listener role they need, up to five times for
 * DashboardFragment.
 */
public class MainActivity extends FragmentActivity implements EasyTaskCallbacks, NotificationCallbacks, DialogCallback, RedeemCallbacks, NavigationListener, OffersCallbacks,
		BackHandlerFragment.BackHandlerInterface {

	// NavigationDrawer Declaration Section.
	private DrawerLayout drawerLayout;
	/**
	 * Its item positions are the indexes passed to the four show methods, so the order of navItems
	 * and the switch cases in those methods must stay in step.
	 */
	private ListView drawerList;
	private String[] navTitles;
	private TypedArray navIcons;
	/**
	 * Filled once in onCreate; the entries present depend on the flags at that moment, while
	 * routing reads the flags again on every use.
	 */
	private ArrayList<DrawerItem> navItems;
	private DrawerListAdapter navAdapter;

	// Some Variables
	String queryText = "Your Query";
	/**
	 * The pane every show method closes after switching screens, and that openDrawer and
	 * toggleDrawer open.
	 */
	RelativeLayout drawerPane;

	Context activityContext;
	/**
	 * The "CashOn" preferences: the two map flags, language, password, country code, privacy
	 * policy URL and the hint, notification and rating counters read here.
	 */
	SharedPreferences cashPrefs;

	/**
	 * Opened in onCreate and closed in onDestroy; the activity holds it for its whole life.
	 */
	SQLiteDatabase database;

	public static ArrayList<Activity> activities = new ArrayList<>();

	/**
	 * Value 1 selects the Hindi drawer labels; it also indexes
	 * BilingualMessages.EXIT_CONFIRM_MESSAGE in onBackPressed.
	 */
	int languageIndex;
	/**
	 * The "menuFragment" intent extra; null when the activity was started without it, which
	 * toggleDrawer and onCreate both test first.
	 */
	String menuFragmentExtra;

	// For Handling Back Press
	private BackHandlerFragment backPressHandler;
	/**
	 * The "Click" preferences; only "isDilogshown" is read here, to decide whether onCreate calls
	 * toggleDrawer.
	 */
	SharedPreferences clickPrefs;
	/**
	 * Written by every show method, so after any navigation it holds the index last shown;
	 * onBackPressed treats 1 as the root screen and callers use it to re-highlight the drawer.
	 */
	private int currentPosition = 0;

	/**
	 * Written by drawer clicks, showMenuFragment and showEasyOfferFragment, but not by
	 * showLuckyDrawFragment or showOtherFragment, so callbacks routed to those two leave it at its
	 * previous value; onResume reads it.
	 */
	int selectedIndex;
	/**
	 * Full map, used when neither of the other three flag combinations matches (both flags "1", or
	 * any other values): 0 help, 1 dashboard, 2 weekly offers, 3 daily offers, 4 offers wall, 5
	 * lucky draw, 6 redeem, 7 notifications, 8 profile, 9 language, 10 password, 11 contact, 12
	 * rate, 13 advertiser, 14 terms, 15 privacy policy, 16 change phone.
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	private void showMenuFragment(final int index) {
		selectedIndex = index;
		Fragment fm = null;
		currentPosition = index;
		View hv = LayoutInflater.from(this).inflate(R.layout.header, null);
		switch (index) {
		case 0:
			ImageButton button = (ImageButton) hv.findViewById(R.id.btn_refresh);
			button.setVisibility(View.VISIBLE);
			break;
		}
		// Index 3 is OffersFragment in this map; the preference is committed synchronously before
		// the fragment is created, so it is stored even when an existing frag_3 is reused.
		if (index == 3) {
			SharedPreferences.Editor editor = cashPrefs.edit();
			editor.putString("isEasyTask", "1");
			editor.commit();
		}
		// Tags depend only on the index, so all four show methods share them; a frag_3 created
		// under one map is found and reused here even if another map created it.
		if (getFragmentManager().findFragmentByTag("frag_" + index) == null) {
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			switch (index) {
			case 0:
				fm = new HelpFragment(MainActivity.this, MainActivity.this);
				break;
			case 1:
				fm = new DashboardFragment(MainActivity.this, MainActivity.this, MainActivity.this, MainActivity.this, MainActivity.this);
				break;
			case 2:
				fm = new RateOurAppsFragment(MainActivity.this, MainActivity.this);
				break;
			case 3:
				fm = new OffersFragment(MainActivity.this, MainActivity.this, MainActivity.this);
				break;
			case 4:
				fm = new InstallTaskFragment(MainActivity.this, MainActivity.this);
				break;
			case 5:
				fm = new LuckyDrawFragment(MainActivity.this);
				break;
			case 6:
				fm = new RedeemFragment(MainActivity.this, this);
				break;
			case 7:
				fm = new NotificationFragment(MainActivity.this, MainActivity.this);
				break;
			case 8:
				fm = new ProfileFragment(MainActivity.this);
				break;
			case 9:
				fm = new LanguageFragment(MainActivity.this);
				break;
			case 10:
				fm = new PasswordFragment(MainActivity.this);
				break;
			case 11:
				fm = new ContactUsFragment(MainActivity.this);
				break;
			case 12:
				fm = new RateFragment(MainActivity.this);
				break;
			case 13:
				fm = new AdvertiserFragment(MainActivity.this);
				break;
			case 14:
				fm = new AboutUsFragment(MainActivity.this);
				break;
			case 15:
				// Privacy policy has no fragment: the dashboard is shown first, so it is the
				// screen left under the browser and currentPosition ends at 1, then the URL from
				// "privacy_policy_url" is opened with ACTION_VIEW.
				try {
					// This nested call commits its own transaction and closes the drawer; the
					// transaction begun above stays uncommitted because fm remains null, and
					// frag_15 is never created, so every tap takes this path again.
					showMenuFragment(1);
					drawerList.setItemChecked(currentPosition, true);
					drawerList.setSelection(currentPosition);

					fm = null;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(cashPrefs.getString("privacy_policy_url", ""))));
				} catch (Exception exc) {
					// Reached when startActivity throws, for example when no installed app handles
					// the VIEW intent for that URL.
					Toast.makeText(
							this,
							"No application can handle this request."
									+ " Please install a webbrowser", Toast.LENGTH_LONG).show();
					exc.printStackTrace();
				}
				break;
			case 16:
				fm = new ChangePhoneFragment(MainActivity.this);
				break;
			default:
				break;
			}
			// New fragments get the tag and a back stack entry named after it, which is what lets
			// the lookup above find them on the next visit.
			if (fm != null) {
				fragmentTransaction.replace(R.id.frame_container, fm, "frag_" + index)
						.addToBackStack("frag_" + index).commit();
				drawerList.setItemChecked(index, true);
				drawerList.setSelection(index);
			}
		} else {
			// Reuse path: the existing instance is put back in the container without creating a
			// new one.
			fm = getFragmentManager().findFragmentByTag("frag_" + index);
			// frag_1 is a DashboardFragment in all four maps, so the cast holds; its three cards
			// are refreshed because a reused dashboard would otherwise show the data it had when
			// last built.
			if (index == 1) {
				DashboardFragment listFragment = (DashboardFragment) fm;
				listFragment.updatePendingCard();
				listFragment.updateOtherAppCard();
				listFragment.updateDailyOfferCard();
			}
			// Here replace gets no tag and no back stack entry; the fragment keeps the tag it was
			// first added with.
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.frame_container, fm);
			fragmentTransaction.commit();
		}

		// Runs on both paths, so any navigation, from the drawer or a callback, leaves the drawer
		// closed.
		drawerLayout.closeDrawer(drawerPane);
	}

	/**
	 * Maps a tapped drawer position to a screen; the position is used unchanged as the index of
	 * whichever map the flags select.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectedIndex = position;
			// Example: isluckydraw "1" and iseasyoffer "0" give a drawer with no daily offers
			// entry and lucky draw at 4, so tapping Redeem gives position 5 and
			// showLuckyDrawFragment(5) builds RedeemFragment.
			if (cashPrefs.getString("isluckydraw", "0").equals("1")
					&& cashPrefs.getString("iseasyoffer", "0").equals("0")) {
				showLuckyDrawFragment(position);
			} else if (cashPrefs.getString("isluckydraw", "0").equals("0")
					&& cashPrefs.getString("iseasyoffer", "0").equals("1")) {

				showEasyOfferFragment(position);
			} else if (cashPrefs.getString("isluckydraw", "0").equals("0")
					&& cashPrefs.getString("iseasyoffer", "0").equals("0")) {
				showOtherFragment(position);
			} else {
				// Both flags "1", or any values other than "0" and "1", fall to the full map.
				showMenuFragment(position);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Closes the database opened in onCreate before the activity is torn down.
		database.close();
		super.onDestroy();
	}

	@Override
	public void setSelectedFragment(BackHandlerFragment selectedFragment) {
		this.backPressHandler = selectedFragment;
	}

	/**
	 * Redeem sits at 5 in the lucky-only and easy-only maps, 4 when both flags are "0" and 6 in
	 * the full map, so each branch passes the index of that map.
	 */
	@Override
	public void openRedeem() {
		if ((cashPrefs.getString("isluckydraw", "0").equals("1"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("0"))) {
			showLuckyDrawFragment(5);
		} else if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("1"))) {
			showEasyOfferFragment(5);
		} else if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("0"))) {
			showOtherFragment(4);
		} else {
			showMenuFragment(6);
		}
		// currentPosition was just set by the chosen show method, so this highlights the entry of
		// the screen actually shown, which is what the drawer selection then matches.
		drawerList.setItemChecked(currentPosition, true);
		drawerList.setSelection(currentPosition);

	}

	/**
	 * Every branch passes 1, which is the dashboard in each of the four maps.
	 */
	@Override
	public void openLuckyDraw() {
		if ((cashPrefs.getString("isluckydraw", "0").equals("1"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("0"))) {
			showLuckyDrawFragment(1);
		} else if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("1"))) {
			showEasyOfferFragment(1);
		} else if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("0"))) {
			showOtherFragment(1);
		} else {
			showMenuFragment(1);
		}
		drawerList.setItemChecked(currentPosition, true);
		drawerList.setSelection(currentPosition);
	}

	/**
	 * Lucky-only map (isluckydraw "1", iseasyoffer "0"), with no daily offers entry: 0 help, 1
	 * dashboard, 2 weekly offers, 3 offers wall, 4 lucky draw, 5 redeem, 6 notifications, 7
	 * profile, 8 language, 9 password, 10 contact, 11 rate, 12 advertiser, 13 terms, 14 privacy
	 * policy, 15 change phone.
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	private void showLuckyDrawFragment(final int index) {
		Fragment fm = null;
		currentPosition = index;
		View hv = LayoutInflater.from(this).inflate(R.layout.header, null);
		switch (index) {
		case 0:
			ImageButton button = (ImageButton) hv.findViewById(R.id.btn_refresh);
			button.setVisibility(View.VISIBLE);
			break;
		}
		if (getFragmentManager().findFragmentByTag("frag_" + index) == null) {
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			switch (index) {
			case 0:
				fm = new HelpFragment(MainActivity.this, MainActivity.this);
				break;
			case 1:
				fm = new DashboardFragment(MainActivity.this, MainActivity.this, MainActivity.this, MainActivity.this, MainActivity.this);
				break;
			case 2:
				fm = new RateOurAppsFragment(MainActivity.this, MainActivity.this);
				break;
			case 3:
				fm = new InstallTaskFragment(MainActivity.this, MainActivity.this);
				break;
			case 4:
				fm = new LuckyDrawFragment(MainActivity.this);
				break;
			case 5:
				fm = new RedeemFragment(MainActivity.this, MainActivity.this);
				break;
			case 6:
				fm = new NotificationFragment(MainActivity.this, MainActivity.this);
				break;
			case 7:
				fm = new ProfileFragment(MainActivity.this);
				break;
			case 8:
				fm = new LanguageFragment(MainActivity.this);
				break;
			case 9:
				fm = new PasswordFragment(MainActivity.this);
				break;
			case 10:
				fm = new ContactUsFragment(MainActivity.this);
				break;
			case 11:
				fm = new RateFragment(MainActivity.this);
				break;
			case 12:
				fm = new AdvertiserFragment(MainActivity.this);
				break;
			case 13:
				fm = new AboutUsFragment(MainActivity.this);
				break;
			case 14:
				// Privacy policy in this map; as in the full map it shows the dashboard through a
				// nested call before launching the browser, so no fragment is committed under
				// frag_14.
				try {
					showLuckyDrawFragment(1);
					drawerList.setItemChecked(currentPosition, true);
					drawerList.setSelection(currentPosition);
					fm = null;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(cashPrefs.getString("privacy_policy_url", ""))));
				} catch (Exception exc) {
					Toast.makeText(
							this,
							"No application can handle this request."
									+ " Please install a webbrowser", Toast.LENGTH_LONG).show();
					exc.printStackTrace();
				}
				break;
			case 15:
				fm = new ChangePhoneFragment(MainActivity.this);
				break;
			default:
				break;
			}
			if (fm != null) {
				fragmentTransaction.replace(R.id.frame_container, fm, "frag_" + index)
						.addToBackStack("frag_" + index).commit();
				drawerList.setItemChecked(index, true);
				drawerList.setSelection(index);
			}
		} else {
			fm = getFragmentManager().findFragmentByTag("frag_" + index);
			if (index == 1) {
				DashboardFragment listFragment = (DashboardFragment) fm;
				listFragment.updatePendingCard();
				listFragment.updateOtherAppCard();
				listFragment.updateDailyOfferCard();
			}
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.frame_container, fm);
			fragmentTransaction.commit();
		}

		drawerLayout.closeDrawer(drawerPane);

	}

	/**
	 * Only the easy-only combination uses its own map; every other combination calls
	 * showMenuFragment(3), whose index 3 builds OffersFragment when frag_3 does not exist yet.
	 */
	@Override
	public void openEasyTask() {
		if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("1"))) {
			showEasyOfferFragment(3);
		} else {
			showMenuFragment(3);
		}
		drawerList.setItemChecked(currentPosition, true);
		drawerList.setSelection(currentPosition);
	}

	/**
	 * Weekly offers is index 2 in all four maps, so only the method differs between branches.
	 */
	@Override
	public void openWeeklyOffers() {
		if ((cashPrefs.getString("isluckydraw", "0").equals("1"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("0"))) {
			showLuckyDrawFragment(2);
		} else if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("1"))) {
			showEasyOfferFragment(2);
		} else if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("0"))) {
			showOtherFragment(2);
		} else {
			showMenuFragment(2);
		}
		drawerList.setItemChecked(currentPosition, true);
		drawerList.setSelection(currentPosition);

	}

	/**
	 * Notifications sits at 6 in the lucky-only and easy-only maps, 5 when both flags are "0" and
	 * 7 in the full map.
	 */
	@Override
	public void openNotifications() {
		if ((cashPrefs.getString("isluckydraw", "0").equals("1"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("0"))) {
			showLuckyDrawFragment(6);
		} else if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("1"))) {
			showEasyOfferFragment(6);
		} else if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("0"))) {
			showOtherFragment(5);
		} else {
			showMenuFragment(7);
		}
		drawerList.setItemChecked(currentPosition, true);
		drawerList.setSelection(currentPosition);
	}

	/**
	 * Index 4 is InstallTaskFragment (the offers wall) in the full and easy-only maps, 3 in the
	 * other two.
	 */
	@Override
	public void openAllOffers() {
		if ((cashPrefs.getString("isluckydraw", "0").equals("1"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("0"))) {
			showLuckyDrawFragment(3);
		} else if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("1"))) {
			showEasyOfferFragment(4);
		} else if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
				&& (cashPrefs.getString("iseasyoffer", "0").equals("0"))) {
			showOtherFragment(3);
		} else {
			showMenuFragment(4);
		}
		drawerList.setItemChecked(currentPosition, true);
		drawerList.setSelection(currentPosition);
	}

	/**
	 * The weekly offers screen stores the "ourappsinfo" rows that OffersFragment found missing.
	 */
	@Override
	public void onAppInfoMissing() {
		openWeeklyOffers();
	}

	/**
	 * The cancel button of a fragment's network error dialog leaves the app, as Exit does on the
	 * other screens.
	 */
	@Override
	public void onConfirm() {
		finish();
	}

	@Override
	public void openDrawer() {
		drawerLayout.openDrawer(drawerPane);
	}

	/**
	 * Easy-only map (isluckydraw "0", iseasyoffer "1"), with no lucky draw entry: 0 help, 1
	 * dashboard, 2 weekly offers, 3 daily offers, 4 offers wall, 5 redeem, 6 notifications, 7
	 * profile, 8 language, 9 password, 10 contact, 11 rate, 12 advertiser, 13 terms, 14 privacy
	 * policy, 15 change phone.
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	private void showEasyOfferFragment(final int index) {
		selectedIndex = index;
		Fragment fm = null;
		currentPosition = index;
		View hv = LayoutInflater.from(this).inflate(R.layout.header, null);
		switch (index) {
		case 0:
			ImageButton button = (ImageButton) hv.findViewById(R.id.btn_refresh);
			button.setVisibility(View.VISIBLE);
			break;
		}
		// As in the full map, index 3 is OffersFragment, and opening it stores "isEasyTask" as
		// "1".
		if (index == 3) {
			SharedPreferences.Editor editor = cashPrefs.edit();
			editor.putString("isEasyTask", "1");
			editor.commit();
		}
		if (getFragmentManager().findFragmentByTag("frag_" + index) == null) {
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			switch (index) {
			case 0:
				fm = new HelpFragment(MainActivity.this, MainActivity.this);
				break;
			case 1:
				fm = new DashboardFragment(MainActivity.this, MainActivity.this, MainActivity.this, MainActivity.this, MainActivity.this);
				break;
			case 2:
				fm = new RateOurAppsFragment(MainActivity.this, MainActivity.this);
				break;
			case 3:
				fm = new OffersFragment(MainActivity.this, MainActivity.this, MainActivity.this);
				break;
			case 4:
				fm = new InstallTaskFragment(MainActivity.this, MainActivity.this);
				break;
			case 5:
				fm = new RedeemFragment(MainActivity.this, MainActivity.this);
				break;
			case 6:
				fm = new NotificationFragment(MainActivity.this, MainActivity.this);
				break;
			case 7:
				fm = new ProfileFragment(MainActivity.this);
				break;
			case 8:
				fm = new LanguageFragment(MainActivity.this);
				break;
			case 9:
				fm = new PasswordFragment(MainActivity.this);
				break;
			case 10:
				fm = new ContactUsFragment(MainActivity.this);
				break;
			case 11:
				fm = new RateFragment(MainActivity.this);
				break;
			case 12:
				fm = new AdvertiserFragment(MainActivity.this);
				break;
			case 13:
				fm = new AboutUsFragment(MainActivity.this);
				break;
			case 14:
				try {
					showEasyOfferFragment(1);
					drawerList.setItemChecked(currentPosition, true);
					drawerList.setSelection(currentPosition);
					fm = null;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(cashPrefs.getString("privacy_policy_url", ""))));
				} catch (Exception exc) {
					Toast.makeText(
							this,
							"No application can handle this request."
									+ " Please install a webbrowser", Toast.LENGTH_LONG).show();
					exc.printStackTrace();
				}
				break;
			// Case 15 runs on into default, which only breaks, so fm keeps the ChangePhoneFragment
			// and is committed below.
			case 15:
				fm = new ChangePhoneFragment(MainActivity.this);
			default:
				break;
			}
			if (fm != null) {
				fragmentTransaction.replace(R.id.frame_container, fm, "frag_" + index)
						.addToBackStack("frag_" + index).commit();
				drawerList.setItemChecked(index, true);
				drawerList.setSelection(index);
			}
		} else {
			fm = getFragmentManager().findFragmentByTag("frag_" + index);
			if (index == 1) {
				DashboardFragment listFragment = (DashboardFragment) fm;
				listFragment.updatePendingCard();
				listFragment.updateOtherAppCard();
				listFragment.updateDailyOfferCard();
			}
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.frame_container, fm);
			fragmentTransaction.commit();
		}
		drawerLayout.closeDrawer(drawerPane);

	}

	/**
	 * Map for both flags "0", with neither optional entry: 0 help, 1 dashboard, 2 weekly offers, 3
	 * offers wall, 4 redeem, 5 notifications, 6 profile, 7 language, 8 password, 9 contact, 10
	 * rate, 11 advertiser, 12 terms, 13 privacy policy, 14 change phone.
	 */
	@SuppressLint({ "NewApi", "InflateParams" })
	private void showOtherFragment(final int index) {
		Fragment fm = null;
		currentPosition = index;
		View hv = LayoutInflater.from(this).inflate(R.layout.header, null);
		switch (index) {
		case 0:
			ImageButton button = (ImageButton) hv.findViewById(R.id.btn_refresh);
			button.setVisibility(View.VISIBLE);
			break;
		}

		if (getFragmentManager().findFragmentByTag("frag_" + index) == null) {
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			switch (index) {
			case 0:
				fm = new HelpFragment(MainActivity.this, MainActivity.this);
				break;
			case 1:
				fm = new DashboardFragment(MainActivity.this, MainActivity.this, MainActivity.this, MainActivity.this, MainActivity.this);
				break;
			case 2:
				fm = new RateOurAppsFragment(MainActivity.this, MainActivity.this);
				break;
			case 3:
				fm = new InstallTaskFragment(MainActivity.this, MainActivity.this);
				break;
			case 4:
				fm = new RedeemFragment(MainActivity.this, MainActivity.this);
				break;
			case 5:
				fm = new NotificationFragment(MainActivity.this, MainActivity.this);
				break;
			case 6:
				fm = new ProfileFragment(MainActivity.this);
				break;
			case 7:
				fm = new LanguageFragment(MainActivity.this);
				break;
			case 8:
				fm = new PasswordFragment(MainActivity.this);
				break;
			case 9:
				fm = new ContactUsFragment(MainActivity.this);
				break;
			case 10:
				fm = new RateFragment(MainActivity.this);
				break;
			case 11:
				fm = new AdvertiserFragment(MainActivity.this);
				break;
			case 12:
				fm = new AboutUsFragment(MainActivity.this);
				break;
			case 13:
				try {
					showOtherFragment(1);
					drawerList.setItemChecked(currentPosition, true);
					drawerList.setSelection(currentPosition);
					fm = null;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(cashPrefs.getString("privacy_policy_url", ""))));
				} catch (Exception exc) {
					Toast.makeText(
							this,
							"No application can handle this request."
									+ " Please install a webbrowser", Toast.LENGTH_LONG).show();
					exc.printStackTrace();
				}
				break;
			// As in the easy-only map, this case runs on into default, which only breaks, so the
			// ChangePhoneFragment is still committed.
			case 14:
				fm = new ChangePhoneFragment(MainActivity.this);
			default:
				break;
			}
			if (fm != null) {
				fragmentTransaction.replace(R.id.frame_container, fm, "frag_" + index)
						.addToBackStack("frag_" + index).commit();
				drawerList.setItemChecked(index, true);
				drawerList.setSelection(index);
			}
		} else {
			fm = getFragmentManager().findFragmentByTag("frag_" + index);
			if (index == 1) {
				DashboardFragment listFragment = (DashboardFragment) fm;
				listFragment.updatePendingCard();
				listFragment.updateOtherAppCard();
				listFragment.updateDailyOfferCard();
			}
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.frame_container, fm);
			fragmentTransaction.commit();
		}
		drawerLayout.closeDrawer(drawerPane);

	}

	/**
	 * An open drawer is always closed; a closed one is opened only when no condition below keeps
	 * it shut. With no extra, "hint" false, "notification_index" 0 not above
	 * "notification_index_last" 0 and "rate_done" 0, the drawer opens.
	 */
	@Override
	public void toggleDrawer() {
		if (drawerLayout.isDrawerOpen(drawerPane)) {
			drawerLayout.closeDrawer(drawerPane);
		} else if (menuFragmentExtra != null) {
			// The two redirect extras keep the drawer closed over the screen they opened; any
			// other extra, such as "week", opens it.
			if (menuFragmentExtra.equals("favoritesMenuItem")) {
				drawerLayout.closeDrawer(drawerPane);
			} else if (menuFragmentExtra.equals("wkredirect")) {
				drawerLayout.closeDrawer(drawerPane);
			} else {
				drawerLayout.openDrawer(drawerPane);
			}
		} else if (cashPrefs.getBoolean("hint", false)) {
			drawerLayout.closeDrawer(drawerPane);
		} else if (cashPrefs.getInt("notification_index", 0) > cashPrefs.getInt(
				"notification_index_last", 0)) {
			drawerLayout.closeDrawer(drawerPane);
		} else if (cashPrefs.getInt("rate_done", 0) == 1) {
			drawerLayout.closeDrawer(drawerPane);
		} else {
			drawerLayout.openDrawer(drawerPane);
		}
	}

	/**
	 * Order of handling: a registered fragment handler first, then the exit dialog on the
	 * dashboard, otherwise a jump back to the dashboard. super.onBackPressed is never called, so
	 * the back stack entries added by the show methods are not popped by the back key.
	 */
	@Override
	public void onBackPressed() {
		// For Fragment Level
		if (backPressHandler != null && backPressHandler.handleBackPressed()) {
			// Fragment Level handled the back press
		} else if ("".length() > 0 && currentPosition == 0)
		{

			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			Fragment listFragment = getFragmentManager().findFragmentByTag("");
			if (listFragment != null) {
				fragmentTransaction.replace(R.id.frame_container, listFragment, "frag_" + 0)
						.addToBackStack("frag_" + 0).commit();
			}
		} else if (currentPosition == 1)
		// frag_1 is the root screen, so going back from it asks to exit the app
		{
			// The dialog text is picked by languageIndex, so the message array must have an entry
			// for every stored language index.
			final ExitDialog nagdialog = new ExitDialog(MainActivity.this,
					BilingualMessages.EXIT_CONFIRM_MESSAGE[languageIndex]);

			// The title feature has to be requested before show; the transparent ColorDrawable
			// lets the dialog layout draw its own background.
			nagdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			nagdialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			nagdialog.show();
		} else {
			// Any screen other than the dashboard returns to index 1 through the map the flags
			// select, then re-highlights that entry.
			if (cashPrefs.getString("isluckydraw", "0").equals("1")
					&& cashPrefs.getString("iseasyoffer", "0").equals("0")) {
				showLuckyDrawFragment(1);
			} else if (cashPrefs.getString("isluckydraw", "0").equals("0")
					&& cashPrefs.getString("iseasyoffer", "0").equals("1")) {
				showEasyOfferFragment(1);
			} else if (cashPrefs.getString("isluckydraw", "0").equals("0")
					&& cashPrefs.getString("iseasyoffer", "0").equals("0")) {
				showOtherFragment(1);
			} else {
				showMenuFragment(1);
			}
			drawerList.setItemChecked(currentPosition, true);
			drawerList.setSelection(currentPosition);
		}

	}

	/**
	 * Order matters: preferences and the icon are read before the drawer items are built, the
	 * adapter is set before any show method marks items checked, and toggleDrawer runs after the
	 * first screen is shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionbar_main);
		// Keeps the soft keyboard hidden when the activity first appears, even if a fragment's
		// field takes focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Read through the application context; the same "CashOn" file is read and written by the
		// show methods and callbacks for the activity's whole life.
		cashPrefs = getApplicationContext().getSharedPreferences("CashOn", Context.MODE_PRIVATE);
		languageIndex = cashPrefs.getInt("languageindex", 0);
		String password = cashPrefs.getString("user_password", "");
		clickPrefs = getApplicationContext().getSharedPreferences("Click", Context.MODE_PRIVATE);
		activityContext = this;
		// Creates "Caseonapps.db" in private app storage on first launch, opens the existing file
		// afterwards.
		database = openOrCreateDatabase("Caseonapps.db", Context.MODE_PRIVATE, null);
		menuFragmentExtra = getIntent().getStringExtra("menuFragment");

		// For Set Custom Header Drawable
		drawerPane = (RelativeLayout) findViewById(R.id.drawerPane);

		// Loads the drawer titles from the resources array.
		navTitles = getResources().getStringArray(R.array.nav_drawer_items);

		// For Set the Icons for drawer items
		if (cashPrefs.getString("country_code", "").equals("IN"))
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// onCreate runs on the UI thread, and runOnUiThread runs its action at once
					// when called there, so menuIconRes holds the offers icon for "IN" or the
					// dollar icon otherwise before the offer entries below read it.
					menuIconRes = R.mipmap.m_offers_i;
				}
			});
		else
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					menuIconRes = R.mipmap.m_dollar;
				}
			});
		// Hindi texts for language index 1, English otherwise
		final String installTask = languageIndex != 1 ? ((cashPrefs
				.getString("general_review_status", "0").equals("1")) ? "[ Install & Review Tasks ]"
				: "[ Install Tasks ]") : ((cashPrefs.getString("general_review_status",
				"0").equals("1")) ? "[ \u0907\u0928\u0938\u094d\u091f\u0949\u0932 & \u0930\u093f\u0935\u094d\u092f\u0941 \u091f\u093e\u0938\u094d\u0915 ]"
				: "[ \u0907\u0928\u0938\u094d\u091f\u0949\u0932 \u091f\u093e\u0938\u094d\u0915 ]");
		String offers_html = languageIndex != 1 ? "Offers wall" : "\u0911\u092b\u0930\u094d\u0938 \u0935\u0949\u0932";
		String daily_offers_html = languageIndex != 1 ? "Daily Offers" : "\u0926\u0948\u0928\u093f\u0915 \u0911\u092b\u0930\u094d\u0938";
		String language_html = languageIndex != 1 ? "Language" : "\u092d\u093e\u0937\u093e\u0913\u0902";
		String my_profile_html = languageIndex != 1 ? "My Profile" : "\u092a\u094d\u0930\u094b\u092b\u093c\u093e\u0907\u0932";
		String rate_our_app_html = languageIndex != 1 ? "Rate Our App" : "\u090d\u092a \u0915\u094b 5 Rate \u0915\u0930\u0947";
		String change_phone = languageIndex != 1 ? "Change phone" : "\u092b\u093c\u094b\u0928 \u092c\u0926\u0932\u0947\u0902";
		String installtaskname = languageIndex != 1 ? "[ Install Task ]" : "[ \u0907\u0928\u0938\u094d\u091f\u0949\u0932 \u091f\u093e\u0938\u094d\u0915 ]";
		String weeklyofferhtml = languageIndex != 1 ? "Weekly Offers" : "\u0938\u093e\u092a\u094d\u0924\u093e\u0939\u093f\u0915 \u0911\u092b\u0930\u094d\u0938";
		String adminmessage = languageIndex != 1 ? "Notification" : "\u090f\u0921\u092e\u093f\u0928 \u0915\u093e \u092e\u0948\u0938\u0947\u091c";
		String contactteam = languageIndex != 1 ? "Contact Admin"
				: "Earn Money \u090d\u092a \u091f\u0940\u092e \u0938\u0947 \u0938\u0902\u092a\u0930\u094d\u0915 \u0915\u0930\u0947";
		String easytask = languageIndex != 1 ? "[ Easy Task ]" : "[ \u0938\u0930\u0932 \u091f\u093e\u0938\u094d\u0915 ]";
		String mywallet = languageIndex != 1 ? "MY WALLET" : "\u092e\u0947\u0930\u093e \u0935\u0949\u0932\u0947\u091f";
		String redeem = languageIndex != 1 ? "Redeem" : "\u0930\u093f\u0921\u0940\u092e";
		String setpassword = languageIndex != 1 ? "Set Password" : "\u0938\u0947\u091f \u092a\u093e\u0938\u0935\u0930\u094d\u0921";
		String help = languageIndex != 1 ? "Help" : "\u0915\u0948\u0938\u0947 \u0907\u0938\u094d\u0924\u0947\u092e\u093e\u0932 \u0915\u0930\u0947";
		String luckydraw = languageIndex != 1 ? "Lucky draw" : "\u0932\u0915\u0940 \u0921\u094d\u0930\u0949";
		String changepassword = languageIndex != 1 ? "Change Password" : "\u092a\u093e\u0938\u0935\u0930\u094d\u0921 \u092c\u0926\u0932\u0947\u0902";
		navIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons); // Loads
																				// nav_drawer_icons
																				// array
																				// from
																				// resources

		// For Set the DrawerLayout from actionbar_main.xml
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// For Set ListView from actionbar_main.xml
		drawerList = (ListView) findViewById(R.id.list_slidermenu);

		// For Setting Item for Navigation Drawer
		navItems = new ArrayList<DrawerItem>();

		// Positions here are the map indexes: help 0, wallet 1, weekly offers 2, then daily offers
		// only when iseasyoffer is "1", and so on, so adding or moving an entry shifts every index
		// after it in the matching show method.
		navItems.add(new DrawerItem(help, R.mipmap.m_help));
		navItems.add(new DrawerItem(mywallet, R.mipmap.m_wallet));
		// The weekly offers entry carries installTask as its second label, which reads "Install &
		// Review Tasks" when "general_review_status" is "1".
		navItems.add(new DrawerItem(weeklyofferhtml, menuIconRes, false, true, installTask));
		if (cashPrefs.getString("iseasyoffer", "0").equals("1"))
			navItems.add(new DrawerItem(daily_offers_html, menuIconRes, false, true, easytask));
		navItems.add(new DrawerItem(offers_html, menuIconRes, false, true, installtaskname));
		// The lucky draw entry is the only place luckyDrawEnabled is set, which gates the onResume
		// reattach.
		if (cashPrefs.getString("isluckydraw", "0").equals("1")) {
			navItems.add(new DrawerItem(luckydraw, menuIconRes));
			luckyDrawEnabled = 1;
		}
		navItems.add(new DrawerItem(redeem, R.mipmap.m_redeem));
		navItems.add(new DrawerItem(adminmessage, R.mipmap.m_notification));
		navItems.add(new DrawerItem(my_profile_html, R.mipmap.m_profile));
		navItems.add(new DrawerItem(language_html, R.mipmap.m_language));
		// A stored non-empty password gives the "Change Password" label, an empty one "Set
		// Password"; both go to the same PasswordFragment index.
		if (password.length() > 0)
			navItems.add(new DrawerItem(changepassword, R.mipmap.menu_passw));
		else
			navItems.add(new DrawerItem(setpassword, R.mipmap.menu_passw));
		navItems.add(new DrawerItem(contactteam, R.mipmap.m_contactus));
		navItems.add(new DrawerItem(rate_our_app_html, R.mipmap.m_rateus));
		navItems.add(new DrawerItem("Advertiser ?", R.mipmap.m_adv));
		// Terms & Services is shown by AboutUsFragment: index 14 in the full map, 13 in the
		// lucky-only and easy-only maps, 12 when both flags are "0".
		navItems.add(new DrawerItem("Terms & Services", R.mipmap.m_help));
		// Privacy Policy opens the browser rather than a fragment.
		navItems.add(new DrawerItem("Privacy Policy", R.mipmap.m_privacy_policy));
		navItems.add(new DrawerItem(change_phone, R.mipmap.m_contactus));

		navIcons.recycle();

		drawerList.setOnItemClickListener(new DrawerItemClickListener());

		// Built with the application context; the adapter renders navItems in order, so list
		// positions equal list indexes.
		navAdapter = new DrawerListAdapter(getApplicationContext(), navItems);
		drawerList.setAdapter(navAdapter);

		// On recreation the framework restores the fragments itself, so a first screen is chosen
		// only on a fresh start.
		if (savedInstanceState == null) {
			// Any other non-null extra value shows no fragment here.
			if (menuFragmentExtra != null) {
				// "favoritesMenuItem" goes to index 3 (OffersFragment), as in openEasyTask.
				if (menuFragmentExtra.equals("favoritesMenuItem")) {
					if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
							&& (cashPrefs.getString("iseasyoffer", "0").equals("1"))) {
						showEasyOfferFragment(3);
					} else {
						showMenuFragment(3);
					}
				} else if (menuFragmentExtra.equals("wkredirect")) {
					// Index 2 is weekly offers in every map.
					if ((cashPrefs.getString("isluckydraw", "0").equals("1"))
							&& (cashPrefs.getString("iseasyoffer", "0").equals("0"))) {
						showLuckyDrawFragment(2);
					} else if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
							&& (cashPrefs.getString("iseasyoffer", "0").equals("1"))) {
						showEasyOfferFragment(2);
					} else if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
							&& (cashPrefs.getString("iseasyoffer", "0").equals("0"))) {
						showOtherFragment(2);
					} else {
						showMenuFragment(2);
					}
				} else if (menuFragmentExtra.equals("week")) {
					// Handled exactly as "wkredirect", except that toggleDrawer then opens the
					// drawer for this value.
					if ((cashPrefs.getString("isluckydraw", "0").equals("1"))
							&& (cashPrefs.getString("iseasyoffer", "0").equals("0"))) {
						showLuckyDrawFragment(2);
					} else if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
							&& (cashPrefs.getString("iseasyoffer", "0").equals("1"))) {
						showEasyOfferFragment(2);
					} else if ((cashPrefs.getString("isluckydraw", "0").equals("0"))
							&& (cashPrefs.getString("iseasyoffer", "0").equals("0"))) {
						showOtherFragment(2);
					} else {
						showMenuFragment(2);
					}
				}
			} else if ((cashPrefs.getString("isluckydraw", "0").equals("1") && cashPrefs
					.getString("iseasyoffer", "0").equals("0"))) {
				// Without an extra the start screen is the dashboard, index 1 in the map the flags
				// select.
				showLuckyDrawFragment(1);
			} else if ((cashPrefs.getString("isluckydraw", "0").equals("0") && cashPrefs
					.getString("iseasyoffer", "0").equals("1"))) {
				showEasyOfferFragment(1);
			} else if ((cashPrefs.getString("isluckydraw", "0").equals("0") && cashPrefs
					.getString("iseasyoffer", "0").equals("0"))) {
				showOtherFragment(1);
			} else {
				showMenuFragment(1);
			}
		}
		// Runs only while "isDilogshown" is "0"; the value is read here but not written by this
		// activity.
		if (clickPrefs.getString("isDilogshown", "0").equals("0"))
			toggleDrawer();
		// Any stored offer selection is cleared on start and again in onResume, so a returning
		// user starts with no offer chosen.
		SharedPreferences data = getSharedPreferences("usersselectedoffers", 0);
		if (data.getString("offer_name", null) != null) {
			SharedPreferences.Editor editor = data.edit();
			editor.clear();
			editor.commit();
		}
	}

	/**
	 * Drawer icon for the offer entries, set in onCreate from "country_code" before navItems is
	 * built.
	 */
	int menuIconRes;
	/**
	 * 1 once onCreate has added the lucky draw entry, 0 otherwise.
	 */
	int luckyDrawEnabled;

	/**
	 * Runs after onCreate and on each return to the activity, so the clearing and refreshes below
	 * also happen on first start.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences data = getSharedPreferences("usersselectedoffers", 0);
		if (data.getString("offer_name", null) != null) {
			SharedPreferences.Editor editor = data.edit();
			editor.clear();
			editor.commit();
		}
		if (selectedIndex == 3) {
			getFragmentManager().findFragmentById(R.id.frame_container);
		}
		// Detaching and reattaching destroys and recreates the view of a visible
		// LuckyDrawFragment. Positions 4, 5 and 6 are checked, and instanceof skips maps where those
		// positions hold other screens.
		if (luckyDrawEnabled == 1)
			if (selectedIndex == 6) {
				Fragment fm = getFragmentManager().findFragmentById(R.id.frame_container);
				if (fm instanceof LuckyDrawFragment) {
					FragmentTransaction fragmentTransaction = getFragmentManager()
							.beginTransaction();
					fragmentTransaction.detach(fm);
					fragmentTransaction.attach(fm);
					fragmentTransaction.commit();
				}
			} else if (selectedIndex == 5 || selectedIndex == 4) {
				Fragment fm = getFragmentManager().findFragmentById(R.id.frame_container);
				if (fm instanceof LuckyDrawFragment) {
					FragmentTransaction fragmentTransaction = getFragmentManager()
							.beginTransaction();
					fragmentTransaction.detach(fm);
					fragmentTransaction.attach(fm);
					fragmentTransaction.commit();
				}
			}
		// Refreshes the dashboard cards whenever it is the visible fragment, since the user may
		// have completed tasks in another app meanwhile.
		if (getFragmentManager().findFragmentById(R.id.frame_container) instanceof DashboardFragment) {
			DashboardFragment listFragment = (DashboardFragment) getFragmentManager()
					.findFragmentById(R.id.frame_container);
			listFragment.updatePendingCard();
			listFragment.updateOtherAppCard();
			listFragment.updateDailyOfferCard();
		}
	}

}
