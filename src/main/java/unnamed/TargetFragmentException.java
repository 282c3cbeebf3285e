package unnamed;

import androidx.fragment.app.Fragment;

public final class TargetFragmentException extends FragmentViolation {

    /**
     * The fragment that was to be set as target.
     */
    public final Fragment targetFragment;

    /**
     * The request code used with the target fragment.
     */
    public final int requestCode;

    public TargetFragmentException(Fragment fragment, Fragment targetFragment, int requestCode) {
        // Java requires super first, so the message is built before the null checks. A null
        // argument appears as "null" in the text, and then the check throws.
        super(fragment, "Attempting to set target fragment " + targetFragment + " with request code " + requestCode + " for fragment " + fragment);
        NullChecks.checkNotNullParameter(fragment, "fragment");
        NullChecks.checkNotNullParameter(targetFragment, "targetFragment");
        this.targetFragment = targetFragment;
        this.requestCode = requestCode;
    }


}
