/*
 * Robolectric tests of the activity's game-services helper against the in-memory PlayGames
 * service, checking the code,value messages sent to the game and the state left in PlayGames.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.games.PlayGames;

import java.util.List;

import org.cocos2dx.stubs.ShadowCallJava;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GpgManagerTest {
    private AppActivity mActivity;
    private GpgManager mGpg;

    @Before
    public void setUp() {
        PlayGames.reset();
        PlayGames.defineAchievement("first", "First", 0);
        // 0 total steps makes a standard achievement, more an incremental one; steps() reads steps
        // at index 1, its definition order.
        PlayGames.defineAchievement("steps", "Steps", 10);
        mActivity = Robolectric.buildActivity(AppActivity.class).setup().get();
        mGpg = AppActivity.sGpgManager;
        ShadowCallJava.received.clear();
    }

    private void signIn() {
        mGpg.signIn();
        // PlayGames' sign-in ends on the main looper's next turn, so the looper is idled before
        // clearing.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowCallJava.received.clear();
    }

    private int steps() {
        return PlayGames.getAchievementsClient(mActivity).load(true).getResult().get().get(1).getCurrentSteps();
    }

    @Test
    public void signInReportsOnceTheFlowEnds() {
        mGpg.signIn();
        assertTrue(ShadowCallJava.received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        mGpg.signIn();
        // Nothing arrives while the first flow runs; across both calls exactly one 21,1 is
        // expected.
        assertEquals(List.of("21,1"), ShadowCallJava.received);
    }

    @Test
    public void loadAchievementsAfterUnlock() {
        signIn();
        mGpg.unlockAchievement("first");
        mGpg.loadAchievements();
        // Only first was unlocked, so its state is 0 and steps' is 1; type is 0 for standard and 1
        // for incremental, as in Play Games.
        assertEquals(List.of("23,[{\"id\":\"first\",\"name\":\"First\",\"state\":0,\"type\":0},"
                + "{\"id\":\"steps\",\"name\":\"Steps\",\"state\":1,\"type\":1}]"), ShadowCallJava.received);
    }

    @Test
    public void incrementMovesOnToTheStepCappedAtTheTotal() {
        signIn();
        mGpg.loadAchievements();
        // The second argument works as a target step: 4 gives 4, a lower 3 keeps 4, 6 adds 2, and
        // 99 is capped at 10.
        mGpg.increment("steps", 0);
        assertEquals(0, steps());
        mGpg.increment("steps", 4);
        mGpg.increment("steps", 3);
        assertEquals(4, steps());
        mGpg.increment("steps", 6);
        assertEquals(6, steps());
        mGpg.increment("steps", 99);
        assertEquals(10, steps());
        // Redefining puts a fresh achievement at 0 of 200 in PlayGames; 150 is then expected to
        // leave it at 0.
        PlayGames.defineAchievement("steps", "Steps", 200);
        mGpg.increment("steps", 150);
        assertEquals(0, steps());
    }

    @Test
    public void screensStartForResultOnlyWhenSignedIn() {
        mGpg.showAchievements();
        mGpg.showLeaderboards();
        mGpg.showCloudUI();
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());

        signIn();
        // Signed in, each screen starts with its own request code and the action of the intent
        // PlayGames builds.
        mGpg.showAchievements();
        assertStarted(9002, "achievements");
        mGpg.showLeaderboards();
        assertStarted(9003, "leaderboards");
        mGpg.showCloudUI();
        assertStarted(9004, "saved_games");
    }

    private void assertStarted(int requestCode, String screen) {
        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        assertEquals(requestCode + " " + screen, started.requestCode + " " + started.intent.getAction());
    }

    @Test
    public void submitScoreKeepsTheBest() {
        signIn();
        mGpg.submitScore("CgkIl9yXs-UZEAIQHA", 300);
        mGpg.submitScore("CgkIl9yXs-UZEAIQHA", 200);
        mGpg.loadLeaderBoardScores();
        // LeaderboardsClient keeps the higher score, so 300 outlasts the later 200.
        assertEquals(300, PlayGames.getLeaderboardsClient(mActivity)
                .loadCurrentPlayerLeaderboardScore("CgkIl9yXs-UZEAIQHA", 2, 0).getResult().get().getRawScore());
        assertTrue(ShadowCallJava.received.isEmpty());
    }

    @Test
    public void saveThenLoadCloudAndItsTimeThenSaveAgain() {
        signIn();
        long before = System.currentTimeMillis() / 1000;
        mGpg.saveCloud("{\"coins\":7}");
        long after = System.currentTimeMillis() / 1000;
        mGpg.loadCloud();
        mGpg.getCloudLastModifyTime();
        mGpg.saveCloud("{\"coins\":8}");
        List<String> received = ShadowCallJava.received;
        // 26,0 follows each save and 24 carries the loaded JSON; the second save works only if
        // earlier opens were closed, as SnapshotsClient refuses to reopen a snapshot.
        assertEquals(List.of("26,0", "24,{\"coins\":7}"), received.subList(0, 2));
        assertEquals("26,0", received.get(3));
        long time = Long.parseLong(received.get(2).substring(3));
        // The 28 time must fall between the seconds read around the first save, so it is in
        // seconds though commits are stamped in milliseconds.
        assertTrue(received.get(2).startsWith("28,") && time >= before && time <= after);
    }

    @Test
    public void loadAndSaveCloudOfflineFail() {
        signIn();
        PlayGames.offline = true;
        mGpg.loadCloud();
        mGpg.saveCloud("{}");
        assertEquals(List.of("25,0", "27,1"), ShadowCallJava.received);
    }
}
