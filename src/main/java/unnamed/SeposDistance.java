/*
 * Lists the selectable sepos spacings plus an external option, each with a stored id, a distance
 * and a label string resource. Labels come from that resource, with the formatted distance filled
 * in when it is positive. The companion maps stored ids back to entries and lists the ones offered
 * for selection.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.ArraysKt;

import android.content.Context;

import java.util.Arrays;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import java.util.List;

public enum SeposDistance {
    /**
     * Ids are not contiguous (0, 1, 3, 4, 6), and fromId matches on them rather than on the
     * ordinal. A distance of -1 marks entries without a fixed spacing.
     */
    NO_SEPOS(0, -1.0f, R.string.staticSeposZero),
    SEPOS_DISTANCE_25(1, 0.25f, R.string.staticSeposDistance),
    SEPOS_DISTANCE_1(3, 1.0f, R.string.staticSeposDistance),
    SEPOS_DISTANCE_2(4, 2.0f, R.string.staticSeposDistance),
    EXTERNAL(6, -1.0f, R.string.seposSensor);

    public static final Companion Companion = new Companion(null);
    public final int typeId;
    public final float distance;
    public final int seposNameRes;

    SeposDistance(int id, float distance, int seposNameRes) {
        this.typeId = id;
        this.distance = distance;
        this.seposNameRes = seposNameRes;
    }

    public final String getName(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return formatName(context, this.distance);
    }

    /**
     * Uses this entry's label with whatever distance is passed, so a caller can show a value other
     * than the entry's own.
     */
    public final String formatName(Context context, float distance) {
        Intrinsics.checkNotNullParameter(context, "context");
        final String result;
        // For a positive distance, the resource text is a format pattern and the formatted
        // distance is its only argument. Otherwise the resource is fetched with an empty string
        // argument.
        if (distance > 0.0f) {
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String name = context.getString(this.seposNameRes);
            Intrinsics.checkNotNullExpressionValue(name, "context.getString(seposNameRes)");
            Object[] format = new Object[] {
                    MeasurementFormatter.getInstance().formatWithUnit(Float.valueOf(distance), false, true)
            };
            result = String.format(name, Arrays.copyOf(format, format.length));
            Intrinsics.checkNotNullExpressionValue(result, "format(format, *args)");
        } else {
            result = context.getString(this.seposNameRes, "");
            Intrinsics.checkNotNullExpressionValue(result, "{\n            context.ge…posNameRes, \"\")\n        }");
        }
        return result;
    }

    public final int getId() {
        return this.typeId;
    }

    public final float getDistance() {
        return this.distance;
    }

    public final static class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Null or an unknown id falls back to NO_SEPOS; for example, 3 gives SEPOS_DISTANCE_1 and
         * 2 gives NO_SEPOS.
         */
        public final SeposDistance fromId(Integer id) {
            if (id != null) {
                int value = id.intValue();
                for (SeposDistance entry : SeposDistance.values()) {
                    if (entry.getId() == value) {
                        return entry;
                    }
                }
            }
            return SeposDistance.NO_SEPOS;
        }

        public final List<SeposDistance> getSelectable() {
            // Works on a mutable copy, so removing EXTERNAL leaves values() untouched; the result
            // holds the other four entries in declaration order.
            List<SeposDistance> m = ArraysKt.toMutableList(SeposDistance.values());
            m.remove(SeposDistance.EXTERNAL);
            return CollectionsKt.toList(m);
        }

        public Companion() {
        }
    }
}
