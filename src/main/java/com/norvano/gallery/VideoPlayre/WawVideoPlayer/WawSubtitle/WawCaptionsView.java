package com.norvano.gallery.VideoPlayre.WawVideoPlayer.WawSubtitle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the caption line that covers the player's current position. Captions are read from
 * SubRip (.srt) files, from a local path or from a URL.
 */
public class WawCaptionsView extends AppCompatTextView {

    public enum CaptionsType {
        SUBRIP
    }

    public static class CaptionLine {
        public final long start;
        public final long end;
        public final String text;

        public CaptionLine(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    public interface CaptionsLoadListener {
        /**
         * @param line the line of the file where parsing failed, or 0 when the file could not be
         *             read at all
         */
        void onCaptionsLoadError(Exception e, String source, int line);
    }

    /** "00:00:01,000 --> 00:00:04,000", optionally followed by position settings. */
    private static final Pattern TIMING = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3}).*");

    public CaptionsType captionsType = CaptionsType.SUBRIP;

    public TreeMap<Long, CaptionLine> captions;

    public CaptionsLoadListener captionsLoadListener;

    private CaptionLine shown;

    public WawCaptionsView(Context context) {
        super(context);
    }

    public WawCaptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WawCaptionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Reads a .srt file. A file that can't be read or parsed is reported to the listener and
     * gives no captions.
     */
    public TreeMap<Long, CaptionLine> readCaptions(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return parse(in);
        } catch (IOException | ParseException e) {
            reportError(e, path);
            return new TreeMap<>();
        }
    }

    /** Downloads and parses the captions on a background thread, then shows them. */
    public void loadCaptionsFromUrl(final URL url) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = url.openStream()) {
                final TreeMap<Long, CaptionLine> loaded = parse(in);
                main.post(() -> {
                    captions = loaded;
                    shown = null;
                });
            } catch (final IOException | ParseException e) {
                main.post(() -> reportError(e, url.toString()));
            }
        }, "captions-loader").start();
    }

    /** Shows the line whose start..end covers the position, or nothing. */
    public void showCaptionAt(long positionMs) {
        CaptionLine line = null;
        if (captions != null) {
            Map.Entry<Long, CaptionLine> entry = captions.floorEntry(positionMs);
            if (entry != null && positionMs <= entry.getValue().end) {
                line = entry.getValue();
            }
        }
        if (line != shown) {
            shown = line;
            setText(line == null ? null : line.text);
        }
    }

    private void reportError(Exception e, String source) {
        if (captionsLoadListener != null) {
            captionsLoadListener.onCaptionsLoadError(e, source,
                    e instanceof ParseException ? ((ParseException) e).getErrorOffset() : 0);
        }
    }

    /**
     * SubRip: blocks separated by blank lines, each an index line, a timing line and one or more
     * text lines. CRLF line ends and a UTF-8 byte order mark are accepted.
     */
    static TreeMap<Long, CaptionLine> parse(InputStream in) throws IOException, ParseException {
        TreeMap<Long, CaptionLine> result = new TreeMap<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        int lineNumber = 0;
        long start = -1;
        long end = -1;
        StringBuilder text = null;
        while ((line = reader.readLine()) != null) {
            lineNumber++;
            if (lineNumber == 1 && line.startsWith("\uFEFF")) {
                line = line.substring(1);
            }
            line = line.trim();
            if (text != null) {
                // Inside a block: text lines until a blank line.
                if (line.isEmpty()) {
                    result.put(start, new CaptionLine(start, end, text.toString()));
                    text = null;
                } else {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(line);
                }
                continue;
            }
            if (line.isEmpty() || line.matches("\\d+")) {
                continue;
            }
            Matcher m = TIMING.matcher(line);
            if (!m.matches()) {
                throw new ParseException("Expected a timing line at line " + lineNumber + ": " + line, lineNumber);
            }
            start = millis(m, 1);
            end = millis(m, 5);
            text = new StringBuilder();
        }
        if (text != null) {
            result.put(start, new CaptionLine(start, end, text.toString()));
        }
        return result;
    }

    private static long millis(Matcher m, int group) {
        String fraction = (m.group(group + 3) + "00").substring(0, 3);
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(fraction);
    }
}
