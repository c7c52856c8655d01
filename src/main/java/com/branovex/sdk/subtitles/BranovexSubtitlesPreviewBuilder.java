package com.branovex.sdk.subtitles;

import androidx.annotation.NonNull;

import com.branovex.android.subtitles.SubtitlesPreview;
import com.branovex.android.subtitles.SubtitlesPreviewBuilder;

/**
 * Makes the SDK's subtitle previews with this plugin's parser and view.
 */
class BranovexSubtitlesPreviewBuilder implements SubtitlesPreviewBuilder {

    @NonNull
    @Override
    public SubtitlesPreview create() {
        return new BranovexSubtitlesPreview();
    }
}
