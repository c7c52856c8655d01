// Player SDK stand-in, written from the plugin's calls: the registry of plugins.
package com.branovex.android;

import com.branovex.android.player.PlayerControllerPlugin;
import com.branovex.android.player.PlayerViewPlugin;
import com.branovex.android.player.TrackRendererPlugin;
import com.branovex.android.subtitles.SubtitlesPreviewBuilder;

import java.util.ArrayList;
import java.util.List;

public final class PlayerSDK {

    public static SubtitlesPreviewBuilder SUBTITLE_PREVIEW_BUILDER;

    public static final List<PlayerControllerPlugin> PLAYER_CONTROLLER_PLUGINS = new ArrayList<>();
    public static final List<TrackRendererPlugin> TRACK_RENDERER_PLUGINS = new ArrayList<>();
    public static final List<PlayerViewPlugin> PLAYER_VIEW_PLUGINS = new ArrayList<>();

    public static void register(Plugin plugin) {
        plugin.register();
    }

    public static void register(PlayerControllerPlugin plugin) {
        PLAYER_CONTROLLER_PLUGINS.add(plugin);
    }

    public static void register(TrackRendererPlugin plugin) {
        TRACK_RENDERER_PLUGINS.add(plugin);
    }

    public static void register(PlayerViewPlugin plugin) {
        PLAYER_VIEW_PLUGINS.add(plugin);
    }
}
