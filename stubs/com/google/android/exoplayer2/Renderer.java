// Stand-in for ExoPlayer's Renderer: the states and the calls that a player makes.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.SampleStream;

public interface Renderer {
    int STATE_DISABLED = 0;
    int STATE_ENABLED = 1;
    int STATE_STARTED = 2;

    int getState();

    void enable(Format[] formats, SampleStream stream, long positionUs) throws ExoPlaybackException;

    void start();

    void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException;

    void resetPosition(long positionUs) throws ExoPlaybackException;

    void stop();

    void disable();

    boolean isEnded();

    boolean isReady();
}
