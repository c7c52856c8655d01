/*
 * Adds a subtitles overlay to a player view and keeps it sized to the video. The view is built
 * from the player's context, added to the player's root view, and a listener on the video view
 * passes each new layout size to it. The component returns an id only while the plugin is enabled.
 * The player view is stored when the view is attached, so margin changes made before attachment
 * are ignored.
 */
package com.branovex.sdk.subtitles;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branovex.android.player.IPlayerView;
import com.branovex.android.player.PlayerView;
import com.branovex.android.views.SubtitlesViewComponent;
import com.branovex.sdk.base.subtitles.SubtitlesView;
import com.branovex.subtitles.presentation.SubtitlesStyle;

/**
 * Provide interaction between a {@link SubtitlesView} and a {@link PlayerView}.
 *
 * @exclude
 */

public class SubtitlesViewComponentImpl extends SubtitlesViewComponent<SubtitlesView> {

    private static final String TAG = "SubtitlesPlugin";
    @NonNull
    private final SubtitlesPlugin subtitlesPlugin;
    /**
     * Stays null until attachView runs, which is why setSubtitlesMargins checks it before touching
     * the controller.
     */
    @Nullable
    private IPlayerView playerView;

    SubtitlesViewComponentImpl(@NonNull SubtitlesPlugin subtitlesPlugin) {
        this.subtitlesPlugin = subtitlesPlugin;
    }

    @Override
    public int getViewElevation() {
        return 0;
    }

    @Override
    @Nullable
    public Class id() {
        // we provide the class only if the corresponding plugin is enabled
        if (subtitlesPlugin.isEnabled()) {
            return SubtitlesViewComponentImpl.class;
        } else {
            return null;
        }
    }

    @Override
    protected int getViewId() {
        return SubtitlesPlugin.SUBTITLES_VIEW_ID;
    }

    @Nullable
    @Override
    protected SubtitlesView createView(@NonNull PlayerView playerView) {
        return new SubtitlesView(playerView.getContext());
    }

    @Override
    protected void attachView(@NonNull PlayerView playerView, @NonNull SubtitlesView view) {
        this.playerView = playerView;
        playerView.getRootView().addView(view);
        // The video view's layout bounds, not the root view's, decide the subtitles area, so the
        // listener goes on the video view.
        playerView.getVideoView().addOnLayoutChangeListener(new VideoLayoutChangeListener());
    }

    public void setSubtitlesMargins(int top, int bottom, int left, int right) {

        if (getView() != null && playerView != null) {
            // Starting from the current style keeps its other settings and replaces only the
            // margins. With no style set, a default builder is made from the root view's context.
            final SubtitlesStyle subtitlesStyle = playerView.getPlayerController().getSubtitlesStyle();
            final SubtitlesStyle.Builder builder;
            if (subtitlesStyle != null) {
                builder = SubtitlesStyle.Builder.create(subtitlesStyle);

            } else {
                builder = SubtitlesStyle.Builder.create(playerView.getRootView().getContext(), true);
            }

            playerView.getPlayerController().setSubtitlesStyle(builder
                    .topMargin(top)
                    .bottomMargin(bottom)
                    .leftMargin(left)
                    .rightMargin(right)
                    .get());
        }
    }

    private final class VideoLayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            if (getView() != null) {
                // Size comes from the new bounds: left 0 and right 1920 give a width of 1920.
                getView().setMeasuredVideoDimensions(right - left, bottom - top);
            }
        }
    }
}
