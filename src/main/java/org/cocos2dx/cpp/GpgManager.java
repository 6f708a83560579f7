/*
 * Wraps Google Play Games Services for sign-in, achievements, leaderboards and one cloud save
 * snapshot, and reports results to the native side as numbered CallJava codes. The constructor
 * checks authentication right away, and that asynchronous result sets mLogin. Most public actions
 * return at once while mLogin is false. loadAchievements fills the step counters that increment
 * later relies on. Each cloud operation opens the same named snapshot with the
 * most-recently-modified conflict policy, then reads or writes it in a task continuation.
 */
package org.cocos2dx.cpp;

import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GpgManager {
    /**
     * All three references are fixed in the constructor, and every snapshot operation shares the
     * one mSnapshotClient.
     */
    private final GamesSignInClient mGamesSignInClient;
    private final SnapshotsClient mSnapshotClient;
    private final AppActivity mAppActivity;

    /**
     * Leaderboard ids that loadLeaderBoardScores queries together.
     */
    private static final String LeaderboardScore = "CgkIl9yXs-UZEAIQHA";
    private static final String LeaderboardStage = "CgkIl9yXs-UZEAIQHQ";
    private static final String LeaderboardStar = "CgkIl9yXs-UZEAIQHg";
    /**
     * Request codes handed to startActivityForResult for the achievements, leaderboards and
     * saved-games screens, so the activity can tell their results apart.
     */
    private static final int RC_ACHIEVEMENT_UI = 9002;
    private static final int RC_LEADERBOARD_UI = 9003;
    private static final int RC_SAVED_GAMES = 9004;
    /**
     * Every open call uses this name, so loading, saving and the timestamp query all act on the
     * same snapshot.
     */
    private final String SAVE_GAME_NAME = "GameSaveCPP";
    /**
     * One pair of counters for the whole object. Each incremental achievement seen in
     * loadAchievements overwrites it, and increment advances it.
     */
    private int mTotalStep = 0;
    private int mCurStep = 0;

    /**
     * Last-modified time of the snapshot in milliseconds, written by getCloudLastModifyTime and
     * sent in seconds by SendCloudSaveTime.
     */
    private long mLastTime;
    /**
     * Written only by OnConnected and OnDisconnected, so it always reflects the latest
     * authentication check rather than a sign-in attempt.
     */
    private boolean mLogin = false;

    // Snapshot conflict resolution policy
    private static final int mPolicy = SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED;
    /**
     * Upper bound on entries in the saved-games picker opened by showCloudUI.
     */
    private static final int maxNumberOfSavedGamesToShow = 5;

    static final boolean TRACE_LOG = false;

    /**
     * The authentication check starts during construction, so OnConnected or OnDisconnected fires
     * asynchronously soon after the object exists.
     */
    public GpgManager(AppActivity appActivity) {
        super();
        mAppActivity = appActivity;
        mSnapshotClient = PlayGames.getSnapshotsClient(appActivity);
        mGamesSignInClient = PlayGames.getGamesSignInClient(appActivity);
        PlayGamesSdk.initialize(appActivity);

        checkForSignIn();
    }

    /**
     * A failed task counts as not authenticated, so each call ends in exactly one of OnConnected
     * or OnDisconnected.
     */
    private void checkForSignIn() {
        mGamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
            boolean isAuthenticated = (task.isSuccessful() && task.getResult().isAuthenticated());

            if (isAuthenticated) {
                OnConnected();
            } else {
                OnDisconnected();
            }
        });
    }

    /**
     * Does nothing if already logged in. Whatever the sign-in task returns, the listener rechecks
     * authentication, so mLogin follows the real state rather than the sign-in result.
     */
    public void signIn() {
        if (mLogin) {
            return;
        }

        mGamesSignInClient.signIn().addOnCompleteListener(task -> checkForSignIn());
    }

    public void signOut() {
    }

    /**
     * The flag is set before native code is notified, so a call made back from the notification
     * already passes the mLogin checks.
     */
    private void OnConnected() {
        mLogin = true;
        CallJava.JavaToCppInt1(21, 1);
    }

    private void OnDisconnected() {
        mLogin = false;
        CallJava.JavaToCppInt1(22, 0);
    }

    public void showAchievements() {
        if (!mLogin) {
            return;
        }

        // If the intent request fails, no screen opens and nothing is reported.
        PlayGames.getAchievementsClient(mAppActivity)
                .getAchievementsIntent()
                .addOnSuccessListener(intent -> mAppActivity.startActivityForResult(intent, RC_ACHIEVEMENT_UI));
    }

    public void loadAchievements() {
        if (!mLogin) {
            return;
        }

        // Passes true as the force-reload flag. On failure nothing is reported, because the
        // failure listener is empty.
        PlayGames.getAchievementsClient(mAppActivity).load(true).addOnSuccessListener(data -> {
            AchievementBuffer achievementBuffer = data.get();
            if (achievementBuffer != null) {
                JSONArray jsonArray = new JSONArray();
                // Each achievement becomes an object with id, name, state and type. If put throws,
                // the fields added before the error are kept and the object is still appended.
                for (int i = 0; i < achievementBuffer.getCount(); i++) {
                    Achievement achievement = achievementBuffer.get(i);
                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("id", achievement.getAchievementId());
                        jsonObject.put("name", achievement.getName());
                        jsonObject.put("state", achievement.getState());
                        jsonObject.put("type", achievement.getType());
                        if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
                            mTotalStep = achievement.getTotalSteps();
                            mCurStep = achievement.getCurrentSteps();
                        }

                    } catch (JSONException e) {
                    }

                    jsonArray.put(jsonObject);
                }

                // The buffer is released only after every entry has been copied into JSON, so the
                // string sent below does not depend on the buffer.
                achievementBuffer.release();
                onLoadAchievements(jsonArray.toString());
            }
        }).addOnFailureListener(e -> {
        });
    }

    public void onLoadAchievements(String jsonString) {
        CallJava.JavaToCppChar1(23, jsonString);
    }

    public void unlockAchievement(String achievementId) {
        if (!mLogin) {
            return;
        }

        PlayGames.getAchievementsClient(mAppActivity).unlock(achievementId);
    }

    /**
     * stepIndex is a target total, not a delta. Example: with mCurStep 3 and mTotalStep 10,
     * stepIndex 7 sends an increment of 4 and mCurStep becomes 7. stepIndex 12 is clamped to 10
     * and sends 7.
     */
    public void increment(String achievementId, int stepIndex) {
        if (!mLogin) {
            return;
        }

        // Covers a finished achievement, and also the case where both counters are still 0 because
        // no incremental achievement has been loaded.
        if (mTotalStep == mCurStep) {
            return;
        }

        if (stepIndex == 0) {
            return;
        }

        // A target at or below the known progress sends nothing, since the difference would be
        // zero or negative.
        if (mCurStep >= stepIndex) {
            return;
        }

        if (stepIndex > mTotalStep) {
            stepIndex = mTotalStep;
        }

        PlayGames.getAchievementsClient(mAppActivity).increment(achievementId, stepIndex - mCurStep);
        // The counter is advanced locally without waiting for the server, so repeating the same
        // target sends nothing more.
        mCurStep = stepIndex;
    }

    public void showLeaderboards() {
        if (!mLogin) {
            return;
        }

        PlayGames.getLeaderboardsClient(mAppActivity).getAllLeaderboardsIntent()
                .addOnSuccessListener(intent -> mAppActivity.startActivityForResult(intent, RC_LEADERBOARD_UI));
    }

    /**
     * Requests the player's all-time public score on each of the three boards. Each call checks
     * mLogin on its own.
     */
    public void loadLeaderBoardScores() {
        loadLeaderBoardScore(LeaderboardScore);
        loadLeaderBoardScore(LeaderboardStage);
        loadLeaderBoardScore(LeaderboardStar);
    }

    public void loadLeaderBoardScore(String id) {
        if (!mLogin) {
            return;
        }

        PlayGames.getLeaderboardsClient(mAppActivity).loadCurrentPlayerLeaderboardScore(id,
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(mAppActivity, data -> {
                    if (data != null) {
                        data.get();
                    }
                });
    }

    public void submitScore(String id, long score) {
        if (!mLogin) {
            return;
        }

        // The returned task is not observed, so neither success nor failure reaches native code.
        PlayGames.getLeaderboardsClient(mAppActivity).submitScore(id, score);
    }

    public void showCloudUI() {
        if (!mLogin) {
            return;
        }

        // The two true flags allow adding and deleting saves in the picker, which lists at most
        // five.
        mSnapshotClient.getSelectSnapshotIntent("See My Saves", true, true, maxNumberOfSavedGamesToShow)
                .addOnSuccessListener(intent -> mAppActivity.startActivityForResult(intent, RC_SAVED_GAMES));
    }

    /**
     * Opens the snapshot (creating it if missing), records its timestamp and reads it, then
     * discards it without writing. Native code gets a time even on failure: the completion
     * listener fires whatever happens and sends the previous mLastTime, which is 0 if never set.
     */
    public void getCloudLastModifyTime() {
        if (!mLogin) {
            return;
        }

        Task<SnapshotsClient.DataOrConflict<Snapshot>> open = mSnapshotClient.open(
                SAVE_GAME_NAME, true, mPolicy);

        open.addOnFailureListener(e -> {
        });

        Task<byte[]> task = open.continueWith(openTask -> {
            // getData is null when the open produced a conflict instead of a snapshot. If the open
            // itself failed, getResult throws and fails this continuation.
            Snapshot snapshot = openTask.getResult().getData();

            if (snapshot == null) {
                return null;
            } else {
                try {
                    mLastTime = snapshot.getMetadata().getLastModifiedTimestamp();
                    return snapshot.getSnapshotContents().readFully();
                } catch (IOException e) {
                } finally {
                    // In the finally block, so the snapshot is closed without committing on both
                    // the read and IOException paths.
                    mSnapshotClient.discardAndClose(snapshot);
                }
            }

            return null;
        });

        task.addOnCompleteListener(readTask -> SendCloudSaveTime());
    }

    /**
     * Reads the whole snapshot, decodes it with the platform default charset and sends it as text.
     * Any failure goes to onLoadCloudFail: a failed open, a conflict (null data) or a read error.
     */
    public void loadCloud() {
        if (!mLogin) {
            return;
        }

        Task<SnapshotsClient.DataOrConflict<Snapshot>> open = mSnapshotClient.open(
                SAVE_GAME_NAME, true, mPolicy);

        open.addOnFailureListener(e -> {
        });

        Task<byte[]> task = open.continueWith(openTask -> {
            Snapshot snapshot = openTask.getResult().getData();

            if (snapshot == null) {
                return null;
            } else {
                try {
                    return snapshot.getSnapshotContents().readFully();
                } catch (IOException e) {
                    return null;
                } finally {
                    mSnapshotClient.discardAndClose(snapshot);
                }
            }
        });

        task.addOnCompleteListener(readTask -> {
            try {
                // getResult throws for a failed chain, and new String throws on a null array, so
                // both failure kinds reach the catch.
                onLoadCloud(new String(readTask.getResult()));
            } catch (Exception e) {
                onLoadCloudFail();
            }
        });
    }

    public void onLoadCloud(String jsonString) {
        CallJava.nativeCppChar1(24, jsonString);
    }

    public void onLoadCloudFail() {
        CallJava.JavaToCppInt1(25, 0);
    }

    /**
     * Writes the string's bytes (default charset) into the snapshot and commits. Code 26 means the
     * commit succeeded. Code 27 covers a failed commit, and also a failed open or a null snapshot,
     * because requireNonNull then fails the continuation.
     */
    public void saveCloud(String jsonString) {
        if (!mLogin) {
            return;
        }

        Task<SnapshotsClient.DataOrConflict<Snapshot>> open = mSnapshotClient.open(
                SAVE_GAME_NAME, true, mPolicy);

        open.addOnFailureListener(e -> {
        });

        open.continueWith(openTask -> {
            Snapshot snapshot = Objects.requireNonNull(openTask.getResult().getData());

            writeSnapshot(snapshot, jsonString.getBytes()).addOnCompleteListener(commitTask -> {
                if (commitTask.isSuccessful()) {
                    CallJava.JavaToCppInt1(26, 0);
                } else {
                    CallJava.JavaToCppInt1(27, 1);
                }
            });
            return null;
        }).addOnFailureListener(e -> CallJava.JavaToCppInt1(27, 1));
    }

    /**
     * The new bytes and the description are applied together by commitAndClose. After that the
     * snapshot is closed and must not be reused.
     */
    private Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot, byte[] data) {
        // Set the data payload for the snapshot.
        snapshot.getSnapshotContents().writeBytes(data);
        // Create the change operation.
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setDescription("A game save of JewelsDinoAge")
                .build();
        return mSnapshotClient.commitAndClose(snapshot, metadataChange);
    }

    private void SendCloudSaveTime() {
        // Integer division truncates milliseconds to whole seconds before the int cast. Example:
        // 5,432 ms becomes 5.
        CallJava.nativeCppInt1(28, (int) (mLastTime / 1000));
    }
}
