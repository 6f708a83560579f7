// Stand-in for Play Games Services v2's leaderboard variant: the time span and collection the project asks for.
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {
    int TIME_SPAN_ALL_TIME = 2;
    int COLLECTION_PUBLIC = 0;
}
