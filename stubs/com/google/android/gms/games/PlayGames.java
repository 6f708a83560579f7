// Stand-in for Play Games Services v2: a plain in-memory service for one player, signed out at first.
// reset, defineAchievement and offline are a test's own calls to set it up.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public final class PlayGames {
    public static boolean offline;
    static boolean sSignedIn;
    static final Map<String, Achievement> sAchievements = new LinkedHashMap<>();
    static final Map<String, Long> sBestScores = new HashMap<>();
    static final Map<String, Snapshot> sSaves = new HashMap<>();
    static final Set<String> sOpen = new HashSet<>();

    public static void reset() {
        offline = false;
        sSignedIn = false;
        sAchievements.clear();
        sBestScores.clear();
        sSaves.clear();
        sOpen.clear();
    }

    /** totalSteps 0 defines a standard achievement, more an incremental one. */
    public static void defineAchievement(String id, String name, int totalSteps) {
        sAchievements.put(id, new Achievement(id, name, totalSteps));
    }

    /** Does the work and answers with its result, or fails without doing it while offline. */
    static <T> Task<T> answer(Supplier<T> work) {
        return offline ? Task.forException(new IOException("offline")) : Task.forResult(work.get());
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return new SnapshotsClient();
    }
}
