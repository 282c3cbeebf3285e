/*
 * Static helpers that read and write the maximum scroll offsets and the source view of an android
 * AccessibilityRecord, passing each call straight through to the record. The outer setters
 * delegate to the nested classes, which make the platform call, so each outer method adds one
 * forwarding step and no logic of its own.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {

    public static class MaxScrollCompat {

        public static int getMaxScrollX(AccessibilityRecord accessibilityRecord) {
            return accessibilityRecord.getMaxScrollX();
        }

        public static int getMaxScrollY(AccessibilityRecord accessibilityRecord) {
            return accessibilityRecord.getMaxScrollY();
        }

        public static void setMaxScrollX(AccessibilityRecord accessibilityRecord, int i) {
            accessibilityRecord.setMaxScrollX(i);
        }

        public static void setMaxScrollY(AccessibilityRecord accessibilityRecord, int i) {
            accessibilityRecord.setMaxScrollY(i);
        }
    }

    public static class SourceCompat {

        /**
         * The int is passed as the virtual descendant id that the platform setSource(View, int)
         * call takes alongside the view.
         */
        public static void setSource(AccessibilityRecord accessibilityRecord, View view, int i) {
            accessibilityRecord.setSource(view, i);
        }
    }

    public static void setMaxScrollX(AccessibilityRecord accessibilityRecord, int i) {
        MaxScrollCompat.setMaxScrollX(accessibilityRecord, i);
    }

    public static void setMaxScrollY(AccessibilityRecord accessibilityRecord, int i) {
        MaxScrollCompat.setMaxScrollY(accessibilityRecord, i);
    }

    public static void setSource(AccessibilityRecord accessibilityRecord, View view, int i) {
        SourceCompat.setSource(accessibilityRecord, view, i);
    }
}
