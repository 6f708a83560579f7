// Stand-in for Play Games Services v2's saved games: snapshots kept in memory by name.
// An opened snapshot can't be opened again until it is committed or discarded and closed.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    public static class DataOrConflict<T> {
        private final T mData;

        DataOrConflict(T data) {
            mData = data;
        }

        public T getData() {
            return mData;
        }
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete,
            int maxSnapshots) {
        return PlayGames.answer(() -> new Intent("saved_games")
                .putExtra("title", title)
                .putExtra("count", maxSnapshots));
    }

    /** The saved snapshot, or a new empty one (the project always asks to create it); no conflicts arise. */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        if (PlayGames.sOpen.contains(name)) {
            return Task.forException(new IllegalStateException(name + " is already open"));
        }
        return PlayGames.answer(() -> {
            PlayGames.sOpen.add(name);
            Snapshot saved = PlayGames.sSaves.get(name);
            long lastModified = saved == null ? 0 : saved.getMetadata().getLastModifiedTimestamp();
            return new DataOrConflict<>(new Snapshot(name, saved, lastModified));
        });
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        PlayGames.sOpen.remove(snapshot.name);
        return PlayGames.answer(() -> {
            Snapshot kept = new Snapshot(snapshot.name, snapshot, System.currentTimeMillis());
            PlayGames.sSaves.put(snapshot.name, kept);
            return kept.getMetadata();
        });
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        PlayGames.sOpen.remove(snapshot.name);
        return Task.forResult(null);
    }
}
