// Stand-in for ExoPlayer's BaseRenderer: keeps the state and the stream, and calls the hooks.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.source.SampleStream;

public abstract class BaseRenderer implements Renderer, RendererCapabilities {

    private final int trackType;
    private int state = STATE_DISABLED;
    private SampleStream stream;

    public BaseRenderer(int trackType) {
        this.trackType = trackType;
    }

    @Override
    public final int getTrackType() {
        return trackType;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void enable(Format[] formats, SampleStream stream, long positionUs) throws ExoPlaybackException {
        // Nothing checks that the renderer was disabled. ExoPlayer asserts this state before
        // enabling.
        state = STATE_ENABLED;
        this.stream = stream;
        // onStreamChanged uses what onEnabled creates.
        onEnabled(true);
        onStreamChanged(formats, positionUs);
        onPositionReset(positionUs, false);
    }

    @Override
    public final void start() {
        state = STATE_STARTED;
    }

    @Override
    public final void resetPosition(long positionUs) throws ExoPlaybackException {
        onPositionReset(positionUs, false);
    }

    @Override
    public final void stop() {
        state = STATE_ENABLED;
    }

    @Override
    public final void disable() {
        state = STATE_DISABLED;
        stream = null;
        onDisabled();
    }

    /**
     * Hands back the stream's result unchanged. ExoPlayer's BaseRenderer also adds the stream
     * offset to a read buffer's timeUs; this stub does not.
     */
    protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        return stream.readData(formatHolder, buffer, formatRequired);
    }

    protected void onEnabled(boolean mayRenderStartOfStream) throws ExoPlaybackException {
    }

    protected void onStreamChanged(Format[] formats, long startPositionUs) throws ExoPlaybackException {
    }

    protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
    }

    protected void onDisabled() {
    }
}
