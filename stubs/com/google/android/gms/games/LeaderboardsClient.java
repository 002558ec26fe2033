// Stand-in for Play Games (not served here): keeps submitted scores.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARDS = "standin.games.SHOW_LEADERBOARDS";

    private final SharedPreferences prefs;

    LeaderboardsClient(Context context) {
        prefs = Games.prefs(context);
    }

    public Task<Void> submitScoreImmediate(String leaderboardId, long score) {
        // Keeps the last score, even a worse one; Play Games keeps the best.
        prefs.edit().putLong("score:" + leaderboardId, score).apply();
        return Tasks.forResult(null);
    }

    // Test hook: the last score submitted to a leaderboard, or -1.
    public long getSubmittedScore(String leaderboardId) {
        return prefs.getLong("score:" + leaderboardId, -1);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(ACTION_SHOW_LEADERBOARDS));
    }
}
