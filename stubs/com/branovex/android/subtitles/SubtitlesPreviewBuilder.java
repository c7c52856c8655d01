// Player SDK stand-in, written from the plugin's calls: makes subtitle previews.
package com.branovex.android.subtitles;

import androidx.annotation.NonNull;

public interface SubtitlesPreviewBuilder {
    @NonNull
    SubtitlesPreview create();
}
