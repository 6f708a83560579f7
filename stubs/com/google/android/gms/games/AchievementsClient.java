// Stand-in for Play Games Services v2's achievements client, over the in-memory service of PlayGames.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class AchievementsClient {
    public Task<Intent> getAchievementsIntent() {
        return PlayGames.answer(() -> new Intent("achievements"));
    }

    /**
     * forceReload is ignored here, unlike Play Games, which may answer from its cache when it is
     * false.
     */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        return PlayGames.answer(() -> new AnnotatedData<>(
                new AchievementBuffer(new ArrayList<>(PlayGames.sAchievements.values()))));
    }

    public void unlock(String id) {
        Achievement achievement = PlayGames.sAchievements.get(id);
        if (achievement != null) {
            achievement.increment(Integer.MAX_VALUE);
        }
    }

    public void increment(String id, int numSteps) {
        Achievement achievement = PlayGames.sAchievements.get(id);
        if (achievement != null) {
            achievement.increment(numSteps);
        }
    }
}
