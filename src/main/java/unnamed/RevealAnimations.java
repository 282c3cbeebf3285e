package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Provides helper methods for animating to and from a {@link CircularRevealWidget}.
 */
public final class RevealAnimations {

    /**
     * Creates an {@link Animator} that animates the circular reveal of the view.
     *
     * @param reveal  the circular reveal view to animate
     * @param centerX the center X coordinate
     * @param centerY the center Y coordinate
     * @param endRadius the animation's end radius
     * @return an animator that plays the reveal radius animation and the circular reveal together
     * @throws IllegalStateException if the view has no reveal info set
     */
    public static Animator createRevealAnimator(final CircularRevealWidget reveal,
                                         final float centerX,
                                         final float centerY,
                                         final float endRadius) {
        // Create an animator that changes the circular reveal radius
        ObjectAnimator revealRadiusAnimator = ObjectAnimator
            .ofObject(reveal, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL,
                    CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL,
                    new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius));

        // Framework circular reveal from the current radius to the end radius
        final CircularRevealWidget.RevealInfo originalInfo = reveal.getRevealInfo();
        // The framework reveal starts from the current radius, so a missing RevealInfo fails here,
        // after the radius animator has already been built.
        if (originalInfo == null) {
            throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
        }
        // The cast requires the widget to be a View. The center is truncated to int here, so 10.7
        // becomes 10, while the property animator keeps the float values.
        Animator revealReverseCircularAnimator = ViewAnimationUtils.createCircularReveal(
            (View) reveal, (int) centerX, (int) centerY, originalInfo.radius, endRadius);

        // Animate both the radius and the mask
        AnimatorSet animatorSet = new AnimatorSet();
        // Playing both together keeps the stored radius and the clip mask in step, and a duration
        // set on the returned set applies to both.
        animatorSet.playTogether(revealRadiusAnimator, revealReverseCircularAnimator);
        return animatorSet;
    }

    /**
     * Creates a listener that builds the reveal cache when the animation starts and destroys it
     * when the animation ends.
     *
     * @param reveal the reveal view whose cache is managed
     * @return an animator listener to be attached to an {@link Animator}
     */
    public static Animator.AnimatorListener createRevealListener(final CircularRevealWidget reveal) {
        // The cache lives only for the animation. Android calls onAnimationEnd after a cancel too,
        // so the cache is also destroyed when the animation is cancelled.
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                reveal.destroyCircularRevealCache();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                reveal.buildCircularRevealCache();
            }
        };
    }

}
