/*
 * Declares which text formats the subtitle renderer accepts, both for capability queries and for
 * the renderer's own supportsFormat.
 */
package com.branovex.sdk.subtitles;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;

/**
 * Captures the capabilities of the subtitle renderer.
 */
final class SubtitlesRendererCapabilities implements RendererCapabilities {

    @Override
    public int getTrackType() {
        return C.TRACK_TYPE_TEXT;
    }

    @Override
    public int supportsFormat(Format format) throws ExoPlaybackException {
        // Exact match against six sample MIME types; a null MIME type matches none of them,
        // because each literal is the receiver of equals.
        if ("text/plain".equals(format.sampleMimeType) || "application/ttml+xml".equals(format.sampleMimeType) ||
                "application/cea-608".equals(format.sampleMimeType) || "application/dvbsubs".equals(format.sampleMimeType) ||
                "application/x-mp4-vtt".equals(format.sampleMimeType) || "text/vtt".equals(format.sampleMimeType)) {
            return FORMAT_HANDLED;
        }
        return FORMAT_UNSUPPORTED_TYPE;
    }

    @Override
    public int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException {
        // Switching between different MIME types within one track is not supported.
        return ADAPTIVE_NOT_SUPPORTED;
    }

}
