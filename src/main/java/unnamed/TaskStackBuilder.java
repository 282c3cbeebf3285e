package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Intents are kept in start order, root first and top last.
 */
public final class TaskStackBuilder implements Iterable<Intent> {
    public final ArrayList<Intent> intents = new ArrayList<>();
    public final Context context;

    public TaskStackBuilder(Context context) {
        this.context = context;
    }

    /**
     * Return a new TaskStackBuilder for launching a fresh task stack consisting
     * of a series of activities.
     *
     * @param context The context that will launch the new task stack
     * @return A new TaskStackBuilder
     */
    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    /**
     * Add a new Intent to the task stack. The previous intent added will be the
     * direct parent of this new intent.
     *
     * @param nextIntent The intent to add
     * @return This TaskStackBuilder for method chaining
     */
    public TaskStackBuilder addNextIntent(Intent nextIntent) {
        intents.add(nextIntent);
        return this;
    }

    /**
     * Adds the necessary Intents to the task stack that would be part of
     * the activity stack of the provided Activity according to its
     * parent activity chain, followed by the Activity's parent Intent.
     *
     * @param sourceActivity The source activity used to generate a parent stack
     * @return This TaskStackBuilder for method chaining
     */
    public TaskStackBuilder addParentStack(Activity sourceActivity) {
        Intent parent = null;
        // An activity's own ParentIntentProvider takes precedence; the manifest parent is used
        // when there is no provider or it returns null.
        if (sourceActivity instanceof ParentIntentProvider) {
            parent = ((ParentIntentProvider)sourceActivity).getParentIntent();
        }
        if (parent == null) {
            parent = NavUtils.getParentActivityIntent(sourceActivity);
        }
        if (parent != null) {
            ComponentName target = parent.getComponent();
            // An implicit parent intent is resolved to a component so its own ancestors can be
            // looked up.
            if (target == null) {
                target = parent.resolveActivity(context.getPackageManager());
            }
            // Ancestors go in before the parent itself, so the parent ends up on top.
            addParentStacks(target);
            addNextIntent(parent);
        }
        return this;
    }

    /**
     * Add the activity parent chain as specified by <code>android:parentActivityName</code>
     * attributes of AndroidManifest.xml's <code>&lt;activity&gt;</code> elements to the task
     * stack builder. The chain will include all valid parent activities all the way
     * back to the root parent activity.
     *
     * @param sourceActivityName A component name for the Activity you wish to add parent stacks for.
     * @return This TaskStackBuilder for method chaining
     */
    public TaskStackBuilder addParentStacks(ComponentName sourceActivityName) {
        // Every ancestor is inserted at the same index, so each older one lands in front and the
        // root ends up first. Example: for C with parent B and grandparent A, inserting B and then
        // A gives A, B.
        final int insertAt = intents.size();
        try {
            Intent parent = NavUtils.getParentActivityIntent(context, sourceActivityName);
            while (parent != null) {
                intents.add(insertAt, parent);
                parent = NavUtils.getParentActivityIntent(context, parent.getComponent());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrown unchecked so callers in the chain need not declare the lookup exception.
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * Set the flags of the first Intent of this TaskStackBuilder and start all
     * Intents of the stack. If they cannot be started together, only the last
     * Intent is started in a new task.
     *
     * @param options Additional options for how the Activity should be started.
     */
    public void startActivitiesWithBundle(Bundle options) {
        if (intents.isEmpty()) {
            throw new IllegalStateException(
                    "No intents added to TaskStackBuilder; cannot startActivities");
        }

        Intent[] intentArray = intents.toArray(new Intent[0]);
        // Copies the first intent so the stored one keeps its flags; the flags start a fresh task
        // on top of home and clear any task it already has.
        intentArray[0] = new Intent(intentArray[0])
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        
        if (!ContextCompat.startActivities(context, intentArray, options)) {
            // The top intent is copied as well, so the stored list is never changed by the
            // fallback.
            Intent topIntent = new Intent(intentArray[intentArray.length - 1]);
            topIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(topIntent);
        }
    }

    /**
     * Equivalent to calling {@link #startActivitiesWithBundle(Bundle)} with a null-value for the
     * Bundle.
     */
    public void startActivities() {
        startActivitiesWithBundle(null);
    }

    /**
     * Provided by an Activity to supply its own logical lineage separate from that of the
     * attached window's Intent.
     */
    public interface ParentIntentProvider {
        /**
         * Return the logical Intent parent for the implementing Activity.
         *
         * @return A suitable Intent for use as the parent of the provider
         */
        Intent getParentIntent();
    }

    @Override
    @Deprecated
    public Iterator<Intent> iterator() {
        // Iterates the live list, so removing through the iterator changes the stack.
        return intents.iterator();
    }
}
