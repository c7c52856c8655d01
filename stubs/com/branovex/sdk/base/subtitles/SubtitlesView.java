// Stand-in for the subtitle library's view: draws the text of the cues that its parser helper has
// active, centred, from the bottom of the video area up.
package com.branovex.sdk.base.subtitles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branovex.subtitles.presentation.SubtitlesStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubtitlesView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    @Nullable
    private SubtitleParserHelper helper;
    @Nullable
    private ImagePool imagePool;
    @NonNull
    private SubtitlesStyle style;
    private int videoWidth;
    private int videoHeight;
    private List<String> cues = Collections.emptyList();

    public SubtitlesView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // A dark shadow keeps white text readable on light video.
        paint.setShadowLayer(3, 1, 1, Color.BLACK);
        onStyleChange(null);
    }

    public void setJNIHelper(@Nullable SubtitleParserHelper helper) {
        this.helper = helper;
        cues = Collections.emptyList();
    }

    public void setImagePool(@Nullable ImagePool imagePool) {
        this.imagePool = imagePool;
    }

    public void setMeasuredVideoDimensions(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        invalidate();
    }

    public void onStyleChange(@Nullable SubtitlesStyle style) {
        // The defaults are made here once, not on each draw.
        this.style = style != null ? style : SubtitlesStyle.Builder.create(getContext(), true).get();
        invalidate();
    }

    public void update(long positionUs) {
        List<String> active = helper == null ? Collections.emptyList() : helper.activeCues(positionUs);
        if (!active.equals(cues)) {
            cues = active;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        List<String> lines = new ArrayList<>();
        for (String cue : cues) {
            Collections.addAll(lines, cue.split("\n"));
        }
        paint.setTextSize(videoHeight / 15f);
        float x = style.leftMargin + (videoWidth - style.leftMargin - style.rightMargin) / 2f;
        float y = videoHeight - style.bottomMargin - paint.descent();
        for (int i = lines.size() - 1; i >= 0 && y + paint.ascent() >= style.topMargin; i--) {
            canvas.drawText(lines.get(i), x, y, paint);
            y -= paint.getFontSpacing();
        }
    }
}
