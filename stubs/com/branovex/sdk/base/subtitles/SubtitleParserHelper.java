// Stand-in for the subtitle library's native parser helper, in Java. It reads WebVTT only: other
// sample types are skipped with a warning.
package com.branovex.sdk.base.subtitles;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.branovex.logutils.Log;
import com.branovex.sdk.base.subtitles.buffer.BaseSubtitleInputBuffer;
import com.branovex.sdk.base.subtitles.utilities.SubtitleFormat;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubtitleParserHelper {

    private static final String TAG = "SubtitleParserHelper";
    private static final String TIMESTAMP = "((?:\\d+:)?\\d{2}:\\d{2}\\.\\d{3})";
    private static final Pattern TIMING = Pattern.compile(TIMESTAMP + "[ \\t]+-->[ \\t]+" + TIMESTAMP + "(?:[ \\t].*)?");

    private final Handler handler;
    private final ImagePool imagePool = new ImagePool();
    private final List<BaseSubtitleInputBuffer> pool = Arrays.asList(
            new BaseSubtitleInputBuffer(), new BaseSubtitleInputBuffer(), new BaseSubtitleInputBuffer());
    private final List<BaseSubtitleInputBuffer> free = new ArrayList<>(pool);
    // Written on the looper's thread and read by the view on the main thread: guarded by this.
    private final List<Cue> cues = new ArrayList<>();
    // Counts flushes, so that work queued before one is dropped.
    private int generation;
    private SubtitleFormat format;

    public SubtitleParserHelper(@NonNull Looper looper, @Nullable Handler callback) {
        handler = new Handler(looper);
    }

    /** Parses at once and replaces the cues; throws on an invalid text and keeps the cues. */
    public synchronized void initializeWithWebvtt(String text) {
        List<Cue> parsed = parseWebvtt(text, 0);
        cues.clear();
        cues.addAll(parsed);
    }

    public synchronized void setFormat(SubtitleFormat format) {
        this.format = format;
    }

    @Nullable
    public synchronized BaseSubtitleInputBuffer dequeueInputBuffer() {
        return free.isEmpty() ? null : free.remove(free.size() - 1);
    }

    public synchronized void enqueueInputBuffer(@NonNull BaseSubtitleInputBuffer buffer, String baseUrl, boolean unused) {
        final int queuedGeneration = generation;
        handler.post(() -> {
            synchronized (this) {
                if (queuedGeneration != generation) {
                    // A flush freed the buffer already.
                    return;
                }
                if (format != null && "text/vtt".equals(format.sampleMimeType)) {
                    ByteBuffer data = buffer.data.duplicate();
                    data.position(0);
                    byte[] bytes = new byte[data.limit()];
                    data.get(bytes);
                    try {
                        cues.addAll(parseWebvtt(new String(bytes, StandardCharsets.UTF_8), buffer.timeUs));
                    } catch (IllegalArgumentException e) {
                        Log.w(TAG, "Sample dropped: " + e.getMessage());
                    }
                } else {
                    Log.w(TAG, "Only text/vtt is read, sample skipped");
                }
                free.add(buffer);
            }
        });
    }

    public synchronized void updatePlayerPosition(long positionUs) {
        cues.removeIf(cue -> cue.endUs <= positionUs);
    }

    public synchronized void flush() {
        handler.removeCallbacksAndMessages(null);
        generation++;
        cues.clear();
        free.clear();
        free.addAll(pool);
    }

    public void disposeWhenReady() {
        handler.post(this::flush);
    }

    @NonNull
    public ImagePool imagePool() {
        return imagePool;
    }

    /** The text of each cue that is active at the position, in start order. */
    @NonNull
    synchronized List<String> activeCues(long positionUs) {
        List<String> active = new ArrayList<>();
        for (Cue cue : cues) {
            if (cue.startUs <= positionUs && positionUs < cue.endUs) {
                active.add(cue.text);
            }
        }
        return active;
    }

    private static List<Cue> parseWebvtt(String text, long offsetUs) {
        if (text == null || !text.startsWith("WEBVTT")) {
            throw new IllegalArgumentException("Not a WebVTT text");
        }
        List<Cue> parsed = new ArrayList<>();
        String[] blocks = text.replace("\r\n", "\n").split("\n\\s*\n");
        // The first block is the header.
        for (int b = 1; b < blocks.length; b++) {
            String[] lines = blocks[b].split("\n");
            if (lines[0].startsWith("NOTE")) {
                continue;
            }
            // The timing line may follow a cue identifier.
            int timingLine = lines[0].contains("-->") || lines.length == 1 ? 0 : 1;
            Matcher matcher = TIMING.matcher(lines[timingLine].trim());
            if (!matcher.matches()) {
                throw new IllegalArgumentException("Malformed cue timing: " + lines[timingLine]);
            }
            String cueText = String.join("\n", Arrays.copyOfRange(lines, timingLine + 1, lines.length));
            parsed.add(new Cue(offsetUs + toUs(matcher.group(1)), offsetUs + toUs(matcher.group(2)), cueText));
        }
        return parsed;
    }

    private static long toUs(String timestamp) {
        String[] parts = timestamp.split("[:.]");
        long seconds = 0;
        for (int i = 0; i < parts.length - 1; i++) {
            seconds = seconds * 60 + Long.parseLong(parts[i]);
        }
        return (seconds * 1000 + Long.parseLong(parts[parts.length - 1])) * 1000;
    }

    private static final class Cue {
        final long startUs;
        final long endUs;
        final String text;

        Cue(long startUs, long endUs, String text) {
            this.startUs = startUs;
            this.endUs = endUs;
            this.text = text;
        }
    }
}
