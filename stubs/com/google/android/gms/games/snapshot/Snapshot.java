// Stand-in for Play Games Services' saved game: its name, metadata and contents.
package com.google.android.gms.games.snapshot;

public class Snapshot {
    public final String name;
    private final SnapshotMetadata mMetadata;
    private final SnapshotContents mContents;

    /** A snapshot holding the contents of from (empty when from is null). */
    public Snapshot(String name, Snapshot from, long lastModified) {
        this.name = name;
        mMetadata = new SnapshotMetadata(lastModified);
        mContents = new SnapshotContents(from == null ? new byte[0] : from.mContents.mData);
    }

    public SnapshotMetadata getMetadata() {
        return mMetadata;
    }

    public SnapshotContents getSnapshotContents() {
        return mContents;
    }
}
