/*
 * Renders a static subtitle preview from a WebVTT string. getView lazily builds one SubtitlesView,
 * and setText, layout size changes and style changes all feed into it. Each text or size change
 * builds a new parser helper from the stored text, attaches it to the view and disposes the helper
 * it replaces, so the view and the helper field stay paired. Text set before the view exists is
 * kept and parsed once the view is first laid out.
 */
package com.branovex.sdk.subtitles;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branovex.android.subtitles.SubtitlesPreview;
import com.branovex.logutils.Log;
import com.branovex.sdk.base.subtitles.ImagePool;
import com.branovex.sdk.base.subtitles.SubtitleParserHelper;
import com.branovex.sdk.base.subtitles.SubtitlesView;
import com.branovex.subtitles.presentation.SubtitlesStyle;

class BranovexSubtitlesPreview implements SubtitlesPreview {

    private static final String TAG = "SubtitlesPreview";

    private SubtitlesView view;
    private SubtitleParserHelper parserHelper;
    private String text;

    @NonNull
    @Override
    public View getView(@NonNull Context context) {
        // Built on the first call only; later calls return the same view whatever context they
        // pass.
        if (view == null) {
            view = new SubtitlesView(context) {
                @Override
                protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                    super.onSizeChanged(w, h, oldw, oldh);
                    // The preview has no video, so the view's own size serves as the video area
                    // that cues are laid out in.
                    this.setMeasuredVideoDimensions(w, h);
                    BranovexSubtitlesPreview.this.updateModel();
                    BranovexSubtitlesPreview.this.view.invalidate();
                }
            };
            view.setImagePool(new ImagePool());
        }
        return view;
    }

    @Override
    public void setText(@NonNull String text) {
        this.text = text;
        // Text will be rendered once layout is ready
        if (view != null) {
            updateModel();
            view.invalidate();
        }
    }

    private void updateModel() {
        if (view == null) {
            return;
        }
        try {
            // A new helper on the main looper, with no handler, is built for every parse instead
            // of reusing the previous one.
            SubtitleParserHelper parserHelper = new SubtitleParserHelper(Looper.getMainLooper(), null);
            parserHelper.initializeWithWebvtt(text);
            // The new helper is attached before the old one is disposed, so the view never points
            // at a disposed helper. If parsing throws, the catch leaves the old helper and the
            // view untouched.
            view.setJNIHelper(parserHelper);
            // The helper that the view no longer uses is disposed.
            if (this.parserHelper != null) {
                this.parserHelper.disposeWhenReady();
            }
            this.parserHelper = parserHelper;

            // Update with the correct presentation time
            view.update(0L);
        } catch (Exception ex) {
            Log.e(TAG, "Error while parsing subtitle:" + ex.getMessage(), ex);
        }
    }

    @Override
    public void onStyleChange(@Nullable SubtitlesStyle style) {
        // Does nothing before getView has created the view.
        if (view != null) {
            view.onStyleChange(style);
            // Update style
            view.invalidate();
        }
    }
}
