/*
 * Drives an end icon that opens and closes an AutoCompleteTextView's dropdown. When the open state
 * changes, the icon fades out and back in, and the state is reported as checked, with focus
 * reported as activated. setUp must run first to build the animators and fetch the accessibility
 * manager; onEditTextAttached then binds the text view and installs the touch and dismiss
 * listeners, which tearDown removes. Icon clicks, touches on the text view and accessibility
 * clicks all go through toggleDropdown. toggleDropdown uses dropdownTouched and lastTouchTime to
 * absorb a toggle that comes within 300 ms of a touch or dismiss. After each text change, the open
 * state is resynced from the popup in a posted task.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

    public class DropdownMenuEndIconDelegate extends TextFieldBase {

        /**
         * Default fade durations in milliseconds, passed to MotionResolver for fade-in and
         * fade-out.
         */
        private static final int DROP_DOWN_MENU_ICON_FADE_IN_DURATION = 67;
        private static final int DROP_DOWN_MENU_ICON_FADE_OUT_DURATION = 50;
        /**
         * Window in milliseconds after a touch or dismiss during which toggleDropdown only clears
         * the touch flag instead of toggling.
         */
        private static final int DROP_DOWN_LIST_DISMISS_DELAY_THRESHOLD_MS = 300;

        public final TimeInterpolator interpolator;
        public final int fadeInDuration;
        public final int fadeOutDuration;
        /**
         * Mirrors the text field's focus and is what isIconActivated reports.
         */
        public boolean hasFocus;
        /**
         * Open state as tracked by this delegate; isIconChecked reports it, and setDropdownOpen
         * runs the icon fade when it changes.
         */
        public boolean isDropdownOpen;
        /**
         * Set by markDropdownTouched after a touch, dismiss or accessibility click; while set and
         * inside the window, the next toggle only clears it.
         */
        public boolean dropdownTouched;
        public AutoCompleteTextView dropdownView;
        public AccessibilityManager accessibilityManager;
        public ValueAnimator fadeInAnimator;
        public ValueAnimator fadeOutAnimator;
        /**
         * Starts at Long.MAX_VALUE, so the first isTouchRecent call sees a negative gap and
         * returns true.
         */
        public long lastTouchTime = Long.MAX_VALUE;

        /**
         * Each listener is built once per delegate, so every getter call returns the same
         * instance.
         */
        public final View.OnClickListener clickListener = view -> this.onEndIconClick(view);
        public final View.OnFocusChangeListener focusListener = (view, focused) -> this.onFocusChanged(view, focused);
        public final AccessibilityHelper.TouchExplorationListener editTextAttachedListener = accessibilityEnabled -> this.updateIconAccessibility(accessibilityEnabled);

        public DropdownMenuEndIconDelegate(com.google.android.material.textfield.EndCompoundLayout a) {
            super(a);
            // Both durations read the same attribute and differ only in their fallback value.
            fadeInDuration = MotionResolver.resolveDuration(a.getContext(), AttrIds.iconFadeDuration, DROP_DOWN_MENU_ICON_FADE_IN_DURATION);
            fadeOutDuration = MotionResolver.resolveDuration(a.getContext(), AttrIds.iconFadeDuration, DROP_DOWN_MENU_ICON_FADE_OUT_DURATION);
            interpolator = MotionResolver.resolveInterpolator(a.getContext(), AttrIds.iconFadeInterpolator, AnimationInterpolators.defaultInterpolator);
        }

        /**
         * Throws for any other field type, so onEditTextAttached fails at once when the attached
         * field is a plain EditText.
         */
        public static AutoCompleteTextView asAutoCompleteTextView(EditText editText) {
            if (!(editText instanceof AutoCompleteTextView)) {
                throw new RuntimeException("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
            }

            return (AutoCompleteTextView) editText;
        }

        private void onEndIconClick(View icon) {
            toggleDropdown();
        }

        /**
         * Runs as a posted task after text changes. It reads whether the popup is really showing
         * and sets both isDropdownOpen (fading the icon if that differs) and dropdownTouched to
         * match.
         */
        private void syncDropdownState() {
            final boolean dropdownCurrentlyOpen = dropdownView.isPopupShowing();
            setDropdownOpen(dropdownCurrentlyOpen);
            dropdownTouched = dropdownCurrentlyOpen;
        }

        /**
         * Per-frame update shared by both fade animators; copies the animated float into the
         * icon's alpha.
         */
        private void updateAlpha(ValueAnimator animator) {
            float value = (float) animator.getAnimatedValue();
            iconView.setAlpha(value);
        }

        /**
         * Losing focus closes the tracked state and clears the touch flag, so the next icon click
         * toggles at once.
         */
        private void onFocusChanged(View view, boolean hasFocus) {
            this.hasFocus = hasFocus;
            refreshIconState();
            if (!hasFocus) {
                setDropdownOpen(false);
                dropdownTouched = false;
            }
        }

        /**
         * Runs when touch exploration changes and only affects a dropdown without an input type.
         * It passes 2 as the icon's accessibility importance when enabled, 1 otherwise.
         */
        private void updateIconAccessibility(boolean accessibilityEnabled) {
            if (dropdownView != null && !EditTextUtils.hasInputType(dropdownView)) {
                ViewCompat.setImportantForAccessibility(iconView, accessibilityEnabled ? 2 : 1);
            }
        }

        /**
         * On lift, a stale touch flag is cleared before toggling, and the flag is then set again
         * with the current time. Returning false leaves the event to the text view's own touch
         * handling.
         */
        private boolean onDropdownTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (isTouchRecent()) {
                    dropdownTouched = false;
                }
                toggleDropdown();
                markDropdownTouched();
            }
            return false;
        }

        /**
         * Marking the dismiss as a touch lets toggleDropdown absorb an icon click that arrives
         * within 300 ms, instead of reopening the popup.
         */
        private void onDropdownDismiss() {
            markDropdownTouched();
            setDropdownOpen(false);
        }

        /**
         * Returns true when the last touch is more than 300 ms old, or when the gap is negative,
         * which includes the Long.MAX_VALUE start. Example: a touch at 1000 checked at 1200 gives
         * 200 and false; checked at 1400 it gives 400 and true.
         */
        public final boolean isTouchRecent() {
            final long currentTime = System.currentTimeMillis();
            final long timeSinceLastTouch = currentTime - lastTouchTime;
            return timeSinceLastTouch < 0 || timeSinceLastTouch > DROP_DOWN_LIST_DISMISS_DELAY_THRESHOLD_MS;
        }

        /**
         * Every animator built here shares the interpolator and drives the icon alpha through
         * updateAlpha.
         */
        public final ValueAnimator createAnimator(int duration, float... values) {
            ValueAnimator animator = ValueAnimator.ofFloat(values);
            animator.setInterpolator(interpolator);
            animator.setDuration(duration);
            animator.addUpdateListener(updateListener -> this.updateAlpha(updateListener));
            return animator;
        }

        public final void setUpAnimators() {
            // Fade-in runs from 0 to 1 and fade-out from 1 to 0.
            fadeInAnimator = createAnimator(fadeInDuration, 0f, 1f);
            fadeOutAnimator = createAnimator(fadeOutDuration, 1f, 0);
            // When the fade-out ends, the icon is refreshed and faded back in, so refreshIconState
            // runs while the icon sits at alpha 0.
            fadeOutAnimator.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                        refreshIconState();
                        fadeInAnimator.start();
                    }
            });
        }

        /**
         * Needs the animators from setUp. Only a real change restarts the animation: a running
         * fade-in is cancelled and the fade-out starts, and its end listener then refreshes and
         * fades back in.
         */
        public final void setDropdownOpen(boolean open) {
            if (this.isDropdownOpen != open) {
                this.isDropdownOpen = open;
                fadeInAnimator.cancel();
                fadeOutAnimator.start();
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        public final void setUpDropdownListeners() {
            dropdownView.setOnTouchListener((view, event) -> this.onDropdownTouch(view, event));
            // The dismiss listener is installed only when usesDismissListener is set.
            if (usesDismissListener) {
                dropdownView.setOnDismissListener(() -> this.onDropdownDismiss());
            }

            dropdownView.setThreshold(0);
        }

        /**
         * Shared by icon clicks, text-view touches and accessibility clicks. Example: a dismiss at
         * t=1000 sets the flag. An icon click at 1100 finds a 100 ms gap, so it only clears the
         * flag and the popup stays closed. A click at 1500 first clears the stale flag and then
         * opens the popup.
         */
        public final void toggleDropdown() {
            if (dropdownView == null) {
                return;
            }

            if (isTouchRecent()) {
                dropdownTouched = false;
            }

            if (!dropdownTouched) {
                if (usesDismissListener) {
                    setDropdownOpen(!isDropdownOpen);
                } else {
                    isDropdownOpen = !isDropdownOpen;
                    refreshIconState();
                }

                if (isDropdownOpen) {
                    dropdownView.requestFocus();
                    dropdownView.showDropDown();
                } else {
                    dropdownView.dismissDropDown();
                }
            } else {
                dropdownTouched = false;
            }
        }

        /**
         * Records the time that isTouchRecent measures against.
         */
        public final void markDropdownTouched() {
            dropdownTouched = true;
            lastTouchTime = System.currentTimeMillis();
        }

        @Override
        public int getIconContentDescriptionRes() {
            return TextFieldStrings.exposedDropdownMenuContentDescription;
        }

        @Override
        public int getIconDrawableRes() {
            return usesDismissListener ? DrawableIds.mtrlDropdownArrow : DrawableIds.mtrlIcArrowDropDown;
        }

        @Override
        public View.OnFocusChangeListener getFocusChangeListener() {
            return focusListener;
        }

        @Override
        public View.OnClickListener getIconClickListener() {
            return clickListener;
        }

        @Override
        public AccessibilityHelper.TouchExplorationListener getTouchExplorationListener() {
            return editTextAttachedListener;
        }

        @Override
        public boolean isBoxModeSupported(int errorType) {
            // Supported for every box mode value except 0.
            return errorType != 0;
        }

        @Override
        public boolean isIconCheckable() {
            return true;
        }

        @Override
        public boolean isIconActivated() {
            return hasFocus;
        }

        @Override
        public boolean isIconActivable() {
            return true;
        }

        @Override
        public boolean isIconChecked() {
            return isDropdownOpen;
        }

        /**
         * Requires setUp to have run first, since accessibilityManager is read here. Binds the
         * view, installs its listeners, clears the error icon and forces the end icon visible.
         */
        @Override
        public void onEditTextAttached(EditText editText) {
            dropdownView = asAutoCompleteTextView(editText);
            setUpDropdownListeners();
            endLayout.setErrorIconDrawable(null);

            if (!EditTextUtils.hasInputType(editText) && accessibilityManager.isTouchExplorationEnabled()) {
                ViewCompat.setImportantForAccessibility(iconView, 2);
            }

            endLayout.setEndIconVisible(true);
        }

        /**
         * For a dropdown without an input type, accessibility services see a Spinner, and any hint
         * text being shown is removed from the node info.
         */
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, NodeInfoCompat info) {
            if (!EditTextUtils.hasInputType(dropdownView)) {
                info.setClassName(Spinner.class.getName());
            }

            if (info.isShowingHintText()) {
                info.setHintText(null);
            }
        }

        /**
         * An accessibility click on a dropdown without an input type toggles it and marks it
         * touched, the same as a physical touch.
         */
        @Override
        public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
            if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_CLICKED
                    && accessibilityManager.isEnabled()
                    && !EditTextUtils.hasInputType(dropdownView)) {
                toggleDropdown();
                markDropdownTouched();
            }
        }

        @Override
        public boolean keepsIconVisible() {
            return true;
        }

        /**
         * Must run before onEditTextAttached and any setDropdownOpen call, because it creates the
         * animators and fetches the accessibility manager.
         */
        @Override
        public void setUp() {
            setUpAnimators();
            accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        }

        /**
         * With touch exploration on, an editable dropdown whose icon lacks focus has its popup
         * dismissed on every edit. The sync is posted so that it reads isPopupShowing after the
         * current UI work.
         */
        @Override
        public void afterEditTextChanged(Editable editable) {
            if (accessibilityManager.isTouchExplorationEnabled() && EditTextUtils.hasInputType(dropdownView) && !iconView.hasFocus()) {
                dropdownView.dismissDropDown();
            }

            dropdownView.post(() -> this.syncDropdownState());
        }

        /**
         * Removes the listeners installed by setUpDropdownListeners; does nothing when no view was
         * attached.
         */
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void tearDown() {
            if (dropdownView !=  null) {
                dropdownView.setOnTouchListener(null);
                if (usesDismissListener) {
                    dropdownView.setOnDismissListener(null);
                }
            }
        }

        /**
         * Fixed to true in the static block. It chooses dismiss-listener handling in
         * setUpDropdownListeners, toggleDropdown and tearDown, and picks the icon drawable.
         */
        public static final boolean usesDismissListener;
        static {
          usesDismissListener =true;
        }
}
