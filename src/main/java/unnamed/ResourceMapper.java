/*
 * Abstract base holding a lifecycle, a context, an enabled flag and optional primary and secondary
 * ids and texts. resolveTitle and resolveMessage look up a string resource through the context and
 * hand the text to the subclass's convertTitle or convertMessage, which produce the result of type
 * T.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public abstract class ResourceMapper<T> {
    public final androidx.lifecycle.Lifecycle lifeCycle;
    public final Context context;
    public boolean enabled;
    public String secondaryText;
    /**
     * Boxed and null until a setter is called, so callers must allow for no id.
     */
    public Long secondaryId;
    public Long primaryId;
    public String primaryText;

    public ResourceMapper(androidx.lifecycle.Lifecycle lifeCycle, Context context) {
        // Both arguments are checked for null before they are stored; enabled starts as true.
        Intrinsics.checkNotNullParameter(lifeCycle, "lifeCycle");
        Intrinsics.checkNotNullParameter(context, "context");
        this.lifeCycle = lifeCycle;
        this.context = context;
        this.enabled = true;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final Context getContext() {
        return this.context;
    }

    public final androidx.lifecycle.Lifecycle getLifeCycle() {
        return this.lifeCycle;
    }

    public final String getSecondaryText() {
        return this.secondaryText;
    }

    public final Long getSecondaryId() {
        return this.secondaryId;
    }

    public final Long getPrimaryId() {
        return this.primaryId;
    }

    public final String getPrimaryText() {
        return this.primaryText;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * message must be a string resource id; getString throws for an unknown id, and a null result
     * would fail the check before convertMessage runs.
     */
    public final T resolveMessage(int message) {
        String msg = this.context.getString(message);
        Intrinsics.checkNotNullExpressionValue(msg, "context.getString(message)");
        return this.convertMessage(msg);
    }

    /**
     * Turns resolved message text into T; in this class it is reached only through resolveMessage.
     */
    public abstract T convertMessage(String text);

    public final void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public final void setSecondaryId(Long secondaryId) {
        this.secondaryId = secondaryId;
    }

    public final void setPrimaryId(Long primaryId) {
        this.primaryId = primaryId;
    }

    public final T resolveTitle(int title) {
        String t = this.context.getString(title);
        Intrinsics.checkNotNullExpressionValue(t, "context.getString(title)");
        return this.convertTitle(t);
    }

    /**
     * Counterpart of convertMessage for titles, reached through resolveTitle.
     */
    public abstract T convertTitle(String text);

    public final void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }
}
