/*
 * Serves a subtitle as parallel arrays: cue i shows from timesUs[i] until the next time in the
 * array, and a null cue marks a gap.
 */
package subtitle;

import com.google.android.exoplayer2.util.Util;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

public final class CueTimeline implements Subtitle {
    public final Cue[] cues;
    public final long[] timesUs;

    public CueTimeline(Cue[] cues, long[] times) {
        this.cues = cues;
        this.timesUs = times;
    }

    @Override // Subtitle
    public List<Cue> getCues(long timeUs) {
        // The floor search finds the last time at or before timeUs; for times {0, 2000000} and
        // timeUs 1500000 it returns 0, and before the first time it returns -1, giving no cues.
        int index = Util.binarySearchFloor(this.timesUs, timeUs, true, false);
        return (index == -1 || this.cues[index] == null) ? Collections.emptyList() : Collections.singletonList(this.cues[index]);
    }

    @Override // Subtitle
    public int getEventTimeCount() {
        return this.timesUs.length;
    }

    @Override // Subtitle
    public int getNextEventTimeIndex(long timeUs) {
        // Ceil search finds the first time strictly after timeUs; past the last time it yields the
        // array length, mapped to -1.
        int index = Util.binarySearchCeil(this.timesUs, timeUs, false, false);
        if (index >= this.timesUs.length) {
            return -1;
        }
        return index;
    }

    @Override // Subtitle
    public long getEventTime(int index) {
        Assertions.checkArgument(index >= 0);
        Assertions.checkArgument(index < this.timesUs.length);
        return this.timesUs[index];
    }
}
