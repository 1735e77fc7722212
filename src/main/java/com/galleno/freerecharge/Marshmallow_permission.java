/*
 * Asks for seven runtime permissions before moving on to FirstScrenn. requestAllPermissions runs
 * on create and again on each tap of the accept button. It collects every permission not yet
 * granted and requests them, first showing a dialog that names those for which the system would
 * show no rationale. When nothing is missing it opens FirstScrenn and finishes.
 * onRequestPermissionsResult makes the same move only when all seven count as granted; otherwise
 * it shows a toast and relabels the button.
 */
package com.galleno.freerecharge;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.katso.livebutton.LiveButton;

public class Marshmallow_permission extends AppCompatActivity {
	/**
	 * Request code matched in onRequestPermissionsResult; any other code goes to the superclass.
	 */
	private final int REQUEST_CODE = 124;
	LiveButton acceptButton;
	/**
	 * Cancel has no listener, so it only closes the dialog; the user can ask again with the accept
	 * button.
	 */
	private void showMessageDialog(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", null)
				.create()
				.show();
	}
	/**
	 * Adds the permission to deniedPermissions when it is not granted, and returns false only in
	 * that case and only when shouldShowRequestPermissionRationale is false, as before a first
	 * request. Below API 23 nothing is checked and the result is always true.
	 */
	private boolean collectDeniedPermission(List<String> deniedPermissions, String permission) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				deniedPermissions.add(permission);

				if (!shouldShowRequestPermissionRationale(permission))
					return false;
			}
		}
		return true;
	}
	/**
	 * Marked for API 23 because it calls requestPermissions directly; below that level
	 * collectDeniedPermission adds nothing, so the branch that starts FirstScrenn is taken.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private void requestAllPermissions(){
		// list holds readable names only for denied permissions without a rationale; READ_SMS and
		// RECEIVE_SMS share a name, so "Read OTP directly" can appear twice.
		List<String> list = new ArrayList<>();
		List<String> deniedPermissions = new ArrayList<>();
		if(!collectDeniedPermission(deniedPermissions, Manifest.permission.READ_PHONE_STATE))
			list.add("Read Phone state");
		if (!collectDeniedPermission(deniedPermissions, Manifest.permission.GET_ACCOUNTS))
			list.add("Get Contacts");
		if (!collectDeniedPermission(deniedPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			list.add("Write External Storage");
		if (!collectDeniedPermission(deniedPermissions, Manifest.permission.ACCESS_FINE_LOCATION))
			list.add("Access Fine Location");
		if (!collectDeniedPermission(deniedPermissions, Manifest.permission.ACCESS_COARSE_LOCATION))
			list.add("Access Coarse Location");
		if (!collectDeniedPermission(deniedPermissions, Manifest.permission.READ_SMS))
			list.add("Read OTP directly");
		if(!collectDeniedPermission(deniedPermissions, Manifest.permission.RECEIVE_SMS))
			list.add("Read OTP directly");
		// When nothing is denied, no request is made and the next screen starts directly.
		if(deniedPermissions.size()>0){
			if(list.size()>0) {
				// Example: list ["Get Contacts", "Read OTP directly"] gives "You need to grant
				// access to Get Contacts, Read OTP directly".
				String message = "You need to grant access to " + list.get(0);
				for (int i = 1; i < list.size(); i++)
					message = message + ", " + list.get(i);

				showMessageDialog(message, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Requests every denied permission, not only the ones named in the
						// message.
						requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_CODE);
					}
				});
			}
			else {
				requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_CODE);
			}
		}
		else {
			Intent intent = new Intent(Marshmallow_permission.this, FirstScrenn.class);
			// CLEAR_TOP plus finish() keeps this screen out of the back stack.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marshmallow_permission);
		acceptButton=(LiveButton)findViewById(R.id.button_accept);
		requestAllPermissions();

		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestAllPermissions();
			}
		});
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode){
			case REQUEST_CODE:
				// Every entry starts as granted and only returned results overwrite it, so
				// permissions already granted and left out of this request still pass the check
				// below.
				Map<String, Integer> perms = new HashMap<>();
				// Initial
				perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_SMS, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.RECEIVE_SMS, PackageManager.PERMISSION_GRANTED);
				// Fill with results
				for (int i = 0; i < permissions.length; i++)
					perms.put(permissions[i], grantResults[i]);
				// Check that all permissions were granted
				if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.READ_SMS)==PackageManager.PERMISSION_GRANTED
						&& perms.get(Manifest.permission.RECEIVE_SMS)==PackageManager.PERMISSION_GRANTED ) {

					Intent intent = new Intent(Marshmallow_permission.this, FirstScrenn.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(this, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
					// The user retries through the accept button, which runs requestAllPermissions
					// again.
					acceptButton.setText("Try again");
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
