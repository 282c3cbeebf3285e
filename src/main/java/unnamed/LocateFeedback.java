package unnamed;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Shows that a GPS position is being requested: the locate button blinks while it stays disabled, and stops
 * blinking once the button is enabled again (the first usable fix arrived).
 */
public class LocateFeedback {
    private final Context context;
    private final View button;

    public LocateFeedback(Context context, View button) {
        this.context = context;
        this.button = button;
    }

    public void start() {
        final AlphaAnimation blink = new AlphaAnimation(1.0f, 0.3f);
        blink.setDuration(500L);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        button.startAnimation(blink);
        button.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (button.isEnabled()) {
                    button.clearAnimation();
                } else {
                    button.postDelayed(this, 500L);
                }
            }
        }, 500L);
    }
}
