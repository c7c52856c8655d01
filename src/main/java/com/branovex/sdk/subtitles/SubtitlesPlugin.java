/*
 * Wires native subtitle support into the player SDK. register installs a per-controller component,
 * a track renderer builder, a player view component, a native library and the preview builder.
 * When a subtitle track is set up, the renderer builder looks up the SubtitlesView registered
 * under SUBTITLES_VIEW_ID and the controller's component. It builds a SubtitlesTrackRenderer and
 * makes it the component's view listener, so later view changes reach it. The enabled flag gates
 * the builder, so turning it off stops new subtitle renderers from being offered.
 */
package com.branovex.sdk.subtitles;

import android.content.Context;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.CLLibraryLoader;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerControllerPlugin;
import com.branovex.android.player.PlayerViewPlugin;
import com.branovex.android.player.TrackRendererPlugin;
import com.branovex.android.player.VisualComponentProxy;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.sdk.base.subtitles.SubtitlesView;
import com.google.android.exoplayer2.RendererCapabilities;

public class SubtitlesPlugin extends Plugin {

    private static final String TAG = "SubtitlesPlugin";

    /**
     * Resource id under which the subtitle view is registered with the PlayerController and looked
     * up from it.
     */
    @IdRes
    public static final int SUBTITLES_VIEW_ID = R.id.presto_branovex_subtitles_view;

    /**
     * Read on every type check by the renderer builder; changing it affects later checks only, not
     * renderers already built.
     */
    private boolean enabled = true;


    @Override
    protected void register() {
        PlayerSDK.register(new SubtitlesPlayerControllerPlugin());
        PlayerSDK.register(new SubtitlesTrackRendererPlugin());
        PlayerSDK.register(new SubtitlesPlayerViewPlugin(this));
        CLLibraryLoader.register("subtitlebaseplugin");
        PlayerSDK.SUBTITLE_PREVIEW_BUILDER = new BranovexSubtitlesPreviewBuilder();
    }

    @NonNull
    @Override
    public String getId() {
        return "subtitles-native-cl";
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private static class SubtitlesPlayerControllerPlugin implements PlayerControllerPlugin {
        private SubtitlesPluginComponent subtitlesPluginComponent = null;

        @Nullable
        @Override
        public Component create(PlayerController playerController) {
            subtitlesPluginComponent = new SubtitlesPluginComponent();
            return subtitlesPluginComponent;
        }
    }

    /**
     * Its id is its own class, which is the key that createRenderer passes to getComponent.
     */
    private static class SubtitlesPluginComponent extends VisualComponentProxy{
        @NonNull
        @Override
        public Class id() {
            return SubtitlesPluginComponent.class;
        }
    }

    /**
     * Non-static so the builder can read the enclosing plugin's enabled flag.
     */
    private class SubtitlesTrackRendererPlugin implements TrackRendererPlugin {

        @NonNull
        @Override
        public TrackRendererBuilder create() {
            return new Builder();
        }

        class Builder implements TrackRendererBuilder {

            @Override
            public boolean isTypeSupported(@NonNull Type type, @Nullable DrmConfiguration drmConfiguration) {
                return SubtitlesPlugin.this.isEnabled() && type == Type.Subtitle;
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Nullable
            @Override
            public RendererCapabilities getRendererCapabilities(@NonNull Context context, @NonNull Type type, @Nullable DrmConfiguration drmConfiguration) {
                if (isTypeSupported(type, drmConfiguration)) {
                    return SubtitlesTrackRenderer.RENDERER_CAPABILITIES;
                }
                return null;
            }

            @Nullable
            @Override
            public TrackRendererContainer createRenderer(@NonNull Type type, @NonNull PlayerController playerController, @Nullable DrmConfiguration drmConfiguration) throws BranovexPlayerException {
                if (isTypeSupported(type, drmConfiguration)) {
                    SubtitlesView subtitlesView = playerController.getComponentView(SUBTITLES_VIEW_ID);
                    SubtitlesPluginComponent subtitlesComponent = playerController.getComponent(SubtitlesPluginComponent.class);
                    // The component comes from SubtitlesPlayerControllerPlugin. Without it the
                    // renderer could not be told of view changes, so setup fails with an
                    // exception.
                    if (subtitlesComponent == null) {
                        throw new IllegalStateException("SubtitlesPluginComponent not found in PlayerController");
                    }

                    // The renderer's handler runs on the controller's main looper; the view passed
                    // here may later be replaced through the listener set on the next line.
                    SubtitlesTrackRenderer renderer = new SubtitlesTrackRenderer(subtitlesView, playerController.getMainHandler().getLooper(), playerController);
                    subtitlesComponent.setComponentViewListener(renderer);
                    return new TrackRendererContainer(renderer, null);
                }
                return null;
            }
        }
    }

    private static class SubtitlesPlayerViewPlugin implements PlayerViewPlugin {

        @NonNull
        private SubtitlesPlugin subtitlesPlugin;

        public SubtitlesPlayerViewPlugin(@NonNull SubtitlesPlugin subtitlesPlugin) {
            this.subtitlesPlugin = subtitlesPlugin;
        }

        @NonNull
        @Override
        public PlayerViewComponent create() {
            // A new view component is created on each call, and all of them share this plugin
            // instance.
            return new SubtitlesViewComponentImpl(subtitlesPlugin);
        }

        @Override
        public String toString() {
            return "SubtitleViewComponent";
        }
    }
}
