// Stand-in for Play Games Services v2's leaderboards client: keeps the player's best score on each board.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    public Task<Intent> getAllLeaderboardsIntent() {
        return PlayGames.answer(() -> new Intent("leaderboards"));
    }

    public void submitScore(String leaderboardId, long score) {
        // Always keeps the higher score, unlike Play Games, where a leaderboard can rank lower
        // scores as better.
        PlayGames.sBestScores.merge(leaderboardId, score, Math::max);
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(
            String leaderboardId, int span, int leaderboardCollection) {
        return PlayGames.answer(() -> {
            Long best = PlayGames.sBestScores.get(leaderboardId);
            return new AnnotatedData<>(best == null ? null : new LeaderboardScore(best));
        });
    }
}
