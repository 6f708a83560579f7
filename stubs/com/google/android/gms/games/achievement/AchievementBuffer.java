// Stand-in for Play Games Services' loaded achievements.
package com.google.android.gms.games.achievement;

import java.util.List;

/**
 * Release does nothing here; Play Games' buffer frees its data.
 */
public class AchievementBuffer {
    private final List<Achievement> mAchievements;

    public AchievementBuffer(List<Achievement> achievements) {
        mAchievements = achievements;
    }

    public int getCount() {
        return mAchievements.size();
    }

    public Achievement get(int position) {
        return mAchievements.get(position);
    }

    public void release() {
    }
}
