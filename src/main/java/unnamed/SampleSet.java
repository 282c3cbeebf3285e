package unnamed;

import java.util.List;

/**
 Represents a collection of sensor samples with an associated threshold
 and a flag derived from the active and marked samples.
 */
public class SampleSet {

    /**
     The list of sensor samples represented as `LinkNode` objects.
     */
    public final List<LinkNode> items;

    /**
     The threshold value of this sample set.
     */
    public final float threshold;

    /**
     Flag set by the sequence analysis.
     */
    public boolean gapFound;

    /**
     Constructs a new `SampleSet` with the given sample items and threshold.

     @param items The list of sensor samples to associate with this set.
     @param threshold The threshold applied to this sample set.
     */
    public SampleSet(List<LinkNode> items, float threshold) {
        this.threshold = threshold;
        // The stored list is a copy. The sequence check below reads the list as passed in.
        this.items = new java.util.ArrayList<>(items);
        checkSequence(items);
    }

    /**
     Checks the sequence of sample items. The flag is set when an inactive sample
     follows an active and marked one, and also whenever any sample is active and marked.

     @param items The original list of `LinkNode` samples to check.
     */
    public final void checkSequence(List<LinkNode> items) {
        // Set once any active and marked sample is seen. An empty list leaves gapFound false.
        boolean sensorWasActive = false;
        for (int i = 0; i < items.size(); i++) {
            LinkNode next = items.get(i);
            if (next.isActive() && next.isMarked()) {
                sensorWasActive = true;
            }
            // An active sample, or any sample before the first active and marked one, is skipped.
            if (next.isActive() || !sensorWasActive) {
                continue;
            }
            gapFound = true;
            break;
        }
        if (sensorWasActive) {
            gapFound = true;
        }
    }

    /**
     Returns the threshold associated with this sample set.

     @return The threshold.
     */
    public float getThreshold() {
        return threshold;
    }

    /**
     Returns the list of sensor samples.

     @return A list of `LinkNode` items.
     */
    public List<LinkNode> getItems() {
        return items;
    }

    /**
     Returns whether the sequence analysis set the flag.

     @return True if the flag was set, false otherwise.
     */
    public boolean hasGap() {
        return gapFound;
    }
}
