package com.fenrivan.caloriesinfoodtrivia.util;

import android.text.TextUtils;
import android.util.Base64;

import com.fenrivan.caloriesinfoodtrivia.BuildConfig;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that a purchase's data was signed by Google Play with the app's licensing key.
 */
public class Security {

    // The app's public key, kept in four parts in BuildConfig, front to back.
    public static final String BASE_64_ENCODED_PUBLIC_KEY = BuildConfig.Google_App_KeyF
            + BuildConfig.Google_App_KeyMF + BuildConfig.Google_App_KeyMB + BuildConfig.Google_App_KeyB;

    /**
     * True only when the signature is a valid SHA1withRSA signature of signedData under the
     * base64-encoded X.509 public key; false for empty input and for a key or signature that does
     * not decode or does not verify.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // An empty key, empty data or empty signature fails before any key is parsed.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData)
                || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key must be base64 of an X.509 public key. A bad encoding throws and ends in
            // false.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The data is checked as its UTF-8 bytes, so it must arrive exactly as it was signed.
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Android's Base64.decode throws IllegalArgumentException on bad input, and it is
            // caught here along with key and signature errors.
            return false;
        }
    }
}
