// Player SDK stand-in, written from the plugin's calls: the player's view. Its root holds a plain video view and
// the views of the registered view components.
package com.branovex.android.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branovex.android.PlayerSDK;

import java.util.HashMap;
import java.util.Map;

public class PlayerView extends FrameLayout implements IPlayerView {

    private final PlayerController playerController;
    private final FrameLayout rootView;
    private final View videoView;
    private final Map<Class, PlayerViewPlugin.PlayerViewComponent> components = new HashMap<>();

    public PlayerView(@NonNull Context context) {
        super(context);
        playerController = new PlayerController(context);
        rootView = new FrameLayout(context);
        addView(rootView);
        videoView = new View(context);
        rootView.addView(videoView);
        for (PlayerViewPlugin plugin : PlayerSDK.PLAYER_VIEW_PLUGINS) {
            PlayerViewPlugin.PlayerViewComponent component = plugin.create();
            if (component.id() != null) {
                components.put(component.id(), component);
                component.onCreate(this);
            }
        }
    }

    @NonNull
    @Override
    public PlayerController getPlayerController() {
        return playerController;
    }

    @NonNull
    @Override
    public FrameLayout getRootView() {
        return rootView;
    }

    @NonNull
    public View getVideoView() {
        return videoView;
    }

    @Nullable
    public <T> T getComponent(@NonNull Class<T> id) {
        return id.cast(components.get(id));
    }
}
