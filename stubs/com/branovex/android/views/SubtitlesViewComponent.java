// Player SDK stand-in, written from the plugin's calls: the base of a player view component that shows one view.
package com.branovex.android.views;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branovex.android.player.PlayerView;
import com.branovex.android.player.PlayerViewPlugin;

public abstract class SubtitlesViewComponent<T extends View> implements PlayerViewPlugin.PlayerViewComponent {

    @Nullable
    private T view;

    public abstract int getViewElevation();

    protected abstract int getViewId();

    @Nullable
    protected abstract T createView(@NonNull PlayerView playerView);

    protected abstract void attachView(@NonNull PlayerView playerView, @NonNull T view);

    @Nullable
    public T getView() {
        return view;
    }

    @Override
    public void onCreate(@NonNull PlayerView playerView) {
        view = createView(playerView);
        if (view != null) {
            view.setId(getViewId());
            view.setElevation(getViewElevation());
            attachView(playerView, view);
            playerView.getPlayerController().setComponentView(getViewId(), view);
        }
    }
}
