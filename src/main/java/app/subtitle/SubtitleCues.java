package app.subtitle;

import java.util.Collections;
import java.util.List;

import text.Cue;
import text.Subtitle;
import util.Assertions;

/**
 * Holds at most one cue, shown from time 0 onward, with a single event time of 0.
 */
public final class SubtitleCues implements Subtitle {

  public static final SubtitleCues EMPTY = new SubtitleCues();

  public final List<Cue> cues;

  public SubtitleCues() {
    cues = Collections.emptyList();
  }

  public SubtitleCues(Cue subtitle) {
    cues = Collections.singletonList(subtitle);
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

  @Override
  public int getIndexForTime(long timeUs) {
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public long getTimeUs(int index) {
    Assertions.checkArgument(index == 0);
    return 0;
  }

  @Override
  public List<Cue> getCuesAtTime(long timeUs) {
    // Before time 0 nothing is shown.
    return timeUs >= 0 ? cues : Collections.<Cue>emptyList();
  }
}
