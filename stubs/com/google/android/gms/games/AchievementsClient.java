// Stand-in for Play Games (not served here): keeps unlocked ids.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "standin.games.SHOW_ACHIEVEMENTS";

    private final SharedPreferences prefs;

    AchievementsClient(Context context) {
        prefs = Games.prefs(context);
    }

    public void unlock(String id) {
        prefs.edit().putBoolean("achievement:" + id, true).apply();
    }

    public Task<Void> unlockImmediate(String id) {
        unlock(id);
        return Tasks.forResult(null);
    }

    // Test hook: whether unlock or unlockImmediate was called for this id.
    public boolean isUnlocked(String id) {
        return prefs.getBoolean("achievement:" + id, false);
    }

    public Task<Intent> getAchievementsIntent() {
        // Not the Play Games screen, only an intent with this stub's action.
        return Tasks.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}
