package com.branovex.sdk.subtitles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.PlayerView;
import com.branovex.android.player.models.SubtitleTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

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
        PlayerView playerView = SubtitlesPluginTest.laidOutPlayerView();
        String vtt = new File(System.getProperty("vtt", "src/test/resources/example.vtt")).getAbsolutePath();
        playerView.getPlayerController().open(new SubtitleTrack(vtt, "text/vtt"));
        long startMs = SystemClock.uptimeMillis();
        playerView.getPlayerController().play();
        // The parser works on its own thread: wait for it once the sample is read.
        SubtitlesPluginTest.idleFor(20);
        SubtitlesPluginTest.waitForParser();
        new File("target/example").mkdirs();
        for (String at : System.getProperty("at", "1000,3000,5000").split(",")) {
            long positionMs = Long.parseLong(at.trim());
            SubtitlesPluginTest.idleFor(Math.max(0, startMs + positionMs - SystemClock.uptimeMillis()));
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
