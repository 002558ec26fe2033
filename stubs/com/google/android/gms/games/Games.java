// Stand-in for Play Games (not served here): clients; data kept in its own prefs file.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {
    /**
     * One file for every account; the account arguments are ignored.
     */
    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("standin_play_games", Context.MODE_PRIVATE);
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(context);
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(context);
    }
}
