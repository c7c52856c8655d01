// Player SDK stand-in, written from the plugin's calls: the controller of one player. It plays one side-loaded
// subtitle track, read whole from a local file as one sample, by the main looper's clock.
package com.branovex.android.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.subtitles.SubtitlesStyleObserver;
import com.branovex.subtitles.presentation.SubtitlesStyle;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerController {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Class, PlayerControllerPlugin.Component> components = new HashMap<>();
    private final Map<Integer, View> componentViews = new HashMap<>();
    private final Runnable renderLoop = this::renderLoop;
    private SubtitlesStyle subtitlesStyle;
    private SubtitleTrack subtitleTrack;
    private Renderer renderer;
    private Format format;
    private byte[] sample;
    private int samplesRead;
    // The uptime at position 0.
    private long startUptimeMs;
    // Where play() starts: 0, or the position of a seek before it.
    private long startPositionMs;

    public PlayerController(@NonNull Context context) {
        this.context = context;
        for (PlayerControllerPlugin plugin : PlayerSDK.PLAYER_CONTROLLER_PLUGINS) {
            PlayerControllerPlugin.Component component = plugin.create(this);
            if (component != null) {
                components.put(component.id(), component);
            }
        }
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    @NonNull
    public Handler getMainHandler() {
        return mainHandler;
    }

    @Nullable
    public <T> T getComponent(@NonNull Class<T> id) {
        return id.cast(components.get(id));
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends View> T getComponentView(int id) {
        return (T) componentViews.get(id);
    }

    public void setComponentView(int id, @NonNull View view) {
        componentViews.put(id, view);
        componentViewsChanged();
    }

    public void unsetComponentView(int id) {
        componentViews.remove(id);
        componentViewsChanged();
    }

    /** Sets the component views that the listeners find under root. */
    public void scanComponentViews(@NonNull ViewGroup root) {
        for (PlayerControllerPlugin.ComponentViewListener listener : listeners()) {
            for (Pair<Integer, View> found : listener.scanComponentViews(root)) {
                setComponentView(found.first, found.second);
            }
        }
    }

    private void componentViewsChanged() {
        for (PlayerControllerPlugin.ComponentViewListener listener : listeners()) {
            listener.onComponentViewsChanged(this);
        }
    }

    private List<PlayerControllerPlugin.ComponentViewListener> listeners() {
        List<PlayerControllerPlugin.ComponentViewListener> listeners = new ArrayList<>();
        for (PlayerControllerPlugin.Component component : components.values()) {
            if (component instanceof VisualComponentProxy && ((VisualComponentProxy) component).getComponentViewListener() != null) {
                listeners.add(((VisualComponentProxy) component).getComponentViewListener());
            }
        }
        return listeners;
    }

    @Nullable
    public SubtitlesStyle getSubtitlesStyle() {
        return subtitlesStyle;
    }

    public void setSubtitlesStyle(@Nullable SubtitlesStyle style) {
        subtitlesStyle = style;
        if (renderer instanceof SubtitlesStyleObserver) {
            ((SubtitlesStyleObserver) renderer).onStyleChange(style);
        }
    }

    @Nullable
    public SubtitleTrack getSubtitleTrack() {
        return subtitleTrack;
    }

    /** Builds the renderer of the default plugin that handles the track's MIME type and enables it at 0. */
    public void open(@NonNull SubtitleTrack track) throws Exception {
        format = new Format(track.getUrl(), track.getMimeType(), null, null);
        TrackRendererPlugin.TrackRendererBuilder chosen = null;
        for (TrackRendererPlugin plugin : PlayerSDK.TRACK_RENDERER_PLUGINS) {
            TrackRendererPlugin.TrackRendererBuilder builder = plugin.create();
            RendererCapabilities capabilities = builder.isTypeSupported(TrackRendererPlugin.Type.Subtitle, null)
                    ? builder.getRendererCapabilities(context, TrackRendererPlugin.Type.Subtitle, null) : null;
            if (capabilities != null && capabilities.supportsFormat(format) == RendererCapabilities.FORMAT_HANDLED
                    && (chosen == null || builder.isDefault() && !chosen.isDefault())) {
                chosen = builder;
            }
        }
        if (chosen == null) {
            throw new BranovexPlayerException("No subtitle renderer for " + track.getMimeType());
        }
        sample = Files.readAllBytes(Paths.get(track.getUrl()));
        subtitleTrack = track;
        renderer = chosen.createRenderer(TrackRendererPlugin.Type.Subtitle, this, null).renderer;
        samplesRead = 0;
        startPositionMs = 0;
        renderer.enable(new Format[]{format}, this::readData, 0);
    }

    private int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        if (formatRequired) {
            formatHolder.format = format;
            return C.RESULT_FORMAT_READ;
        }
        if (samplesRead++ == 0) {
            buffer.data = ByteBuffer.allocate(sample.length).put(sample);
            buffer.timeUs = 0;
            buffer.flags = C.BUFFER_FLAG_KEY_FRAME;
        } else {
            buffer.flags = C.BUFFER_FLAG_END_OF_STREAM;
        }
        return C.RESULT_BUFFER_READ;
    }

    public void play() {
        renderer.start();
        startUptimeMs = SystemClock.uptimeMillis() - startPositionMs;
        mainHandler.post(renderLoop);
    }

    private void renderLoop() {
        try {
            renderer.render((SystemClock.uptimeMillis() - startUptimeMs) * 1000, SystemClock.elapsedRealtime() * 1000);
        } catch (ExoPlaybackException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.postDelayed(renderLoop, 10);
    }

    /** Delivers the sample again from the new position. */
    public void seekTo(long positionMs) throws ExoPlaybackException {
        startPositionMs = positionMs;
        startUptimeMs = SystemClock.uptimeMillis() - positionMs;
        samplesRead = 0;
        renderer.resetPosition(positionMs * 1000);
    }

    public void release() {
        mainHandler.removeCallbacks(renderLoop);
        if (renderer != null) {
            renderer.stop();
            renderer.disable();
            renderer = null;
        }
    }
}
