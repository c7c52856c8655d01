/*
 * Checks the subtitles plugin end to end under Robolectric, through the SDK's player controller,
 * player view and preview builder. Playback time is moved by idling the main looper's clock
 * relative to playStartMs. The parser's own HandlerThread is idled by waitForParser, so that
 * parsed cues reach the view before it is drawn. Each draw goes into a RecordingCanvas, which
 * keeps the strings drawn and where the last one went, and the tests compare those against the cue
 * times in VTT.
 */
package com.branovex.sdk.subtitles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.CLLibraryLoader;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerControllerPlugin;
import com.branovex.android.player.PlayerView;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.subtitles.SubtitlesPreview;
import com.branovex.sdk.base.subtitles.SubtitlesView;
import com.branovex.subtitles.presentation.SubtitlesStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubtitlesPluginTest {

    /**
     * The NOTE block and the cue identifier "1" must never show up in drawn text. The first cue
     * spans 500 to 1500 ms and the second 2000 to 3000 ms, so at 1000 ms only the first is drawn,
     * at 1700 ms nothing is, and at 2500 ms both lines of the second are.
     */
    private static final String VTT = "WEBVTT\n\nNOTE not shown\n\n1\n00:00.500 --> 00:01.500\nFirst cue\n\n"
            + "00:02.000 --> 00:03.000 align:center\nSecond cue\ntwo lines\n";
    private static final List<String> FIRST = List.of("First cue");
    private static final List<String> NONE = List.of();

    // The SDK's registry is static and outlives each test: the plugin is registered once per run.
    private static SubtitlesPlugin plugin;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reset to a fresh temporary file in setUp; aTrackUrlWithoutASlashIsRead replaces it with a
     * bare file name.
     */
    private String vttPath;
    /**
     * Uptime at playback position 0, the base that drawnAt adds positions to; the seek test moves
     * it back so positions keep matching the controller's clock.
     */
    private long playStartMs;

    @Before
    public void setUp() throws IOException {
        // Later tests find plugin set, so each registry list keeps exactly one entry whatever
        // order the tests run in.
        if (plugin == null) {
            plugin = new SubtitlesPlugin();
            PlayerSDK.register(plugin);
        }
        // A new file per test, in the default temporary directory, so a test that changes vttPath
        // leaves the others alone.
        File file = File.createTempFile("subtitles", ".vtt");
        Files.writeString(file.toPath(), VTT);
        vttPath = file.getPath();
    }

    @Test
    public void registerAddsThePartsToTheSdk() {
        // One entry in each list, since registration happens once per run.
        assertEquals(1, PlayerSDK.PLAYER_CONTROLLER_PLUGINS.size());
        assertEquals(1, PlayerSDK.TRACK_RENDERER_PLUGINS.size());
        assertEquals(1, PlayerSDK.PLAYER_VIEW_PLUGINS.size());
        assertEquals(List.of("subtitlebaseplugin"), CLLibraryLoader.LIBRARIES);
        assertTrue(PlayerSDK.SUBTITLE_PREVIEW_BUILDER instanceof BranovexSubtitlesPreviewBuilder);
    }

    @Test
    public void playerViewDrawsTheActiveCueAndSeeksBack() throws Exception {
        PlayerView playerView = laidOutPlayerView();
        PlayerController controller = playerView.getPlayerController();
        SubtitlesView view = controller.getComponentView(SubtitlesPlugin.SUBTITLES_VIEW_ID);
        openAndPlay(controller);

        RecordingCanvas first = drawnAt(view, 1000);
        assertEquals(FIRST, first.texts);
        // Centred in the video view's width.
        assertEquals(320f, first.x, 0.01f);
        assertEquals(NONE, drawnAt(view, 1700).texts);
        // The test expects the cue's last line to be drawn before its first.
        assertEquals(List.of("two lines", "Second cue"), drawnAt(view, 2500).texts);

        controller.seekTo(1000);
        // Puts position 0 at 1000 ms before now, so drawnAt(view, 1050) below means 50 ms after
        // the seek.
        playStartMs = SystemClock.uptimeMillis() - 1000;
        // Lets the render loop deliver the sample again, and the parser read it, from the new
        // position.
        idleFor(10);
        waitForParser();
        assertEquals(FIRST, drawnAt(view, 1050).texts);

        controller.release();
        // After release the view draws no cue.
        assertEquals(NONE, drawn(view).texts);
    }

    @Test
    public void aTrackUrlWithoutASlashIsRead() throws Exception {
        // Created in the working directory, so getName gives a path with no slash in it;
        // deleteOnExit is needed because this is not the temporary directory.
        File file = File.createTempFile("subtitles", ".vtt", new File("").getAbsoluteFile());
        file.deleteOnExit();
        Files.writeString(file.toPath(), VTT);
        vttPath = file.getName();
        PlayerController controller = laidOutPlayerView().getPlayerController();
        openAndPlay(controller);
        assertEquals(FIRST, drawnAt(controller.getComponentView(SubtitlesPlugin.SUBTITLES_VIEW_ID), 1000).texts);
        controller.release();
    }

    @Test
    public void boundAndScannedViewsTakeOverTheDrawing() throws Exception {
        // A controller with no PlayerView, so the subtitles view can come only from the wrapper or
        // from the scan.
        PlayerController controller = new PlayerController(context);
        openAndPlay(controller);

        SubtitleViewWrapper wrapper = new SubtitleViewWrapper(context);
        wrapper.bindToPlayerController(controller);
        // Set by hand because nothing lays the wrapper out.
        wrapper.setMeasuredVideoDimensions(640, 360);
        SubtitlesView bound = wrapper.getSubtitlesView();
        assertEquals(FIRST, drawnAt(bound, 1000).texts);
        // Unbinding must leave the bound view drawing nothing.
        wrapper.unbindFromPlayerController();
        assertEquals(NONE, drawn(bound).texts);

        FrameLayout appLayout = new FrameLayout(context);
        SubtitlesView appView = new SubtitlesView(context);
        appView.setId(SubtitlesPlugin.SUBTITLES_VIEW_ID);
        appView.setMeasuredVideoDimensions(640, 360);
        appLayout.addView(appView);
        // The scan finds appView by its id and makes it the controller's subtitles view; 1200 ms
        // is still inside the first cue.
        controller.scanComponentViews(appLayout);
        assertEquals(FIRST, drawnAt(appView, 1200).texts);
        controller.release();
    }

    @Test
    public void marginsAndStylesMoveTheText() throws Exception {
        PlayerView playerView = laidOutPlayerView();
        PlayerController controller = playerView.getPlayerController();
        SubtitlesView view = controller.getComponentView(SubtitlesPlugin.SUBTITLES_VIEW_ID);
        openAndPlay(controller);
        // Baseline y of the first cue with no margins or style.
        float y = drawnAt(view, 1000).y;

        playerView.getComponent(SubtitlesViewComponentImpl.class).setSubtitlesMargins(0, 50, 0, 0);
        // A margin of 50 in the second argument lifts the text by 50 px.
        assertEquals(y - 50, drawn(view).y, 0.01f);

        controller.setSubtitlesStyle(SubtitlesStyle.Builder.create(context, true).leftMargin(100).get());
        RecordingCanvas styled = drawn(view);
        // With the style set, y goes back to the baseline, and x is centred in the width left
        // after the 100 px left margin: 100 + (640 - 100) / 2 = 370.
        assertEquals(y, styled.y, 0.01f);
        assertEquals(370f, styled.x, 0.01f);
        controller.release();
    }

    @Test
    public void onlyTheSixMimeTypesAreHandledWhileEnabled() throws Exception {
        // Each of these types must open without throwing; each controller is released so its
        // render loop stops.
        for (String type : new String[]{"text/plain", "application/ttml+xml", "application/cea-608",
                "application/dvbsubs", "application/x-mp4-vtt", "text/vtt"}) {
            PlayerController controller = new PlayerController(context);
            controller.open(new SubtitleTrack(vttPath, type));
            controller.release();
        }
        PlayerController controller = new PlayerController(context);
        assertThrows(BranovexPlayerException.class, () -> controller.open(new SubtitleTrack(vttPath, "application/x-subrip")));
        // An unlisted type and a null type both give no renderer.
        assertThrows(BranovexPlayerException.class, () -> controller.open(new SubtitleTrack(vttPath, null)));

        // plugin is shared by every test, so the finally block turns it back on whatever the
        // asserts do.
        plugin.setEnabled(false);
        try {
            assertThrows(BranovexPlayerException.class, () -> controller.open(new SubtitleTrack(vttPath, "text/vtt")));
            // While disabled, a new PlayerView gets no subtitles view component.
            assertNull(new PlayerView(context).getComponent(SubtitlesViewComponentImpl.class));
        } finally {
            plugin.setEnabled(true);
        }
    }

    @Test
    public void previewDrawsItsTextOnceLaidOutAndKeepsItOnInvalidText() {
        SubtitlesPreview preview = PlayerSDK.SUBTITLE_PREVIEW_BUILDER.create();
        preview.setText("WEBVTT\n\n00:00.000 --> 00:05.000\nPreview text\n");
        View view = preview.getView(context);
        // The preview view is only laid out, never measured, and must still draw its text.
        view.layout(0, 0, 640, 360);
        assertEquals(List.of("Preview text"), drawn(view).texts);

        // The timing lacks milliseconds, which WebVTT requires, so this text is invalid and the
        // earlier text must stay.
        preview.setText("WEBVTT\n\n00:00 --> 00:05.000\nBad timing\n");
        assertEquals(List.of("Preview text"), drawn(view).texts);
    }

    @Test
    public void createRendererNeedsTheControllersComponent() {
        // A copy of the static list, put back in finally so later tests still find the controller
        // plugin.
        List<PlayerControllerPlugin> plugins = new ArrayList<>(PlayerSDK.PLAYER_CONTROLLER_PLUGINS);
        PlayerSDK.PLAYER_CONTROLLER_PLUGINS.clear();
        try {
            PlayerController controller = new PlayerController(context);
            IllegalStateException e = assertThrows(IllegalStateException.class,
                    () -> controller.open(new SubtitleTrack(vttPath, "text/vtt")));
            // With no controller plugin the controller has no SubtitlesPluginComponent, and
            // creating the renderer fails with this message.
            assertEquals("SubtitlesPluginComponent not found in PlayerController", e.getMessage());
        } finally {
            PlayerSDK.PLAYER_CONTROLLER_PLUGINS.addAll(plugins);
        }
    }

    @Test
    public void cloneByteBufferKeepsPositionLimitAndOrder() {
        ByteBuffer original = ByteBuffer.allocateDirect(16).order(ByteOrder.LITTLE_ENDIAN);
        // Putting three bytes moves the position to 3; the limit is then set to 8, so the clone
        // must keep 3 and 8 and the byte 3 at index 2.
        original.put(new byte[]{1, 2, 3}).limit(8);
        ByteBuffer clone = SubtitlesTrackRenderer.cloneByteBuffer(original);
        assertEquals(3, clone.position());
        assertEquals(8, clone.limit());
        assertEquals(ByteOrder.LITTLE_ENDIAN, clone.order());
        assertTrue(clone.isDirect());
        assertEquals(3, clone.get(2));
        // A null buffer gives null rather than an exception.
        assertNull(SubtitlesTrackRenderer.cloneByteBuffer(null));
    }

    /**
     * Measured and laid out at exactly 640 x 360, so the views inside have sizes and a centred cue
     * lands at x = 320; SubtitlesExample uses this as well.
     */
    static PlayerView laidOutPlayerView() {
        PlayerView playerView = new PlayerView(RuntimeEnvironment.getApplication());
        playerView.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        playerView.layout(0, 0, 640, 360);
        return playerView;
    }

    /** Plays until the sample is read and parsed. */
    private void openAndPlay(PlayerController controller) throws Exception {
        controller.open(new SubtitleTrack(vttPath, "text/vtt"));
        playStartMs = SystemClock.uptimeMillis();
        controller.play();
        // Lets the render loop run for 20 ms so the renderer reads the sample and hands it to the
        // parser thread; waitForParser then runs the parse.
        idleFor(20);
        waitForParser();
    }

    static void idleFor(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due in that time,
        // including the render loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs what is queued on the renderer's parser thread, named in onEnabled. */
    static void waitForParser() {
        // Threads are found by their name; when none is alive, nothing is idled.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && "textParser".equals(thread.getName()) && thread.isAlive()) {
                // Runs only what is already queued, once.
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
    }

    private RecordingCanvas drawnAt(View view, long positionMs) {
        // For example, with playStartMs 5000, uptime now 5020 and a position of 1000, this idles
        // for 980 ms.
        idleFor(playStartMs + positionMs - SystemClock.uptimeMillis());
        return drawn(view);
    }

    private static RecordingCanvas drawn(View view) {
        RecordingCanvas canvas = new RecordingCanvas();
        // Only drawText is overridden, so the canvas records text alone; other drawing goes to
        // Canvas as usual.
        view.draw(canvas);
        return canvas;
    }

    /** Keeps the text that a view draws, and where the last line went. */
    private static final class RecordingCanvas extends Canvas {
        /**
         * Filled in call order, so a cue of two lines gives two entries.
         */
        final List<String> texts = new ArrayList<>();
        float x;
        float y;

        @Override
        public void drawText(@NonNull String text, float x, float y, @NonNull Paint paint) {
            texts.add(text);
            // Overwritten on each call, so x and y belong to the last line drawn.
            this.x = x;
            this.y = y;
        }
    }
}
