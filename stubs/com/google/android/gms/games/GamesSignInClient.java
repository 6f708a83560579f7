// Stand-in for Play Games Services v2's sign-in client, over the in-memory service of PlayGames.
// The sign-in flow ends on the main thread's next turn.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    public Task<AuthenticationResult> isAuthenticated() {
        return PlayGames.answer(() -> new AuthenticationResult(PlayGames.sSignedIn));
    }

    public Task<AuthenticationResult> signIn() {
        return Task.later(() -> PlayGames.answer(() -> new AuthenticationResult(PlayGames.sSignedIn = true)));
    }
}
