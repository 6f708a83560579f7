// Stand-in for Play Games Services' saved game metadata.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadata {
    private final long mLastModified;

    SnapshotMetadata(long lastModified) {
        mLastModified = lastModified;
    }

    public long getLastModifiedTimestamp() {
        return mLastModified;
    }
}
