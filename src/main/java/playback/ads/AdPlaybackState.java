package playback.ads;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Assertions;

import java.util.Arrays;

/** Represents ad group times and the ads within each ad group. */
public final class AdPlaybackState {

  /** Empty ads state. */
  public static final AdPlaybackState NONE = new AdPlaybackState();

  /**
   * The constructor sets this to C.TIME_UNSET; equals and hashCode include it.
   */
  public final long contentDurationUs;

  public final int adGroupCount;
  /** The times of ad groups, in microseconds. */
  public final long[] adGroupTimesUs;
  /** The ad groups. */
  public final AdGroup[] adGroups;
  /** The ad resume position, in microseconds. */
  public final long adResumePositionUs;

  /** Creates a state with an empty ad group at each of the given times. */
  public AdPlaybackState(long... adGroupTimesUs) {
    // No arguments give zero ad groups, as in NONE.
    adGroupCount = adGroupTimesUs.length;
    // Copies the caller's array, so changing it afterwards does not alter this state.
    this.adGroupTimesUs = Arrays.copyOf(adGroupTimesUs, adGroupCount);
    adGroups = new AdGroup[adGroupCount];
    for (int i = 0; i < adGroupCount; i++) {
      adGroups[i] = new AdGroup();
    }
    adResumePositionUs = 0;
    contentDurationUs = C.TIME_UNSET;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    AdPlaybackState other = (AdPlaybackState) obj;
    return adGroupCount == other.adGroupCount
        && adResumePositionUs == other.adResumePositionUs
        && contentDurationUs == other.contentDurationUs
        && Arrays.equals(adGroupTimesUs, other.adGroupTimesUs)
        && Arrays.equals(adGroups, other.adGroups);
  }

  @Override
  public int hashCode() {
    int result = adGroupCount;
    // The long-to-int casts keep only the low 32 bits. Equal states still hash equally, which is
    // all hashCode must guarantee.
    result = 31 * result + (int) adResumePositionUs;
    result = 31 * result + (int) contentDurationUs;
    result = 31 * result + Arrays.hashCode(adGroupTimesUs);
    // Arrays.hashCode and Arrays.equals on adGroups call AdGroup.hashCode and AdGroup.equals, so
    // the two stay consistent.
    result = 31 * result + Arrays.hashCode(adGroups);
    return result;
  }
    /** Represents a group of ads, with the number of ads, URIs and states. */
    public static final class AdGroup {
        /** The number of ads in the ad group; -1 when not set. */
        public final int count;
        /** The state for each ad in the ad group. */
        public final int[] states;
        /** The durations of each ad in the ad group, in microseconds. */
        public final long[] durationsUs;
        /** The URI for each ad in the ad group. */
        public final Uri[] uris;

        /**
         * Creates a group with count -1 (not set) and empty states, URIs and durations.
         */
        public AdGroup() {
            long[] durationsUs = new long[0];
            int[] states = new int[0];
            Uri[] uris = new Uri[0];
            Assertions.checkArgument(states.length == uris.length);
            this.count = -1;
            this.states = states;
            this.uris = uris;
            this.durationsUs = durationsUs;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            AdGroup adGroup = (AdGroup) obj;
            return count == adGroup.count
                    && Arrays.equals(uris, adGroup.uris)
                    && Arrays.equals(states, adGroup.states)
                    && Arrays.equals(durationsUs, adGroup.durationsUs);
        }

        @Override
        public int hashCode() {
            int result = count;
            result = 31 * result + Arrays.hashCode(uris);
            result = 31 * result + Arrays.hashCode(states);
            result = 31 * result + Arrays.hashCode(durationsUs);
            return result;
        }

        /** Returns true if the count is not set or an ad with state 0 or 1 remains within the count. */
        public boolean hasUnplayedAds() {
            // A group whose count is not set always reports unplayed ads, even with no states.
            // nextAdIndexAfter(-1) scans from index 0.
            return count == -1 || nextAdIndexAfter(-1) < count;
        }

        /**
         * Returns the index of the first ad after {@code startIndexExclusive} whose state is 0 or 1,
         * or the number of states if there is none.
         */
        public int nextAdIndexAfter(int startIndexExclusive) {
            // Example: states {2, 0} with start -1 gives 1, and states {2, 3} gives 2, the length.
            int i = startIndexExclusive + 1;
            for (; i < states.length; i++) {
                if (states[i] == 0 || states[i] == 1) {
                    return i;
                }
            }
            // If the start is already at or past the last index, this returns startIndexExclusive
            // + 1. For 2 states and start 5, that is 6.
            return i;
        }
    }
}
