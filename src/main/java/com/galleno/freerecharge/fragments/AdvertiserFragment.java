/*
 * Shows an advertiser contact form (name, email, an optional Skype or Gtalk id, app URL and
 * message), checks the name and email when the submit button is tapped, and posts the fields as
 * JSON to a server URL that is decrypted at run time. A progress dialog blocks input until Volley
 * answers. A "true" status swaps the form layout for the success layout. A JSON or network error
 * opens a retry dialog, and its retry calls submitForm() again with whatever the fields then hold.
 * A global layout listener, added in onCreateView and removed in onDestroyView, hides the banner
 * ad while the keyboard is up, and dialog texts are picked by languageIndex.
 */
package com.galleno.freerecharge.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.listeners.NavigationListener;
import com.galleno.freerecharge.listeners.RetryListener;
import com.galleno.freerecharge.utils.AppController;
import com.galleno.freerecharge.utils.CryptoUtils;
import com.galleno.freerecharge.utils.Init;
import com.galleno.freerecharge.utils.MessageDialog;
import com.galleno.freerecharge.utils.NetworkErrorDialog;
import com.galleno.freerecharge.utils.Utils;
import com.galleno.freerecharge.validation.EmailValidator;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.katso.livebutton.LiveButton;

/**
 * As a RetryListener, the network error dialog can call onRetry(), which resends the form with
 * whatever the fields hold at that moment.
 */
public class AdvertiserFragment extends Fragment implements RetryListener {
	
	/**
	 * Spinner rows, in order. The adapter, the selection listener and submitForm() all use the
	 * spinner position to index this array, so position 0 is the placeholder that hides the
	 * contact field.
	 */
	private static final String[] contactOptions = { "Select other (optional)", "Skype", "Gtalk" };
	
	AdView adView;
	/**
	 * Index into the BilingualMessages arrays, read once in onCreateView from the "languageindex"
	 * preference, with 0 as the default.
	 */
	int languageIndex;
	LinearLayout formLayout;
	LinearLayout successLayout;
	TextView messageText;
	EditText nameField;
	EditText emailField;
	Spinner addressSpinner;
	EditText contactField;
	EditText appUrlField;
	EditText messageField;
	LiveButton submitButton;
	TextView responseText;
	/**
	 * Null when the no-argument constructor is used, and then the header button does nothing.
	 */
	NavigationListener callback;
	/**
	 * Kept in a field so that onDestroyView can unregister the same listener instance that
	 * onCreateView added.
	 */
	ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	
	SharedPreferences cashPrefs;
	SharedPreferences myPrefs;
	
	/**
	 * The system recreates fragments through this public no-argument constructor, which leaves
	 * callback null.
	 */
	public AdvertiserFragment() { }

	@SuppressLint("ValidFragment")
	public AdvertiserFragment(NavigationListener callback) {
		this.callback = callback;
	}
	
	/**
	 * Decrypts the given endpoint with the key from Init.getHashKey(). If any step throws, the
	 * trace is printed and null is returned instead of a URL.
	 */
	private String resolveUrl(String endpoint) {
		String url = null;
		try {
			Activity activity = getActivity();
			Init initObj = new Init(activity);
			String key = initObj.getHashKey();
			url = CryptoUtils.decrypt(key, endpoint);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Casts the context to Activity, so callers must pass an Activity. When no view has focus
	 * there is no window token to use, and the call does nothing.
	 */
	public static void hideKeyboard(Context context) {
		 InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	     View view = ((Activity) context).getCurrentFocus();
	     if (view != null)
	         inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	/**
	 * Returns the same Init.getHashKey() value that resolveUrl uses as its key, or null if reading
	 * it throws. The value is sent as the "packagename" field.
	 */
	private String getPackageId() {
		String ids = null;
		try {
			Activity activity = getActivity();
			Init initObj = new Init(activity);
			ids = initObj.getHashKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ids;
	}
	
	/**
	 * This is reached from the submit button after validation, and from onRetry(), which skips the
	 * name and email checks.
	 */
	public void submitForm() {
		// The URL is resolved on every call, so each retry decrypts it again.
		String url = resolveUrl(Utils.advertiserUrl);
		final String name = nameField.getText().toString();
		final String email = emailField.getText().toString();
		String addressID = String.valueOf(contactOptions[addressSpinner.getSelectedItemPosition()]);
		addressID = addressID.replace(" ", "%20");
		final String contact = contactField.getText().toString();
		final String app_url = appUrlField.getText().toString();
		final String message = messageField.getText().toString();
		// Back presses and outside touches cannot close this dialog, so only the two Volley
		// callbacks below dismiss it.
		final SpotsDialog dialog = new SpotsDialog(getActivity());
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		// Post params to be sent to the server
		HashMap<String, String> params = new HashMap<String, String>();
		// Each field is sent as typed, and the contact text is sent even while the contact field
		// is hidden.
		params.put("name", name);
		params.put("email", email);
		params.put("contact", contact);
		params.put("app_url", app_url);
		params.put("message", message);
		params.put("packagename", getPackageId());
		
		// The params map becomes the JSON body of a POST to the decrypted URL.
		JsonObjectRequest jsonNetworkRequest = new JsonObjectRequest(Request.Method.POST, url, new JSONObject(
				params), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					dialog.dismiss();
					String status = response.getString("status");
					// Android's org.json getString turns a JSON boolean true into "true", so both
					// the boolean and the string pass. Any other value, such as "false", counts as
					// rejected.
					if (status.equals("true")) {
						// If the "message" key is missing, this line throws before the layouts
						// change, and control goes to the catch block and its retry dialog.
						String msg = response.getString("message");
						formLayout.setVisibility(View.GONE);
						successLayout.setVisibility(View.VISIBLE);
					} else {
						successLayout.setVisibility(View.GONE);
						Toast.makeText(getActivity(), "Invalid Data", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A missing "status" or "message" key lands here and gets the same offline
					// retry dialog as a network failure.
					showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
				}
			}
			
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Every Volley error, including a timeout or an HTTP error status, gets the same
				// offline message. Retrying goes through onRetry().
				dialog.dismiss();
				showActionDialog(BilingualMessages.INTERNET_UNAVAILABLE_MESSAGE[languageIndex], getActivity());
			}
		}) {
			
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=utf-8");
				headers.put("User-agent", System.getProperty("http.agent"));
				return headers;
			}
		};
		
		AppController.getInstance().addToRequestQueue(jsonNetworkRequest, "json_obj_req");
		
	}
	
	/**
	 * requestWindowFeature must be called before the dialog's content is set, so both window
	 * settings come before show(). show() is skipped while the fragment is being removed.
	 */
	public void showMessage(String message, Activity activity) {
		MessageDialog diag = new MessageDialog(activity, message);
		diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
		diag.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		if (!isRemoving()) {
			diag.show();
		}
	}
	
	/**
	 * Set up the same way as showMessage, but the dialog gets this fragment as its RetryListener,
	 * so its retry action reaches onRetry().
	 */
	public void showActionDialog(String message, Activity activity) {
		NetworkErrorDialog diag = new NetworkErrorDialog(activity, message, 2, this);
		diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
		diag.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		if (!isRemoving()) {
			diag.show();
		}
	}
	
	@Override
	public void onRetry() {
		submitForm();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_advertiser,
				container, false);
		
		cashPrefs = getActivity().getSharedPreferences("CashOn",
				Context.MODE_PRIVATE);
		// Read before any dialog can open, because every error message is picked from its array by
		// this index.
		languageIndex = cashPrefs.getInt("languageindex", 0);
		
		final LinearLayout adLayout = (LinearLayout) rootView.findViewById(R.id.adView_wa);
		adView = new AdView(getActivity());
		myPrefs = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
		// The ad unit id comes from the "MyPrefs" preferences and falls back to "1" when unset.
		String ad_ID = myPrefs.getString("RewardApp_AdMob_Id", "1");
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(ad_ID);
		adLayout.addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
		
		// Hide the banner while the soft keyboard takes up the screen
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						Rect r = new Rect();
						rootView.getWindowVisibleDisplayFrame(r);
						// The root height minus the visible frame height. For example, a
						// 1920-pixel root with a visible frame from 0 to 1100 gives 820, which is
						// above 100, so the ad is hidden. A frame from 0 to 1850 gives 70, and the
						// ad shows.
						int heightDiff = rootView.getRootView().getHeight()
								- (r.bottom - r.top);
						if (heightDiff > 100) {
							adLayout.setVisibility(View.GONE);
						} else {
							adLayout.setVisibility(View.VISIBLE);
						}
					}
				});

		formLayout = (LinearLayout) rootView.findViewById(R.id.advlinlayout);
		successLayout = (LinearLayout) rootView.findViewById(R.id.success_layout);
		
		messageText = (TextView) rootView.findViewById(R.id.txt_adv_msg);
		nameField = (EditText) rootView.findViewById(R.id.txt_adv_name);
		emailField = (EditText) rootView.findViewById(R.id.txt_adv_email);
		addressSpinner = (Spinner) rootView.findViewById(R.id.spinner_address);
		contactField = (EditText) rootView.findViewById(R.id.txt_adv_contact);
		appUrlField = (EditText) rootView.findViewById(R.id.txt_adv_app_url);
		messageField = (EditText) rootView.findViewById(R.id.txt_adv_message);
		submitButton = (LiveButton) rootView.findViewById(R.id.btn_adv_submit);
		responseText = (TextView) rootView.findViewById(R.id.txt_adv_respons);
		
		// The asset typeface is applied to these two labels only.
		final Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/baarsb_.TTF");
		messageText.setTypeface(face);
		responseText.setTypeface(face);
		
		SpinnerAdapter adapter = new SpinnerAdapter(getActivity());
		addressSpinner.setAdapter(adapter);
		addressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// For example, position 1 reads "Skype" and sets the hint "Enter Skype id".
				// Position 0 hides the field but does not clear it, so text typed earlier is still
				// submitted.
				int address_index = addressSpinner.getSelectedItemPosition();
				String id_text=String.valueOf(contactOptions[addressSpinner.getSelectedItemPosition()]);
				id_text=id_text.replace(" ", "%20");
				if ( address_index == 0 ) {
					contactField.setHint("Select Address");
					contactField.setVisibility(View.GONE);
				} else {
					contactField.setHint("Enter " + id_text + " id");
					contactField.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		ImageButton back = (ImageButton) rootView.findViewById(R.id.btn_header_drawer);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (callback != null) {
					callback.openDrawer();
				}
			}

		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EmailValidator emv = new EmailValidator();
				// Spaces are stripped only for this check. A name made only of spaces is rejected,
				// but an accepted name is sent with its spaces kept.
				if (nameField.getText().toString().replace(" ", "").equals("")) {
					showMessage("Please enter name.", getActivity());
				} else if (emailField.getText().toString().equals("")) {
					showMessage("Please enter email address.", getActivity());
				} else if (!emv.isValid(emailField.getText().toString())) {
					showMessage("Please enter valid email address.", getActivity());
				} else {
					submitForm();
				}
			}

		});
		
		return rootView;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onDestroyView() {
		// getView() still returns the view here because super.onDestroyView() runs afterwards.
		View rootView = getView();
		if (rootView != null && layoutListener != null) {
			rootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
		}
		layoutListener = null;
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The activity is passed as the context that hideKeyboard casts. The keyboard is hidden on
		// resume, pause and destroy alike.
		hideKeyboard(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		hideKeyboard(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		hideKeyboard(getActivity());
	}
	
	/**
	 * Serves contactOptions to the spinner. BaseAdapter builds dropdown rows through getView as
	 * well, so the closed spinner and its list use the same row layout.
	 */
	private class SpinnerAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public SpinnerAdapter(Activity activity) {
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return contactOptions.length;
		}

		@Override
		public Object getItem(int i) {
			// Returns the position itself rather than the option text. Callers read contactOptions
			// by position instead.
			return i;
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewgroup) {
			// Inflates a new my_spinner_style row on each call and labels it with the option at
			// that position.
			View itemView = inflater.inflate(R.layout.my_spinner_style, null);
			TextView TextView = (TextView) itemView.findViewById(R.id.textView1);
			TextView.setText(contactOptions[i]);
			return itemView;
		}
	}
}
