// Stand-in for the subtitle library's SubtitleFormat: keeps what the parser stand-in reads.
package com.branovex.sdk.base.subtitles.utilities;

import java.util.List;

public class SubtitleFormat {
    public final String sampleMimeType;
    public final String language;
    public final DrmInitData drmInitData;

    private SubtitleFormat(String sampleMimeType, String language, DrmInitData drmInitData) {
        this.sampleMimeType = sampleMimeType;
        this.language = language;
        this.drmInitData = drmInitData;
    }

    public static SubtitleFormat createTextSampleSubtitleFormat(String id, String label, int selectionFlags,
            int roleFlags, int bitrate, String codecs, String containerMimeType, String sampleMimeType,
            List<byte[]> initializationData, DrmInitData drmInitData, String language, String originalLanguage,
            int accessibilityChannel) {
        return new SubtitleFormat(sampleMimeType, language, drmInitData);
    }
}
