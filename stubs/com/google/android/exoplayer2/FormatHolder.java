// Stand-in for ExoPlayer's FormatHolder.
package com.google.android.exoplayer2;

public final class FormatHolder {
    public Format format;
}
