// Stand-in for Play Games Services' achievement: standard, or incremental with its total steps.
package com.google.android.gms.games.achievement;

public class Achievement {
    public static final int TYPE_STANDARD = 0;
    public static final int TYPE_INCREMENTAL = 1;
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;

    private final String mId;
    private final String mName;
    private final int mTotalSteps;
    private int mCurrentSteps;
    private int mState = STATE_REVEALED;

    public Achievement(String id, String name, int totalSteps) {
        mId = id;
        mName = name;
        mTotalSteps = totalSteps;
    }

    /** Adds steps up to the total and unlocks it there; a standard achievement unlocks at once. */
    public void increment(int numSteps) {
        mCurrentSteps = (int) Math.min((long) mCurrentSteps + numSteps, mTotalSteps);
        if (mCurrentSteps == mTotalSteps) {
            mState = STATE_UNLOCKED;
        }
    }

    public String getAchievementId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getState() {
        return mState;
    }

    public int getType() {
        return mTotalSteps > 0 ? TYPE_INCREMENTAL : TYPE_STANDARD;
    }

    public int getTotalSteps() {
        return mTotalSteps;
    }

    public int getCurrentSteps() {
        return mCurrentSteps;
    }
}
