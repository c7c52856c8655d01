// Stand-in for ExoPlayer's SampleStream. A read leaves buffer.data's position at the end of the sample.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

public interface SampleStream {
    int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired);
}
