// Stand-in for ExoPlayer's DecoderInputBuffer, with its flags held here.
package com.google.android.exoplayer2.decoder;

import com.google.android.exoplayer2.C;

import java.nio.ByteBuffer;

public class DecoderInputBuffer {
    public final CryptoInfo cryptoInfo = new CryptoInfo();
    /**
     * Nothing here allocates data, so it stays null until a caller sets it. ExoPlayer's buffer
     * allocates it in ensureSpaceForWrite.
     */
    public ByteBuffer data;
    public ByteBuffer supplementalData;
    public long timeUs;
    public int[] subsamples;
    public boolean waitingForKeys;
    public int flags;

    public final boolean isDecodeOnly() {
        return (flags & C.BUFFER_FLAG_DECODE_ONLY) != 0;
    }

    public final boolean isEndOfStream() {
        return (flags & C.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    public final boolean isEncrypted() {
        return (flags & C.BUFFER_FLAG_ENCRYPTED) != 0;
    }

    public final boolean isKeyFrame() {
        return (flags & C.BUFFER_FLAG_KEY_FRAME) != 0;
    }

    public final boolean hasSupplementalData() {
        return (flags & C.BUFFER_FLAG_HAS_SUPPLEMENTAL_DATA) != 0;
    }
}
