// Stand-in for ExoPlayer's Format: the fields that the subtitle renderer reads, with one constructor.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.drm.DrmInitData;

import java.util.Collections;
import java.util.List;

public final class Format {
    public static final int NO_VALUE = -1;
    public static final long OFFSET_SAMPLE_RELATIVE = Long.MAX_VALUE;

    public final String id;
    /**
     * From here on, the fields hold fixed values in this stub. An ExoPlayer Format carries
     * whatever it was built with.
     */
    public final String label = null;
    public final int selectionFlags = 0;
    public final int roleFlags = 0;
    public final int bitrate = NO_VALUE;
    public final String codecs = null;
    public final String containerMimeType = null;
    public final String sampleMimeType;
    public final List<byte[]> initializationData = Collections.emptyList();
    public final DrmInitData drmInitData;
    public final String language;
    public final String originalLanguage = null;
    public final int accessibilityChannel = NO_VALUE;
    public final long subsampleOffsetUs = OFFSET_SAMPLE_RELATIVE;

    public Format(String id, String sampleMimeType, String language, DrmInitData drmInitData) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.language = language;
        this.drmInitData = drmInitData;
    }
}
