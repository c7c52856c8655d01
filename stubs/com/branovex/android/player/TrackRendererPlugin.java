// Player SDK stand-in, written from the plugin's calls: builds track renderers.
package com.branovex.android.player;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RendererCapabilities;

public interface TrackRendererPlugin {

    @NonNull
    TrackRendererBuilder create();

    enum Type {
        Video, Audio, Subtitle
    }

    interface TrackRendererBuilder {
        boolean isTypeSupported(@NonNull Type type, @Nullable DrmConfiguration drmConfiguration);

        boolean isDefault();

        @Nullable
        RendererCapabilities getRendererCapabilities(@NonNull Context context, @NonNull Type type, @Nullable DrmConfiguration drmConfiguration);

        @Nullable
        TrackRendererContainer createRenderer(@NonNull Type type, @NonNull PlayerController playerController, @Nullable DrmConfiguration drmConfiguration) throws BranovexPlayerException;
    }

    final class TrackRendererContainer {
        @NonNull
        public final Renderer renderer;
        @Nullable
        public final Object extra;

        public TrackRendererContainer(@NonNull Renderer renderer, @Nullable Object extra) {
            this.renderer = renderer;
            this.extra = extra;
        }
    }
}
