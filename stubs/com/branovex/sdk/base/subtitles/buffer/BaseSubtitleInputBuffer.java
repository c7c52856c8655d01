// Stand-in for the subtitle library's input buffer: the fields that the renderer writes.
package com.branovex.sdk.base.subtitles.buffer;

import java.nio.ByteBuffer;

public class BaseSubtitleInputBuffer {
    public CryptoInfo cryptoInfo;
    public ByteBuffer data;
    public ByteBuffer supplementalData;
    public long subsampleOffsetUs;
    public int[] subsamples;
    public long timeUs;
    public boolean waitingForKeys;
    public int flags;

    public void clear() {
        cryptoInfo = null;
        data = null;
        supplementalData = null;
        subsampleOffsetUs = 0;
        subsamples = null;
        timeUs = 0;
        waitingForKeys = false;
        flags = 0;
    }

    public void addFlag(int flag) {
        flags |= flag;
    }

    public void flip() {
        data.flip();
    }
}
