// Stand-in for Play Games Services' saved game contents.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

/**
 * Always true here; Play Games' writeBytes can return false.
 */
public class SnapshotContents {
    byte[] mData;

    SnapshotContents(byte[] data) {
        mData = data;
    }

    public byte[] readFully() throws IOException {
        return mData.clone();
    }

    public boolean writeBytes(byte[] content) {
        mData = content.clone();
        return true;
    }
}
