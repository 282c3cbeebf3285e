/*
 * Moves the PDF view in two ways: a fling stepped by an OverScroller, which only advances when
 * computeScroll is polled, and 400 ms decelerating ValueAnimators for page and zoom-point moves.
 * Each start calls stopAnimation first, so any running animator is cancelled and any fling forced
 * to finish before the new motion begins. The inner listener classes share the manager's view and
 * flags, and hide the scroll handle when they end or are cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Manages fling and animation operations
 */
public class AnimationManager {

    public PDFView pdfView;
    public ValueAnimator animator;
    public OverScroller scroller;
    /**
     * Set by startFling; cleared by stopFling, or by computeScroll once the scroller stops, so the
     * finish sequence runs once.
     */
    public boolean isFlinging = false;
    /**
     * Set only by startPageAnimation and cleared by the two offset listeners on end or cancel.
     */
    public boolean isAnimatingPage = false;
    /**
     * Each frame keeps the view's current X offset and passes the animated value as the new Y to
     * N.
     */
    public class VerticalOffsetListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationCancel(Animator animation) {
            pdfView.L();
            isAnimatingPage = false;
            hideScrollHandle();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            pdfView.L();
            isAnimatingPage = false;
            hideScrollHandle();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float offset = (float) animation.getAnimatedValue();
            float xOffset = pdfView.getCurrentXOffset();
            pdfView.N(xOffset, offset);
            pdfView.K();
        }
    }
    
    /**
     * Same as the vertical listener with the axes swapped: the animated value becomes X and Y is
     * read back each frame.
     */
    public class HorizontalOffsetListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationCancel(Animator animation) {
            pdfView.L();
            isAnimatingPage = false;
            hideScrollHandle();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            pdfView.L();
            isAnimatingPage = false;
            hideScrollHandle();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float offset = (float) animation.getAnimatedValue();
            float yOffset = pdfView.getCurrentYOffset();
            pdfView.N(offset, yOffset);
            pdfView.K();
        }
    }
    
    /**
     * Animates a value passed to c0 with a fixed point; unlike the offset listeners it leaves
     * isAnimatingPage alone, and it calls S only on a normal end, not on cancel.
     */
    public class PointAnimationListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        public final float offsetX;
        public final float offsetY;

        public PointAnimationListener(float offsetX, float offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            pdfView.L();
            hideScrollHandle();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            pdfView.L();
            pdfView.S();
            hideScrollHandle();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float zoom = (float) animation.getAnimatedValue();
            pdfView.c0(zoom, new PointF(offsetX, offsetY));
        }
    }

    public AnimationManager(PDFView pdfView) {
        this.pdfView = pdfView;
        this.scroller = new OverScroller(pdfView.getContext());
    }

    /**
     * While the scroller runs, its current position goes to the view; on the first call after it
     * stops, isFlinging gates a one-time finish, so later calls do nothing.
     */
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            pdfView.N(scroller.getCurrX(), scroller.getCurrY());
            pdfView.K();
        } else if (isFlinging) {
            isFlinging = false;
            pdfView.L();
            hideScrollHandle();
            pdfView.S();
        }
    }

    public final void hideScrollHandle() {
        if (pdfView.getScrollHandle() != null) {
            pdfView.getScrollHandle().b();
        }
    }

    public void startFling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        stopAnimation();
        isFlinging = true;
        scroller.fling(startX, startY, velocityX, velocityY, minX,
                maxX, minY, maxY);
    }

    /**
     * isAnimatingPage is set after the animate call because that call cancels any previous
     * animator, whose cancel callback would otherwise clear the flag again.
     */
    public void startPageAnimation(float positionOffset) {
        // Get current offset
        // setup animation
        if (pdfView.C()) {
            animateYOffset(pdfView.getCurrentYOffset(), positionOffset);
        } else {
            animateXOffset(pdfView.getCurrentXOffset(), positionOffset);
        }
        isAnimatingPage = true;
    }

    public void animateXOffset(float from, float to) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(from, to);
        HorizontalOffsetListener listener = new HorizontalOffsetListener();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();
    }

    public void animateYOffset(float from, float to) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(from, to);
        VerticalOffsetListener listener = new VerticalOffsetListener();
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();
    }

    /**
     * xFrom and xTo bound the animated value; offsetX and offsetY stay fixed for every frame.
     */
    public void animateOffset(float offsetX, float offsetY, float xFrom, float xTo) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(xFrom, xTo);
        animator.setInterpolator(new DecelerateInterpolator());
        PointAnimationListener listener = new PointAnimationListener(offsetX, offsetY);
        animator.addUpdateListener(listener);
        animator.addListener(listener);
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Cancelling fires the current listener's cancel callback before the field is cleared.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        stopFling();
    }

    /**
     * Because isFlinging is cleared here, computeScroll skips its finish sequence for a fling
     * stopped this way.
     */
    public void stopFling() {
        isFlinging = false;
        scroller.forceFinished(true);
    }

    /**
     * A zoom-point animation from animateOffset does not count as busy.
     */
    public boolean isBusy() {
        return isFlinging || isAnimatingPage;
    }
}
