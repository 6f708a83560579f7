// Stand-in for Play Games Services v2's sign-in client, over the in-memory service of PlayGames.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    public Task<AuthenticationResult> isAuthenticated() {
        return PlayGames.answer(() -> new AuthenticationResult(PlayGames.sSignedIn));
    }

    public Task<AuthenticationResult> signIn() {
        return PlayGames.answer(() -> new AuthenticationResult(PlayGames.sSignedIn = true));
    }
}
