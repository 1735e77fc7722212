/*
 * Loads a native library when the class is first used and turns the app's own signing certificate
 * into a key string through the native pKeyU. Callers construct it with any Context and call
 * getHashKey each time they need the key.
 */
package com.galleno.freerecharge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Init {
    static {
        // The library must be loaded before pKeyU is called; if the library is missing, class
        // initialization fails.
        System.loadLibrary("my-lib");
    }
    private Context context;

    public Init(Context context){
        this.context = context;
    }

    // Derives the key in native code from the MD5 and SHA-1 digests of the signing certificate
    public String getHashKey(){
        String k = null;
        String md5Key = null, sha1Key = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            info.signatures[0].toByteArray();
            // Each loop keeps only the digest of the last signature, so with a single signing
            // certificate both keys describe the same certificate.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signature.toByteArray());
                // Base64 flag 0 is DEFAULT, which appends a trailing newline; the trim below
                // removes it.
                md5Key = new String(Base64.encode(md.digest(), 0));
            }
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(signature.toByteArray());
                sha1Key = new String(Base64.encode(md.digest(), 0));
            }
            try {
                // Every non-letter is dropped, which removes digits, '+', '/' and '='. For
                // example, "Ab1+" and "Cd2=" become "AbCd" as the native input.
                k = pKeyU((md5Key.trim()+sha1Key.trim()).replaceAll("[^A-Za-z]",""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        // The result is null when the package info or a digest algorithm is unavailable, or when
        // the native step throws.
        return k;
    }

    public static native String pKeyU(String string);
}
