/*
 * Parses a whole SubRip file into a list of cues, each holding a start and end in milliseconds and
 * HTML-rendered text. showAt picks the cue that covers a playback time and calls setText only when
 * that cue differs from the one held in shown. Loading new cues and removeCaptions both clear
 * shown and the text, so the next showAt always sets its result.
 */
package com.lannerix.iphone.VideoPlayer.Subtitle;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the subtitle cue of the player's current time. Cues come from a SubRip (.srt) file; a Uri
 * without a scheme is taken as a plain file path.
 */
public class Ios_CaptionsView extends TextView {

    /**
     * The parser reads SubRip timing lines whatever value is passed.
     */
    public enum MimeType { SUBRIP }

    // "00:00:01,000 --> 00:00:02,500"
    private static final Pattern TIMING = Pattern.compile(
            "(\\d+):(\\d\\d):(\\d\\d)[,.](\\d{3})\\s*-->\\s*(\\d+):(\\d\\d):(\\d\\d)[,.](\\d{3})");

    private static class Cue {
        long start;
        long end;
        CharSequence text;
    }

    private final ArrayList<Cue> cues = new ArrayList<>();
    /**
     * The cue now on screen, compared by identity in showAt.
     */
    private Cue shown;

    public Ios_CaptionsView(Context context) {
        super(context);
    }

    public Ios_CaptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Reads every cue of the file; the old cues stay if it can't be read. */
    public void setCaptionsSource(Uri source, MimeType type) throws IOException {
        ArrayList<Cue> read = new ArrayList<>();
        // A Uri with no scheme, or a file scheme, is opened by path. Anything else goes through
        // the ContentResolver, whose openInputStream can return null.
        InputStream in = source.getScheme() == null || "file".equals(source.getScheme())
                ? new FileInputStream(source.getPath())
                : getContext().getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            Cue cue = null;
            StringBuilder text = new StringBuilder();
            String line;
            // A timing line starts a new cue and clears the text. A blank line closes the cue.
            // Other lines are joined with <br> only while a cue is open, so the index numbers
            // before timing lines are skipped.
            while ((line = reader.readLine()) != null) {
                Matcher m = TIMING.matcher(line);
                if (m.find()) {
                    cue = new Cue();
                    cue.start = millis(m, 1);
                    cue.end = millis(m, 5);
                    text.setLength(0);
                } else if (line.trim().isEmpty()) {
                    addCue(read, cue, text);
                    cue = null;
                } else if (cue != null) {
                    if (text.length() > 0) {
                        text.append("<br>");
                    }
                    text.append(line);
                }
            }
            // Closes the last cue when the file does not end with a blank line.
            addCue(read, cue, text);
        }
        cues.clear();
        cues.addAll(read);
        shown = null;
        setText("");
    }

    /** Shows the cue that covers the given time (ms), or nothing between cues. */
    public void showAt(long positionMs) {
        Cue now = null;
        for (Cue cue : cues) {
            // End times are exclusive, and the first matching cue wins when cues overlap.
            if (cue.start <= positionMs && positionMs < cue.end) {
                now = cue;
                break;
            }
        }
        // showAt runs about every 100 ms during playback, so the text is only reset when the cue
        // changes.
        if (now != shown) {
            shown = now;
            setText(now == null ? "" : now.text);
        }
    }

    /** Drops the cues, e.g. when the player moves to another file. */
    public void removeCaptions() {
        cues.clear();
        shown = null;
        setText("");
    }

    private static void addCue(ArrayList<Cue> list, Cue cue, StringBuilder text) {
        if (cue != null) {
            // Legacy mode turns the <br> joins into line breaks and renders tags such as <i> in
            // the cue text.
            cue.text = HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY);
            list.add(cue);
        }
    }

    /**
     * Reads four groups starting at the given one. "01:02:03,456" gives ((1*60+2)*60+3)*1000+456 =
     * 3723456 ms.
     */
    private static long millis(Matcher m, int group) {
        return ((Long.parseLong(m.group(group)) * 60 + Long.parseLong(m.group(group + 1))) * 60
                + Long.parseLong(m.group(group + 2))) * 1000 + Long.parseLong(m.group(group + 3));
    }
}
