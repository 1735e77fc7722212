package com.galleno.freerecharge.validation;

import android.util.Patterns;

/**
 * Checks an email address against Android's EMAIL_ADDRESS pattern.
 */
public class EmailValidator {

    public boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
