// Player SDK stand-in, written from the plugin's calls: told of a new subtitle style.
package com.branovex.android.subtitles;

import androidx.annotation.Nullable;

import com.branovex.subtitles.presentation.SubtitlesStyle;

public interface SubtitlesStyleObserver {
    void onStyleChange(@Nullable SubtitlesStyle style);
}
