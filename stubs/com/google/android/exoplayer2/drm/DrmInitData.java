// Stand-in for ExoPlayer's DrmInitData: the members that the subtitle renderer copies.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public final class DrmInitData {
    public final String schemeType;
    public final int schemeDataCount;
    private final SchemeData[] schemeDatas;

    public DrmInitData(String schemeType, SchemeData... schemeDatas) {
        this.schemeType = schemeType;
        // Keeps the given array as it is, in its order. ExoPlayer's DrmInitData copies the scheme
        // data and sorts it.
        this.schemeDatas = schemeDatas;
        schemeDataCount = schemeDatas.length;
    }

    public SchemeData get(int index) {
        return schemeDatas[index];
    }

    public static final class SchemeData {
        private final UUID uuid;
        public final String licenseServerUrl;
        public final String mimeType;
        public final byte[] data;
        public final byte[][] keyIds;

        public SchemeData(UUID uuid, String licenseServerUrl, String mimeType, byte[] data, byte[][] keyIds) {
            this.uuid = uuid;
            this.licenseServerUrl = licenseServerUrl;
            this.mimeType = mimeType;
            this.data = data;
            this.keyIds = keyIds;
        }

        public UUID getUuid() {
            return uuid;
        }
    }
}
