/*
 * Subtitle with exactly one event, at time 0. Before that time getCues returns no cues. From time
 * 0 onward it returns the stored list, which is empty for EMPTY and for the no-argument
 * constructor.
 */
package app.subtitle;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.util.Assertions;

public final class SubtitleCues implements Subtitle {

  public static final SubtitleCues EMPTY = new SubtitleCues();

  public final List<Cue> cues;

  public SubtitleCues() {
    cues = Collections.emptyList();
  }

  public SubtitleCues(Cue cue) {
    cues = Collections.singletonList(cue);
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // Before 0 the only event (index 0) is still ahead; from 0 on no event remains, signalled by
    // -1.
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public long getEventTime(int index) {
    Assertions.checkArgument(index == 0);
    return 0;
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    return timeUs >= 0 ? cues : Collections.<Cue>emptyList();
  }
}
