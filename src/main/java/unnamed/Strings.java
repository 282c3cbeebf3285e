/*
 * These final ids are fixed at compile time. The cancel field reuses the shared common_cancel
 * text, while confirm has its own import_conflict_confirm string.
 */
package unnamed;

/** String resource ids of the import conflict dialog. */
public final class Strings {
    public static final int importConflictHeader = R.string.import_conflict_header;
    public static final int importConflictQuestion = R.string.import_conflict_question;
    public static final int overwriteConfirmTitle = R.string.overwrite_confirm_title;
    public static final int overwriteConfirmMessage = R.string.overwrite_confirm_message;
    public static final int confirm = R.string.import_conflict_confirm;
    public static final int cancel = R.string.common_cancel;
}
