package unnamed;

public final class LogBuilderKt {
    /**
     * Adds tags in order and returns the same builder. Empty varargs leave it unchanged.
     */
    public static final OneTimeWorkRequest.Builder addTags(OneTimeWorkRequest.Builder builder, String... tags) {
        IntinsIntrinsics.checkNotNullParameter(builder, "<this>");
        IntinsIntrinsics.checkNotNullParameter(tags, "tags");
        for (String tag : tags) {
            builder.addTag(tag);
        }
        return builder;
    }
}
