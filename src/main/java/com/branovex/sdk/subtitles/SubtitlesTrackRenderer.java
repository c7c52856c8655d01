/*
 * An ExoPlayer renderer that feeds subtitle samples to a SubtitleParserHelper and draws the result
 * through a SubtitlesView. onEnabled starts a parser thread and helper and attaches both to the
 * view, and onStreamChanged passes the track format to the helper. render draws the current
 * position, then reads at most one sample, copies it into a buffer taken from the helper and
 * queues it with the track's base URL. onDisabled detaches the view, disposes the helper and stops
 * the thread. The view can be swapped at any time through the component-view callbacks, and
 * setView keeps the helper attached to whichever view is current.
 */
package com.branovex.sdk.subtitles;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerControllerPlugin;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.subtitles.SubtitlesStyleObserver;
import com.branovex.android.utils.ViewScanner;
import com.branovex.logutils.Log;
import com.branovex.sdk.base.subtitles.SubtitleParserHelper;
import com.branovex.sdk.base.subtitles.SubtitlesView;
import com.branovex.sdk.base.subtitles.buffer.BaseSubtitleInputBuffer;
import com.branovex.sdk.base.subtitles.buffer.CryptoInfo;
import com.branovex.sdk.base.subtitles.utilities.DrmInitData;
import com.branovex.sdk.base.subtitles.utilities.SubtitleFormat;
import com.branovex.subtitles.presentation.SubtitlesStyle;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;

import java.nio.ByteBuffer;
import java.util.Collection;

class SubtitlesTrackRenderer extends BaseRenderer implements Handler.Callback,
        SubtitlesStyleObserver, PlayerControllerPlugin.ComponentViewListener {

    /**
     * Renderer capabilities for text tracks.
     */
    @NonNull
    public static RendererCapabilities RENDERER_CAPABILITIES = new SubtitlesRendererCapabilities();
    private static final String TAG = "SubtitlesTrackRenderer";

    /**
     * Set only between onEnabled and onDisabled.
     */
    private SubtitleParserHelper parserHelper;
    @NonNull
    private final Handler textRendererHandler;
    @NonNull
    private final PlayerController playerController;
    /**
     * True between onEnabled and onDisabled; tells setView whether a new view should get the
     * helper now or wait for onEnabled.
     */
    private boolean enabled;
    /**
     * Set once an end-of-stream sample is read. After that, render stops reading and stops
     * updating the helper's position until a position reset.
     */
    private boolean inputStreamEnded;
    private HandlerThread parserThread;
    /**
     * Taken from the helper and kept across render calls until a sample is read into it, so a call
     * that reads nothing, or reads only a format, does not take another buffer.
     */
    @Nullable
    private BaseSubtitleInputBuffer subtitleInputBuffer;
    private final FormatHolder formatHolder;

    @Nullable
    private SubtitlesView view;
    /**
     * Set by onStreamChanged so that the next read asks for the format first; cleared once the
     * format has been read.
     */
    private boolean shouldReadFormat = false;

    public SubtitlesTrackRenderer(@NonNull SubtitlesView view, @NonNull Looper textRendererLooper, @NonNull PlayerController playerController) {
        super(C.TRACK_TYPE_TEXT);
        this.view = view;
        this.textRendererHandler = new Handler(textRendererLooper, this);
        this.playerController = playerController;
        formatHolder = new FormatHolder();
        enabled = false;
    }

    @Override
    public final int supportsFormat(Format mediaFormat) throws ExoPlaybackException {
        return RENDERER_CAPABILITIES.supportsFormat(mediaFormat);
    }

    @Override
    public int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException {
        return RENDERER_CAPABILITIES.supportsMixedMimeTypeAdaptation();
    }

    @Override
    protected void onStreamChanged(Format[] formats, long startPositionUs) throws ExoPlaybackException {
        // Set parser format
        if (parserHelper != null) {
            shouldReadFormat = true;
            // Only the first format is used. When enabling, ExoPlayer calls onEnabled before
            // onStreamChanged, so the helper normally exists at this point.
            Format f = formats[0];
            DrmInitData subtitleDrmInitData = null;
            if (f.drmInitData != null) {
                // Each ExoPlayer scheme entry is copied field by field into the parser's own
                // DrmInitData type; a format with no DRM data passes null.
                DrmInitData.SchemeData[] schemeDatas = new DrmInitData.SchemeData[f.drmInitData.schemeDataCount];
                for (int i = 0; i < f.drmInitData.schemeDataCount; i++) {
                    schemeDatas[i] = new DrmInitData.SchemeData(f.drmInitData.get(i).getUuid(), f.drmInitData.get(i).licenseServerUrl,
                            f.drmInitData.get(i).mimeType, f.drmInitData.get(i).data, f.drmInitData.get(i).keyIds);
                }
                subtitleDrmInitData = new DrmInitData(f.drmInitData.schemeType, schemeDatas);
            }
            SubtitleFormat subFormat = SubtitleFormat.createTextSampleSubtitleFormat(f.id, f.label,
                    f.selectionFlags, f.roleFlags, f.bitrate, f.codecs, f.containerMimeType, f.sampleMimeType,
                    f.initializationData, subtitleDrmInitData, f.language, f.originalLanguage, f.accessibilityChannel);
            parserHelper.setFormat(subFormat);
        }
    }

    @Override
    protected void onEnabled(boolean mayRenderStartOfStream) throws ExoPlaybackException {
        super.onEnabled(mayRenderStartOfStream);
        // Spawn thread for parser
        parserThread = new HandlerThread("textParser");
        // The thread is started before the helper is built because the helper runs on its looper;
        // every enable creates a new thread.
        parserThread.start();
        parserHelper = new SubtitleParserHelper(parserThread.getLooper(), textRendererHandler);
        enabled = true;
        if (view != null) {
            view.setJNIHelper(parserHelper);
            view.setImagePool(parserHelper.imagePool());
        }
    }

    private void setView(@Nullable SubtitlesView newView) {
        // When the view is the same one, nothing is detached or reattached, so repeated callbacks
        // do nothing.
        if (view == newView) {
            // Nothing to do
            return;
        }

        if (enabled) {
            // The old view loses the helper and the image pool, then gets a redraw; postInvalidate
            // can request it from any thread.
            if (view != null) {
                view.setJNIHelper(null);
                view.setImagePool(null);
                view.postInvalidate();
            }
            view = newView;
            if (view != null) {
                view.setJNIHelper(parserHelper);
                view.setImagePool(parserHelper.imagePool());
            }
        } else {
            view = newView;
        }
    }

    @Override
    protected void onDisabled() {
        if (view != null) {
            view.setJNIHelper(null);
            view.setImagePool(null);
            view.postInvalidate();
        }
        enabled = false;
        // The helper is released and the reference is dropped, so a later enable builds a fresh
        // one.
        parserHelper.disposeWhenReady();
        parserHelper = null;
        subtitleInputBuffer = null;
        // quitSafely exists from API 18 and lets messages already queued for the parser run; older
        // releases fall back to quit, which drops them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            parserThread.quitSafely();
        } else {
            parserThread.quit();
        }
        parserThread = null;
        super.onDisabled();
    }

    @Override
    protected void onPositionReset(long timeUs, boolean joining) throws ExoPlaybackException {
        // After a seek, the helper is flushed and any held buffer is dropped, so samples from the
        // old position are not parsed.
        inputStreamEnded = false;
        if (parserHelper != null) {
            parserHelper.flush();
            subtitleInputBuffer = null;
        }
    }

    /**
     * Together with isReady this is always true, so subtitles never hold playback in buffering or
     * keep it from ending.
     */
    @Override
    public boolean isEnded() {
        return true;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        // Nothing is drawn or read unless the renderer is in the started state.
        if (getState() != Renderer.STATE_STARTED) {
            return;
        }
        if (view != null) {
            view.update(positionUs);
        } else {
            Log.w(TAG, "No SubtitlesView set to render");
        }

        if (!inputStreamEnded) {
            // When no buffer comes back (null), this call reads nothing and only updates the
            // helper's position.
            if (subtitleInputBuffer == null) {
                subtitleInputBuffer = parserHelper.dequeueInputBuffer();
            }
            if (subtitleInputBuffer != null) {
                subtitleInputBuffer.clear();
                // ExoPlayer reads into its own buffer type, allocated fresh on each call, and the
                // data is then copied into the helper's buffer.
                SubtitleInputBuffer buf = new SubtitleInputBuffer();
                // While shouldReadFormat is true the read returns the format instead of a sample,
                // and the sample is then read on a later call.
                int result = readSource(formatHolder, buf, shouldReadFormat);
                if (result == C.RESULT_FORMAT_READ) {
                    shouldReadFormat = false;
                }

                if (result == C.RESULT_BUFFER_READ) {

                    copyExoDecoderBufferToSubtitleBuffer(buf, subtitleInputBuffer);

                    // Only buffers with data are queued; flip turns the copied bytes into the
                    // readable range.
                    if (subtitleInputBuffer.data != null) {
                        subtitleInputBuffer.subsampleOffsetUs = formatHolder.format.subsampleOffsetUs;
                        subtitleInputBuffer.flip();
                        // Send to parser
                        String url = "";
                        // The parser gets the track URL without its last segment, e.g.
                        // "a/b/subs.vtt" becomes "a/b". With no track, no URL or no slash, it gets "".
                        SubtitleTrack track = playerController.getSubtitleTrack();
                        if (track != null) {
                            url = track.getUrl();
                            if (url != null) {
                                int idx = url.lastIndexOf("/");
                                url = url.substring(0, Math.max(idx, 0));
                            }
                        }
                        if (url == null) {
                            url = "";
                        }
                        parserHelper.enqueueInputBuffer(subtitleInputBuffer, url, true);
                    }

                    if (buf.isEndOfStream()) {
                        inputStreamEnded = true;
                    }

                    // Released so that the next render call takes a fresh buffer from the helper.
                    subtitleInputBuffer = null;
                }
            }

            // Runs on every started call until end of stream, even when no sample was read.
            parserHelper.updatePlayerPosition(positionUs);
        }
    }

    /**
     * Copies crypto info, data, timing and flags from ExoPlayer's buffer into the helper's buffer.
     * Each flag is added separately, and a flag that is not set adds 0. The data and supplemental
     * data are copied into new byte buffers.
     */
    private void copyExoDecoderBufferToSubtitleBuffer(SubtitleInputBuffer fromBuf, BaseSubtitleInputBuffer toBuf) {

        CryptoInfo cryptoInfo = new CryptoInfo();
        cryptoInfo.set(fromBuf.cryptoInfo.numSubSamples,
                fromBuf.cryptoInfo.numBytesOfClearData,
                fromBuf.cryptoInfo.numBytesOfEncryptedData,
                fromBuf.cryptoInfo.key,
                fromBuf.cryptoInfo.iv,
                fromBuf.cryptoInfo.mode,
                fromBuf.cryptoInfo.encryptedBlocks,
                fromBuf.cryptoInfo.clearBlocks,
                fromBuf.cryptoInfo.ecmData);
        toBuf.cryptoInfo = cryptoInfo;
        toBuf.data = cloneByteBuffer(fromBuf.data);
        toBuf.supplementalData = cloneByteBuffer(fromBuf.supplementalData);
        toBuf.subsampleOffsetUs = fromBuf.subsampleOffsetUs;
        toBuf.subsamples = fromBuf.subsamples;
        toBuf.timeUs = fromBuf.timeUs;
        toBuf.addFlag(fromBuf.isDecodeOnly() ? C.BUFFER_FLAG_DECODE_ONLY : 0);
        toBuf.addFlag(fromBuf.isEndOfStream() ? C.BUFFER_FLAG_END_OF_STREAM : 0);
        toBuf.addFlag(fromBuf.isEncrypted() ? C.BUFFER_FLAG_ENCRYPTED : 0);
        toBuf.addFlag(fromBuf.isKeyFrame() ? C.BUFFER_FLAG_KEY_FRAME : 0);
        toBuf.addFlag(fromBuf.hasSupplementalData() ? C.BUFFER_FLAG_HAS_SUPPLEMENTAL_DATA : 0);
        toBuf.waitingForKeys = fromBuf.waitingForKeys;
    }

    /**
     * Copies the bytes from index 0 up to the original's position, then mirrors its position,
     * limit and byte order. For example, 300 bytes written into a 1024-byte buffer give a clone at
     * position 300, which a later flip makes readable as bytes 0 to 300. Returns null for a null
     * input.
     */
    public static ByteBuffer cloneByteBuffer(ByteBuffer original) {
        ByteBuffer clone = null;
        if (original != null) {
            // Create clone with same capacity as original.
            clone = (original.isDirect()) ?
                    ByteBuffer.allocateDirect(original.capacity()) :
                    ByteBuffer.allocate(original.capacity());

            // Create a read-only copy of the original.
            // This allows reading from the original without modifying it.
            ByteBuffer readOnlyCopy = original.asReadOnlyBuffer();

            // Flip and read from the original.
            readOnlyCopy.flip();
            clone.put(readOnlyCopy);
            clone.position(original.position());
            clone.limit(original.limit());
            clone.order(original.order());
        }
        return clone;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onStyleChange(SubtitlesStyle style) {
        if (view != null) {
            view.onStyleChange(style);
        }
    }

    @Override
    public void onComponentViewsChanged(@NonNull PlayerController player) {
        // Called when the controller's component views change. A null lookup result detaches the
        // current view from the helper.
        SubtitlesView newView = player.getComponentView(R.id.presto_branovex_subtitles_view);
        setView(newView);
    }

    @Override
    public Collection<Pair<Integer, View>> scanComponentViews(@NonNull ViewGroup root) {
        // Finds the SubtitlesView instances under the root that carry the subtitles view id.
        return ViewScanner.scanComponentView(root, R.id.presto_branovex_subtitles_view, SubtitlesView.class);
    }

}
