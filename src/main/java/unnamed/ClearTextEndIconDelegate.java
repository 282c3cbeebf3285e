/*
 * Runs a clear-text end icon for a text field: clicking it empties the attached EditText, and the
 * icon fades and scales in while the field or icon is focused and holds text, fading out
 * otherwise. setUp builds the animators, and animateVisibility dereferences them, so setUp must
 * run before any focus, text or suspend callback reaches it. The show set calls endLayout.Z(true)
 * when it starts and the hide fade calls Z(false) when it ends. While endLayout.w() is null, text
 * changes drive visibility; otherwise onSuspendChanged does.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

public class ClearTextEndIconDelegate extends TextFieldBase {

    /**
     * Both durations are resolved from the same theme attribute, with 100 passed as the fade
     * default and 150 as the scale default.
     */
    public final TimeInterpolator scaleInterpolator;
    public final int scaleDuration;
    public final TimeInterpolator fadeInterpolator;
    public final int fadeDuration;
    /**
     * A single focus listener instance serves both the end icon and the edit text, so focus moving
     * between them re-evaluates the same condition.
     */
    public final View.OnClickListener clearClickListener;
    public final View.OnFocusChangeListener focusChangeListener;
    /**
     * Null until onEditTextAttached runs; the click handler, the post and shouldShowClearIcon all
     * depend on it.
     */
    public EditText editText;
    public AnimatorSet showAnimatorSet;
    public ValueAnimator hideAnimator;

    public ClearTextEndIconDelegate(com.google.android.material.textfield.a layout) {
        super(layout);
        clearClickListener = ClearTextEndIconDelegate.this::onClearClick;
        focusChangeListener = ClearTextEndIconDelegate.this::onFocusChanged;
        fadeDuration = MotionUtils.resolveDuration(layout.getContext(), AttrIds.motionDurationAttr, 100);
        scaleDuration = MotionUtils.resolveDuration(layout.getContext(), AttrIds.motionDurationAttr, 150);
        fadeInterpolator = MotionUtils.resolveInterpolator(layout.getContext(),
                AttrIds.fadeEasingAttr, Easing.LINEAR);
        scaleInterpolator = MotionUtils.resolveInterpolator(layout.getContext(),
                AttrIds.scaleEasingAttr, Easing.DECELERATE);
    }

    private void updateAlpha(ValueAnimator animation) {
        // ofFloat animators deliver boxed Float values, so the cast unboxes directly.
        float alpha = (float) animation.getAnimatedValue();
        endIconView.setAlpha(alpha);
    }

    private void updateScale(ValueAnimator animation) {
        // One value drives both axes, so the icon scales uniformly from 0.8 to 1.0.
        float alpha = (float) animation.getAnimatedValue();
        endIconView.setScaleX(alpha);
        endIconView.setScaleY(alpha);
    }

    private void onClearClick(View view) {
        // Before an EditText is attached, clicks do nothing.
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        if (text != null) {
            text.clear();
        }
        refreshEndIcon();
    }

    private void showIconAfterPost() {
        if (editText != null) {
            // Posting defers the show animation to the EditText's message queue instead of running
            // it inside onEndIconChanged.
            editText.post(() -> animateVisibility(true));
        }
    }

    /**
     * The arguments are ignored; visibility is recomputed from both views' current focus and the
     * text length.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        animateVisibility(shouldShowClearIcon());
    }

    public final void animateVisibility(boolean visible) {
        // When endLayout.E() already equals the target, the animation is started and immediately
        // ended, so values jump to their final state while the start and end listeners still fire;
        // e.g. visible=true with E() true leaves alpha and scale at 1 at once.
        boolean isActivated = endLayout.E() == visible;
        // The running check stops repeated show requests from restarting the set; the hide branch
        // has no such check.
        if (visible && !showAnimatorSet.isRunning()) {
            hideAnimator.cancel();
            showAnimatorSet.start();
            if (isActivated) {
                showAnimatorSet.end();
            }
        } else if (!visible) {
            // The opposite animation is cancelled first so the two never drive alpha at the same
            // time.
            showAnimatorSet.cancel();
            hideAnimator.start();
            if (isActivated) {
                hideAnimator.end();
            }
        }
    }

    /**
     * Values are passed straight to ofFloat: (0, 1) fades in, (1, 0) fades out.
     */
    public final ValueAnimator createFadeAnimator(float... values) {
        ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.setInterpolator(fadeInterpolator);
        animator.setDuration(fadeDuration);
        animator.addUpdateListener(ClearTextEndIconDelegate.this::updateAlpha);
        return animator;
    }

    public final ValueAnimator createScaleAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.8f, 1.0f);
        animator.setInterpolator(scaleInterpolator);
        animator.setDuration(scaleDuration);
        animator.addUpdateListener(ClearTextEndIconDelegate.this::updateScale);
        return animator;
    }

    /**
     * Each call replaces both animators; the show set starts from scale 0.8 and alpha 0 together.
     */
    public final void initAnimators() {
        ValueAnimator scaleAnimator = createScaleAnimator();
        ValueAnimator alphaAnimator = createFadeAnimator(0.0f, 1.0f);
        showAnimatorSet = new AnimatorSet();
        showAnimatorSet.playTogether(scaleAnimator, alphaAnimator);
        showAnimatorSet.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Z(true) at the start so the icon is already in place while it fades in.
                        endLayout.Z(true);
                    }
                });
        hideAnimator = createFadeAnimator(1.0f, 0.0f);
        hideAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Z(false) only after the fade-out finishes, so the icon stays for the
                        // whole fade.
                        endLayout.Z(false);
                    }
                });
    }

    /**
     * Needs the attached field, focus on it or on the icon, and at least one character; e.g. a
     * focused field with empty text returns false.
     */
    public final boolean shouldShowClearIcon() {
        return editText != null
                && (editText.hasFocus() || endIconView.hasFocus())
                && editText.getText().length() > 0;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A non-null endLayout.w() hands visibility to onSuspendChanged, so text changes are
        // ignored.
        if (endLayout.w() != null) {
            return;
        }
        animateVisibility(shouldShowClearIcon());
    }

    @Override
    public void onEditTextAttached(EditText editText) {
        this.editText = editText;
        // On attach the visibility is set directly without animating.
        textInputLayout.setEndIconVisible(shouldShowClearIcon());
    }

    @Override
    public void onSuspendChanged(boolean suspended) {
        // Mirrors afterTextChanged: this path only acts when endLayout.w() is non-null.
        if (endLayout.w() == null) {
            return;
        }
        // The suspended flag itself is the visibility target.
        animateVisibility(suspended);
    }

    @Override
    public void onEndIconChanged() {
        showIconAfterPost();
    }

    @Override
    public int getIconResId() {
        return DrawableRes.clearText;
    }

    @Override
    public int getContentDescriptionResId() {
        return ContentDescRes.clearText;
    }

    @Override
    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return clearClickListener;
    }

    @Override
    public View.OnFocusChangeListener getEditTextFocusChangeListener() {
        return focusChangeListener;
    }

    @Override
    public void setUp() {
        initAnimators();
    }
}
