/*
 * Generates a fresh 2048-bit RSA key pair and signs purchase-like JSON with SHA1withRSA, matching
 * what Security.verifyPurchase expects. It then checks that verifyPurchase accepts only that
 * signature, with the matching key and the unchanged data.
 */
package com.fenrivan.caloriesinfoodtrivia.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {

    @Test
    public void onlyAValidSignatureUnderTheKeyPasses() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String key = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
        String data = "{\"productId\":\"clear_strikes\",\"purchaseToken\":\"t\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        String signature = Base64.getEncoder().encodeToString(signer.sign());

        assertTrue(Security.verifyPurchase(key, data, signature));
        // Each of these must fail. Changing the token from t to u means the data no longer
        // matches. The app's built-in key is not this pair's key. A string containing * is not
        // valid base64 and is caught as an IllegalArgumentException. An empty signature or key is
        // refused before any crypto runs.
        assertFalse(Security.verifyPurchase(key, data.replace("t\"", "u\""), signature));
        assertFalse(Security.verifyPurchase(Security.BASE_64_ENCODED_PUBLIC_KEY, data, signature));
        assertFalse(Security.verifyPurchase(key, data, "not*base64"));
        assertFalse(Security.verifyPurchase(key, data, ""));
        assertFalse(Security.verifyPurchase("", data, signature));
    }
}
