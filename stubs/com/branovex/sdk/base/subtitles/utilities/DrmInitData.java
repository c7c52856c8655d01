// Stand-in for the subtitle library's DrmInitData: keeps what it is given.
package com.branovex.sdk.base.subtitles.utilities;

import java.util.UUID;

public class DrmInitData {
    public final String schemeType;
    public final SchemeData[] schemeDatas;

    public DrmInitData(String schemeType, SchemeData... schemeDatas) {
        this.schemeType = schemeType;
        this.schemeDatas = schemeDatas;
    }

    public static class SchemeData {
        public final UUID uuid;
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
    }
}
