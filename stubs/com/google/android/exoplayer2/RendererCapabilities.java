// Stand-in for ExoPlayer's RendererCapabilities.
package com.google.android.exoplayer2;

public interface RendererCapabilities {
    int FORMAT_HANDLED = 4;
    int FORMAT_UNSUPPORTED_TYPE = 1;
    int ADAPTIVE_NOT_SUPPORTED = 0;

    int getTrackType();

    int supportsFormat(Format format) throws ExoPlaybackException;

    int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException;
}
