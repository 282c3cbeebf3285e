/*
 * Adds each given tag, in order, to a OneTimeWorkRequest builder and returns the same builder for
 * chaining; an empty tag array leaves it unchanged.
 */
package unnamed;

import androidx.work.OneTimeWorkRequest;

import kotlin.jvm.internal.Intrinsics;

public final class LogBuilderKt {
    public static final OneTimeWorkRequest.Builder addTags(OneTimeWorkRequest.Builder builder, String... tags) {
        Intrinsics.checkNotNullParameter(builder, "<this>");
        Intrinsics.checkNotNullParameter(tags, "tags");
        for (String tag : tags) {
            builder.addTag(tag);
        }
        return builder;
    }
}
