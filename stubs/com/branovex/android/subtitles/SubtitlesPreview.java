// Player SDK stand-in, written from the plugin's calls: a preview of subtitle text.
package com.branovex.android.subtitles;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branovex.subtitles.presentation.SubtitlesStyle;

public interface SubtitlesPreview {
    @NonNull
    View getView(@NonNull Context context);

    void setText(@NonNull String text);

    void onStyleChange(@Nullable SubtitlesStyle style);
}
