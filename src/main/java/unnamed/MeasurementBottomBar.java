/*
 * Wraps an inflated bottom bar. The constructor looks up six action buttons, sends each button's
 * clicks to one ButtonListener with that button's ActionButton constant, and prepares a message
 * strip with a progress bar. Message and progress changes are posted to messageContainer and run
 * later on the UI thread, while the caller writes the pendingShow flag at once. showProgress sets
 * the flag and hideProgress clears it, and delayed plain messages and their timed hide both give
 * way while it is set.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * View Class for the buttons on the bottom of the Measurement View
 * Fix Position, Show, Delete and Undo Buttons
 */
public class MeasurementBottomBar {
    /**
     * Its LayoutTransition is set up in the constructor so that changes in button visibility
     * animate.
     */
    public ViewGroup buttonContainer;
    public View showButton;
    public View deleteButton;
    public ImageView fixPositionButton;
    public View undoButton;
    public View targetCalcButton;

    public View checkButton;

    /**
     * Stays in step with the fix-position icon only when changed through setGpsFollowing.
     */
    public boolean gpsFollowing;

    /**
     * True from a showProgress or showMessage call until hideProgress; while set, it suppresses
     * showMessageDelayed and the timed hide.
     */
    public boolean pendingShow;

    public View messageContainer;
    public ProgressBar progressBar;
    public TextView messageText;
    /**
     * Repeating animation that sweeps the secondary progress from 0 up to the current progress.
     */
    public Animation progressAnimation;

    public enum ActionButton {
        SHOW,
        DELETE,
        FIX_POSITION,
        UNDO,
        TARGET_CALC,
        CHECK;

        /**
         * Builds a new array on each call, in declaration order, so callers may change it without
         * affecting others.
         */
        public static ActionButton[] getAll() {
            return new ActionButton[]{
                    SHOW,
                    DELETE,
                    FIX_POSITION,
                    UNDO,
                    TARGET_CALC,
                    CHECK
            };
        }
    }

    public interface ButtonListener {
        void onButtonClick(ActionButton button);
    }

    /**
     * Constructor for the BottomBar
     *
     * @param bottomBar     the BottomBar View object
     * @param buttonListener     Listener for button clicks
     */
    public MeasurementBottomBar(View bottomBar, ButtonListener buttonListener) {
        // On a missing argument every view field stays null. The other methods use these fields
        // without checks, so they assume the bar was built from real arguments.
        if (bottomBar == null || buttonListener == null) {

            Logger2.e("Error: Missing constructor arguments");
            return;
        }

        this.showButton = bottomBar.findViewById(R.id.bottombar_button_show);
        showButton.setOnClickListener(v -> buttonListener.onButtonClick(ActionButton.SHOW));

        this.deleteButton = bottomBar.findViewById(R.id.bottombar_button_delete);
        deleteButton.setOnClickListener(v -> buttonListener.onButtonClick(ActionButton.DELETE));

        this.fixPositionButton = bottomBar.findViewById(R.id.bottombar_button_fix);
        fixPositionButton.setOnClickListener(v -> buttonListener.onButtonClick(ActionButton.FIX_POSITION));

        this.undoButton = bottomBar.findViewById(R.id.bottombar_button_undo);
        undoButton.setOnClickListener(v -> buttonListener.onButtonClick(ActionButton.UNDO));

        this.targetCalcButton = bottomBar.findViewById(R.id.bottombar_button_target);
        targetCalcButton.setOnClickListener(v -> buttonListener.onButtonClick(ActionButton.TARGET_CALC));

        this.checkButton = bottomBar.findViewById(R.id.bottombar_button_check);
        checkButton.setOnClickListener(v -> buttonListener.onButtonClick(ActionButton.CHECK));

        this.buttonContainer = bottomBar.findViewById(R.id.bottombar_button_container);
        // getLayoutTransition is used directly, so the container must already carry a
        // LayoutTransition, for example from animateLayoutChanges in its layout. Turning off
        // parent-hierarchy animation keeps the change animations inside the container.
        buttonContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        buttonContainer.getLayoutTransition().setAnimateParentHierarchy(false);

        this.messageContainer = bottomBar.findViewById(R.id.bottombar_message_container);

        this.progressBar = bottomBar.findViewById(R.id.bottombar_progress_bar);

        this.messageText = bottomBar.findViewById(R.id.bottombar_text);

        // Secondary progress is progress times the interpolated time; for example, progress 60 at
        // time 0.5 gives 30. Each linear 1800 ms cycle therefore sweeps it from 0 up to the
        // primary value.
        this.progressAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                super.applyTransformation(interpolatedTime, t);
                if (progressBar != null) {
                    float progress = progressBar.getProgress() * interpolatedTime;
                    progressBar.setSecondaryProgress((int) progress);
                }
            }
        };
        progressAnimation.setDuration(1800);
        progressAnimation.setRepeatCount(Animation.INFINITE);
        progressAnimation.setRepeatMode(Animation.RESTART);
        progressAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * Shows or hides a button of the bottom bar
     * @param button Action Button of the BottomBar
     * @param visibility visible or gone
     */
    public void setButtonVisible(ActionButton button, boolean visibility){
        View view = null;
        // A button without a case leaves view null, and nothing changes.
        switch (button) {
            case SHOW:
                view = showButton;
                break;
            case DELETE:
                view = deleteButton;
                break;
            case FIX_POSITION:
                view = fixPositionButton;
                break;
            case UNDO:
                view = undoButton;
                break;
            case TARGET_CALC:
                view = targetCalcButton;
                break;
            case CHECK:
                view = checkButton;
                break;
        }
        if(view != null){
            view.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setButtonsFocusable(boolean focusable) {
        showButton.setFocusable(focusable);
        deleteButton.setFocusable(focusable);
        fixPositionButton.setFocusable(focusable);
        undoButton.setFocusable(focusable);
        targetCalcButton.setFocusable(focusable);
        checkButton.setFocusable(focusable);
    }

    public void showMessageDelayed(String message) {
        // Skipped while a progress display is pending. The message hides itself after 3 s unless a
        // progress display has been shown since.
        if(!pendingShow) {
            // Both runnables go to the same view queue, so the show always runs before the hide
            // queued 3000 ms later.
            messageContainer.post(() -> showMessageOnly(message));
            messageContainer.postDelayed(this::hideMessage, 3000);
        }
    }

    public void showProgress(String message, Integer progress) {
        // Set synchronously before the post, so a showMessageDelayed called right after this is
        // suppressed even before the progress views appear.
        pendingShow = true;
        messageContainer.post(() -> showProgressWithMessage(message, progress));
    }

    private void showMessageOnly(String message) {
        messageContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Also stops any secondary-progress sweep that a determinate progress display started.
        progressBar.clearAnimation();
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }

    public void showMessage(String message){
        // A null progress takes the indeterminate path: the text appears with an indeterminate
        // bar, and pendingShow stays set until hideProgress.
        this.showProgress(message, null);
    }

    private void showProgressWithMessage(String message, Integer progress) {
        messageContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(message);
        // Zero or more means determinate. The sweep starts only on the switch from indeterminate,
        // so later updates keep the running animation, which reads each new value. A null or
        // negative value switches back to indeterminate and stops the sweep.
        if (progress != null && progress >= 0) {
            if (progressBar.isIndeterminate()) {
                progressBar.setIndeterminate(false);
                progressBar.startAnimation(progressAnimation);
            }
            progressBar.setProgress(progress);
        } else {
            if (!progressBar.isIndeterminate()) {
                progressBar.setIndeterminate(true);
                progressBar.clearAnimation();
            }
        }
    }

    public boolean isGpsFollowing() {
        return gpsFollowing;
    }

    public void setGpsFollowing(boolean gpsFollowing) {
        Logger2.tag("MeasurementBottomBar" + EventCategory.CLICK.getLabel()).i("Enable GPS Following: %b", gpsFollowing);
        this.gpsFollowing = gpsFollowing;
        fixPositionButton.setImageResource(gpsFollowing ? DrawableIds3.ic_gps_following : DrawableIds3.ic_gps_not_following);
    }

    public void setBackgroundColorRes(int colorRes) {
        // colorRes is a color resource id resolved through the container's context, not a color
        // value.
        buttonContainer.setBackgroundColor(buttonContainer.getContext().getColor(colorRes));
    }

    public void hideProgress() {
        // Posts the hide only if a progress display was requested. The flag is cleared at once, so
        // later delayed messages are shown again.
        if(pendingShow) {
            messageContainer.post(this::hideProgressViews);
        }
        pendingShow = false;
    }

    private void hideProgressViews() {
        messageContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressBar.clearAnimation();
    }

    private void hideMessage() {
        // If a progress display has been requested since the message was shown, the container
        // stays visible.
        if (!pendingShow) {
            messageContainer.setVisibility(View.GONE);
        }
    }

    public void hideAllButtons() {
        showButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        fixPositionButton.setVisibility(View.GONE);
        undoButton.setVisibility(View.GONE);
        targetCalcButton.setVisibility(View.GONE);
        checkButton.setVisibility(View.GONE);
    }

    public boolean isButtonVisible(ActionButton button) {
        View view = null;
        switch (button) {
            case SHOW:
                view = showButton;
                break;
            case DELETE:
                view = deleteButton;
                break;
            case FIX_POSITION:
                view = fixPositionButton;
                break;
            case UNDO:
                view = undoButton;
                break;
            case TARGET_CALC:
                view = targetCalcButton;
                break;
            case CHECK:
                view = checkButton;
                break;
        }
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
