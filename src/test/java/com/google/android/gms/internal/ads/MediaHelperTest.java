/*
 * Robolectric tests that feed values to the static helpers of
 * zzg$$ExternalSyntheticApiModelOutline0 and assert only what the returned platform objects report
 * back.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.metrics.TrackChangeEvent;

import java.util.PriorityQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaHelperTest {
    @Test
    public void makesPlatformObjects() {
        // A result for 1920, 1080 and 60 must cover one for 1280, 720 and 30, which is smaller in
        // every argument.
        assertTrue(zzg$$ExternalSyntheticApiModelOutline0.m(1920, 1080, 60)
                .covers(zzg$$ExternalSyntheticApiModelOutline0.m(1280, 720, 30)));
        TrackChangeEvent track = zzg$$ExternalSyntheticApiModelOutline0.m(TrackChangeEvent.TRACK_TYPE_VIDEO).build();
        assertEquals(TrackChangeEvent.TRACK_TYPE_VIDEO, track.getTrackType());
        // Each check below sets one field, builds, and expects that number back from the matching
        // getter.
        assertEquals(7, zzg$$ExternalSyntheticApiModelOutline0.m().setNetworkType(7).build().getNetworkType());
        assertEquals(3, zzg$$ExternalSyntheticApiModelOutline0.m_3().setException(new IllegalStateException())
                .setErrorCode(3).build().getErrorCode());
        assertEquals(5, zzg$$ExternalSyntheticApiModelOutline0.m_4().setAudioUnderrunCount(5).build()
                .getAudioUnderrunCount());
        assertEquals(2, zzg$$ExternalSyntheticApiModelOutline0.m_5().setState(2).build().getState());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void nullComparatorQueueUsesNaturalOrder() {
        // The test expects natural ordering from the null-comparator queue: adding 3, 1 and 2 and
        // polling three times must give 1 2 3.
        PriorityQueue<Integer> queue = zzg$$ExternalSyntheticApiModelOutline0.m(null);
        queue.add(3);
        queue.add(1);
        queue.add(2);
        assertEquals("1 2 3", queue.poll() + " " + queue.poll() + " " + queue.poll());
    }
}
