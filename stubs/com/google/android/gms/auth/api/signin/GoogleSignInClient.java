// Stand-in for Google Sign-In (not served here): silent sign-in always works.
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    // Signs in with a new account id, or keeps the one already signed in.
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null) {
            String id = UUID.randomUUID().toString();
            GoogleSignIn.prefs(context).edit().putString(GoogleSignIn.KEY_ACCOUNT_ID, id).apply();
            account = new GoogleSignInAccount(id);
        }
        // Never fails here; the real task can need interactive sign-in.
        return Tasks.forResult(account);
    }
}
