package subtitle;

import d5.d0_2;

import java.util.Collections;
import java.util.List;

import r4.e_2;

/**
 * Holds one cue per entry of timesUs; cues is read at indices found in timesUs, so it must be at
 * least as long.
 */
public final class CueTimeline implements e_2 {
    public final r4.b_2[] cues;
    public final long[] timesUs;

    public CueTimeline(r4.b_2[] cues, long[] times) {
        this.cues = cues;
        this.timesUs = times;
    }

    @Override // r4.e_2
    public List<r4.b_2> c(long timeUs) {
        int index = d0_2.c(this.timesUs, timeUs, true, false);
        // An index of -1 or a null cue slot gives an empty list, never null.
        return (index == -1 || this.cues[index] == null) ? Collections.emptyList() : Collections.singletonList(this.cues[index]);
    }

    @Override // r4.e_2
    public int d() {
        return this.timesUs.length;
    }

    @Override // r4.e_2
    public int a(long timeUs) {
        int index = d0_2.b(this.timesUs, timeUs, false, false);
        // An index past the last time means there is no later event, which is reported as -1.
        if (index >= this.timesUs.length) {
            return -1;
        }
        return index;
    }

    @Override // r4.e_2
    public long b(int index) {
        d5.e_2.a(index >= 0);
        d5.e_2.a(index < this.timesUs.length);
        return this.timesUs[index];
    }
}
