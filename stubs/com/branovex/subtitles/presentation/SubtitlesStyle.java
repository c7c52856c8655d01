// Player SDK stand-in, written from the plugin's calls: the subtitle style, here only its four margins in pixels.
package com.branovex.subtitles.presentation;

import android.content.Context;

import androidx.annotation.NonNull;

public final class SubtitlesStyle {

    public int topMargin;
    public int bottomMargin;
    public int leftMargin;
    public int rightMargin;

    public static final class Builder {
        private final SubtitlesStyle style = new SubtitlesStyle();

        @NonNull
        public static Builder create(@NonNull SubtitlesStyle style) {
            return new Builder().topMargin(style.topMargin).bottomMargin(style.bottomMargin)
                    .leftMargin(style.leftMargin).rightMargin(style.rightMargin);
        }

        /** Starts from the defaults, no margins; the stand-in has no system style to follow. */
        @NonNull
        public static Builder create(@NonNull Context context, boolean useDefaults) {
            return new Builder();
        }

        @NonNull
        public Builder topMargin(int margin) {
            style.topMargin = margin;
            return this;
        }

        @NonNull
        public Builder bottomMargin(int margin) {
            style.bottomMargin = margin;
            return this;
        }

        @NonNull
        public Builder leftMargin(int margin) {
            style.leftMargin = margin;
            return this;
        }

        @NonNull
        public Builder rightMargin(int margin) {
            style.rightMargin = margin;
            return this;
        }

        @NonNull
        public SubtitlesStyle get() {
            return style;
        }
    }
}
