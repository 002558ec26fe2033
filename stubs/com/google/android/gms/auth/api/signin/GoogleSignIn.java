// Stand-in for Google Sign-In (not served here): account kept in its own prefs file.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleSignIn {
    static final String KEY_ACCOUNT_ID = "account_id";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("standin_google_sign_in", Context.MODE_PRIVATE);
    }

    /**
     * Finds an account only after this stub's silentSignIn saved an id, not from the device as the
     * library does.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        String id = prefs(context).getString(KEY_ACCOUNT_ID, null);
        return id == null ? null : new GoogleSignInAccount(id);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }
}
