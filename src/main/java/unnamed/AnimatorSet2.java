/*
 * Groups Animator2 instances so they start together and applies one shared duration, interpolator
 * and listener adapter to each of them at start. play, setDuration, setInterpolator and
 * setListener are ignored while running is true, so configure the set before start. cancel stops
 * every animator and clears running. The inner adapter turns the per-animator callbacks into
 * set-level ones: the first onStart calls listener.onViewTapped(null), and the onEnd that brings
 * the end count up to the number of animators calls listener.onViewHidden(null) and resets the
 * adapter so the set can run again.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class AnimatorSet2 {

	public final ArrayList<Animator2> animators = new ArrayList<>();

	/**
	 * A negative value means no override; start only pushes durations of zero or more onto the
	 * animators.
	 */
	public long duration = -1L;

	public Interpolator interpolator;

	public boolean running;

	public ViewCallbacks listener;

	public final AnimatorListener listenerAdapter = new AnimatorListener() {
		public int endCount = 0;

		public boolean started = false;

		@Override
		public void onEnd(View onAnimationEnd)
		{
			// Completion is detected by count, not by which animator ended: with three animators,
			// the third onEnd call fires the callback and resets.
			if (++this.endCount == AnimatorSet2.this.animators.size()) {
				if (AnimatorSet2.this.listener != null) {
					AnimatorSet2.this.listener.onViewHidden((View) null);
				}
				this.reset();
			}
		}

		@Override
		public void onStart(View onAnimationStart)
		{
			if (!this.started) {
				this.started = true;
				if (AnimatorSet2.this.listener != null) {
					AnimatorSet2.this.listener.onViewTapped((View) null);
				}
			}
		}

		public void reset()
		{
			this.endCount = 0;
			this.started = false;
			AnimatorSet2.this.clearRunning();
		}
	};

	public void cancel()
	{
		if (this.running) {
			for (Animator2 animator : this.animators) {
				animator.cancel();
			}
			this.running = false;
		}
	}

	public AnimatorSet2 play(Animator2 animator)
	{
		if (!this.running) {
			this.animators.add(animator);
		}
		return this;
	}

	/**
	 * Unlike play, this adds both animators even while running. The delay is the first animator's
	 * duration at this call, and start does not recompute it when it overrides durations.
	 */
	public AnimatorSet2 playSequentially(Animator2 animator, Animator2 next)
	{
		this.animators.add(animator);
		next.setStartDelay(animator.getDuration());
		this.animators.add(next);
		return this;
	}

	public AnimatorSet2 setDuration(long duration)
	{
		if (!this.running) {
			this.duration = duration;
		}
		return this;
	}

	public AnimatorSet2 setInterpolator(Interpolator interpolator)
	{
		if (!this.running) {
			this.interpolator = interpolator;
		}
		return this;
	}

	public AnimatorSet2 setListener(ViewCallbacks listener)
	{
		if (!this.running) {
			this.listener = listener;
		}
		return this;
	}

	public void start()
	{
		if (!this.running) {
			for (Animator2 animator : this.animators) {
				if (this.duration >= 0L) {
					animator.setDuration(this.duration);
				}
				if (this.interpolator != null) {
					animator.setInterpolator(this.interpolator);
				}
				// The adapter, and with it the reset of running through clearRunning, is attached
				// only when a listener has been set.
				if (this.listener != null) {
					animator.setListener(this.listenerAdapter);
				}
				animator.start();
			}
			this.running = true;
		}
	}

	public void clearRunning()
	{
		this.running = false;
	}
}
