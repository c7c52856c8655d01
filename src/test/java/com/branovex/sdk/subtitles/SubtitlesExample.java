package com.branovex.sdk.subtitles;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.PlayerView;
import com.branovex.android.player.models.SubtitleTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * Plays a WebVTT file as an app would and writes what the player view shows at each position:
 * mvn -q test -Dtest=SubtitlesExample -Dvtt=FILE -Dat=MS,MS,... (positions in increasing order)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubtitlesExample {

    @Test
    public void play() throws Exception {
        PlayerSDK.register(new SubtitlesPlugin());
        PlayerView playerView = new PlayerView(RuntimeEnvironment.getApplication());
        playerView.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        playerView.layout(0, 0, 640, 360);
        String vtt = new File(System.getProperty("vtt", "src/test/resources/example.vtt")).getAbsolutePath();
        playerView.getPlayerController().open(new SubtitleTrack(vtt, "text/vtt"));
        long startMs = SystemClock.uptimeMillis();
        playerView.getPlayerController().play();
        // The parser works on its own thread: wait for it once the sample is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        SubtitlesPluginTest.waitForParser();
        new File("target/example").mkdirs();
        for (String at : System.getProperty("at", "1000,3000,5000").split(",")) {
            long positionMs = Long.parseLong(at.trim());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, startMs + positionMs - SystemClock.uptimeMillis())));
            Bitmap bitmap = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.BLACK);
            playerView.draw(canvas);
            File png = new File("target/example/subtitles-" + positionMs + ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(png.getPath());
        }
        playerView.getPlayerController().release();
    }
}
