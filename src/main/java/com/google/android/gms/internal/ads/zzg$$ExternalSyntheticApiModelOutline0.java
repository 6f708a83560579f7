/*
 * Static helpers that each build one Android media or Java collection object and return it to the
 * caller, keeping no state of their own. The overloads named m are told apart only by their
 * parameter lists, and the methods with empty bodies do nothing when called.
 */
package com.google.android.gms.internal.ads;

import android.media.MediaCodecInfo;
import android.media.metrics.NetworkEvent;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.PlaybackStateEvent;
import android.media.metrics.TrackChangeEvent;

import java.util.Comparator;
import java.util.PriorityQueue;

public final /* synthetic */ class zzg$$ExternalSyntheticApiModelOutline0 {
    /**
     * Arguments pass straight through in width, height, frame-rate order, so m(1920, 1080, 30)
     * describes 1080p at 30 frames per second.
     */
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint m(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public final /* synthetic */ static void m_6() {
    }

    /**
     * The queue orders elements by the given comparator; passing null makes it fall back to the
     * elements' natural ordering.
     */
    public final /* synthetic */ static PriorityQueue m(Comparator comparator) {
        return new PriorityQueue(comparator);
    }

    public final /* synthetic */ static void m$1() {
    }

    public final /* synthetic */ static void m$2() {
    }

    public static NetworkEvent.Builder m() {
        return new NetworkEvent.Builder();
    }

    public static PlaybackErrorEvent.Builder m_3() {
        return new PlaybackErrorEvent.Builder();
    }

    public static PlaybackMetrics.Builder m_4() {
        return new PlaybackMetrics.Builder();
    }

    public static PlaybackStateEvent.Builder m_5() {
        return new PlaybackStateEvent.Builder();
    }

    /**
     * Unlike the other event builders, this one needs the track type at construction.
     */
    public static TrackChangeEvent.Builder m(int trackType) {
        return new TrackChangeEvent.Builder(trackType);
    }

}
