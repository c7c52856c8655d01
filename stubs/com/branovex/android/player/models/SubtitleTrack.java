// Player SDK stand-in, written from the plugin's calls: a side-loaded subtitle track.
package com.branovex.android.player.models;

public class SubtitleTrack {

    private final String url;
    private final String mimeType;

    public SubtitleTrack(String url, String mimeType) {
        this.url = url;
        this.mimeType = mimeType;
    }

    public String getUrl() {
        return url;
    }

    public String getMimeType() {
        return mimeType;
    }
}
