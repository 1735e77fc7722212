/*
 * Gates entry to MainActivity behind a password: the typed text, trimmed, must equal the
 * "user_password" value in the "CashOn" preferences. A text watcher validates on every edit,
 * showing a localized error for blank input. Submitting validates, hides the keyboard and
 * compares, then either opens MainActivity and finishes or shows a MessageDialog; a separate link
 * opens Forgot_password.
 */
package com.galleno.freerecharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.utils.MessageDialog;

import ru.katso.livebutton.LiveButton;

public class Password_activity extends AppCompatActivity {
    LiveButton submitButton;
    TextView forgotPassView;
    private EditText passwordInput;
    SharedPreferences prefs;
    private TextInputLayout inputLayout;
    /**
     * Index into the BilingualMessages arrays, read from "languageindex" in onCreate; it picks the
     * language of labels, hints and errors.
     */
    int languageIndex;

    /**
     * Asks the window to keep the soft keyboard visible only when the view actually takes focus.
     */
    private void focusInput(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Whitespace-only input counts as empty, e.g. "   " trims to "" and sets the error; valid
     * input turns error display off, removing both the message and its space.
     */
    private boolean validateInput() {
        if (passwordInput.getText().toString().trim().isEmpty()) {
            inputLayout.setError(BilingualMessages.enterValidPassword[languageIndex]);
            focusInput(passwordInput);
            return false;
        }
        else {
            inputLayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Validation runs first so a blank password never reaches the comparison.
     */
    private void submit() {
        if (!validateInput()) {
            return;
        } else {
            // Hiding the virtual keyboard on button click
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            checkPassword();
        }
    }

    /**
     * Compares the trimmed input with the stored password using exact, case-sensitive equality; on
     * a match this activity finishes so Back from MainActivity does not return here.
     */
    private void checkPassword() {
        if (passwordInput.getText().toString().trim().equals(prefs.getString("user_password",""))) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            showMessage(BilingualMessages.passwordMismatchError[languageIndex],this);
        }
    }

    /**
     * Builds a borderless MessageDialog with a transparent background and shows it only while the
     * activity is not finishing, since showing a dialog on a finishing activity can fail.
     */
    public void showMessage(String message, Activity activity) {
        MessageDialog messageDialog = new MessageDialog(activity, message);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        {
            if(!isFinishing()) { messageDialog.show(); }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_activity);
        prefs = getSharedPreferences("CashOn", MODE_PRIVATE);
        languageIndex = prefs.getInt("languageindex",0);
        ImageButton closeButton=(ImageButton) findViewById(R.id.btn_back);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inputLayout = (TextInputLayout) findViewById(R.id.input_layout_password);
        passwordInput = (EditText) findViewById(R.id.etxt_setPass);
        submitButton =(LiveButton) findViewById(R.id.button_submit);
        forgotPassView=(TextView) findViewById(R.id.forgot_pass);
        submitButton.setText(BilingualMessages.goLabel[languageIndex]);
        forgotPassView.setText(BilingualMessages.forgotPasswordLabel[languageIndex]);
        passwordInput.setHint(BilingualMessages.enterPassword[languageIndex]);
        passwordInput.addTextChangedListener(new TextWatcher() {
            // Validating after each edit clears the error as soon as non-blank text is typed.
            public void afterTextChanged(Editable s) {
                validateInput();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        forgotPassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Password_activity.this, Forgot_password.class);
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
