/*
 * A transparent FrameLayout that hosts a SubtitlesView for a PlayerController.
 * bindToPlayerController creates the view, adds it as a child and registers it under
 * SubtitlesPlugin.SUBTITLES_VIEW_ID, which is how the subtitles track renderer finds its drawing
 * surface. unbindFromPlayerController removes and unregisters it. Between those calls the view and
 * controller fields are null, so the dimension setter does nothing and getSubtitlesView returns
 * null.
 */
package com.branovex.sdk.subtitles;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.branovex.android.player.PlayerController;
import com.branovex.sdk.base.subtitles.SubtitlesView;

public class SubtitleViewWrapper extends FrameLayout {

    private PlayerController playerController;
    private SubtitlesView view;

    public SubtitleViewWrapper(Context context) {
        super(context);
        init();
    }

    public SubtitleViewWrapper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubtitleViewWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SubtitleViewWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Subtitle view has always a transparent background.
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Each call creates a new SubtitlesView from the controller's context, not the wrapper's.
     */
    public void bindToPlayerController(@NonNull PlayerController playerController) {
        this.playerController = playerController;
        view = new SubtitlesView(playerController.getContext());
        addView(view);
        // Let the player controller know that we are now hosting a SubtitlesView
        playerController.setComponentView(SubtitlesPlugin.SUBTITLES_VIEW_ID, view);
    }

    /**
     * Call only after bindToPlayerController, because it uses the stored controller to unregister
     * the view.
     */
    public void unbindFromPlayerController() {
        removeView(view);
        // Let the player controller know that we are not hosting a ComponentView anymore
        playerController.unsetComponentView(SubtitlesPlugin.SUBTITLES_VIEW_ID);
        view = null;
        playerController = null;
    }

    /**
     * Forwards the video size so cues are laid out over the video area; ignored while unbound.
     */
    public void setMeasuredVideoDimensions(int videoWidth, int videoHeight) {
        if (view != null) {
            view.setMeasuredVideoDimensions(videoWidth, videoHeight);
        }
    }

    @Nullable
    public SubtitlesView getSubtitlesView() {
        return view;
    }
}
