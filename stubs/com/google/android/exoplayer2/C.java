// Stand-in for ExoPlayer's C: only the constants that the subtitle renderer and the player stand-in use.
package com.google.android.exoplayer2;

public final class C {
    public static final int TRACK_TYPE_TEXT = 3;

    public static final int RESULT_BUFFER_READ = -4;
    public static final int RESULT_FORMAT_READ = -5;

    public static final int BUFFER_FLAG_KEY_FRAME = 1;
    public static final int BUFFER_FLAG_END_OF_STREAM = 4;
    public static final int BUFFER_FLAG_HAS_SUPPLEMENTAL_DATA = 1 << 28;
    public static final int BUFFER_FLAG_ENCRYPTED = 1 << 30;
    public static final int BUFFER_FLAG_DECODE_ONLY = Integer.MIN_VALUE;
}
