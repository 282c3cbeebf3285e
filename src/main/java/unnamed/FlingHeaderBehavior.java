/*
 * Lets a CoordinatorLayout child be dragged vertically by touch and flung after release, moving it
 * by changing the offset read and written through getCurrentOffset and setCurrentOffset from the
 * base class. onInterceptTouchEvent decides on ACTION_DOWN whether a drag starts and steals the
 * gesture once movement passes the touch slop. onTouchEvent then applies each move through dragBy
 * and, on release, calls fling with the tracked velocity. fling drives an OverScroller and posts
 * FlingRunnable every animation frame until the scroller stops, then calls onFlingFinished. The
 * active pointer id, last touch Y, velocity tracker and scroller are shared across these calls.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A {@link Behavior} to handle vertical fling-able scrolling for a view.
 */
public abstract class FlingHeaderBehavior<V extends View> extends HeaderOffsetBehavior<V>
{
	/**
	 * Id of the pointer that started the drag; -1 means none, and both touch handlers return false
	 * on it.
	 */
	public int activePointerId = -1;
	public int lastTouchY;
	/**
	 * Read lazily from ViewConfiguration on the first intercept call; -1 marks it as not yet
	 * loaded.
	 */
	public int touchSlop = -1;

	public boolean isBeingDragged;

	/**
	 * Frame callback of the running fling; fling removes it before starting another, so two never
	 * drive the offset at once.
	 */
	public Runnable flingRunnable;
	public OverScroller scroller;

	public VelocityTracker velocityTracker;

	public FlingHeaderBehavior()
	{
	}

	public FlingHeaderBehavior(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Obtained when a drag starts and recycled on ACTION_UP or ACTION_CANCEL, so it exists only
	 * while a gesture is tracked.
	 */
	public final void ensureVelocityTracker()
	{
		if(this.velocityTracker == null)
		{
			this.velocityTracker = VelocityTracker.obtain();
		}
	}

	/**
	 * Returning false keeps ACTION_DOWN from ever starting a drag; a subclass returns true to
	 * enable dragging.
	 */
	public boolean canDragView(V view)
	{
		return false;
	}

	/**
	 * Drags are clamped between this and 0, so a 200 px view moves between -200 and 0.
	 */
	public int getMinDragOffset(V view)
	{
		return -view.getHeight();
	}

	/**
	 * Used only negated, as the lower fling bound in onTouchEvent, so a fling covers the same
	 * -height to 0 range as a drag.
	 */
	public int getMaxDragOffset(V view)
	{
		return view.getHeight();
	}

	/**
	 * Non-final starting point for dragBy, so a subclass can change what offset a drag builds on.
	 */
	public int getTopOffset()
	{
		return this.getCurrentOffset();
	}

	public void onFlingFinished(CoordinatorLayout parent, V layout)
	{
		// no-op
	}

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev)
    {
	    if(this.touchSlop < 0)
	    {
		    this.touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
	    }

        // Once a drag is active, a move farther than the touch slop makes the parent take the
        // gesture; lastTouchY is reset so onTouchEvent measures from this point.
        if(ev.getActionMasked() == MotionEvent.ACTION_MOVE && this.isBeingDragged)
        {
	        final int activePointerId = this.activePointerId;
	        if(activePointerId == -1)
	        {
		        return false; // If we don't have a valid id, the touch down wasn't on a child.
	        }

	        final int pointerIndex = ev.findPointerIndex(activePointerId);
	        if(pointerIndex == -1)
	        {
		        return false;
	        }

	        final int y = (int) ev.getY(pointerIndex);
	        final int yDiff = Math.abs(y - this.lastTouchY);
	        if(yDiff > this.touchSlop)
	        {
		        this.lastTouchY = y;
		        return true;
	        }
        }

	    switch(ev.getActionMasked())
	    {
	        case MotionEvent.ACTION_DOWN:
	        {
		        final int x = (int) ev.getX();
		        final int y = (int) ev.getY();

		        this.activePointerId = -1;
		        // A drag starts only when the subclass allows it and the touch lands inside the
		        // child's bounds.
		        this.isBeingDragged = this.canDragView(child) && parent.isPointInChildBounds(child, x, y);

		        if(this.isBeingDragged)
		        {
			        this.lastTouchY = y;
			        this.activePointerId = ev.getPointerId(0);
			        this.ensureVelocityTracker();

			        OverScroller scroller = this.scroller;
			        // Touching during an unfinished fling stops it and intercepts at once, so the
			        // view can be caught mid-fling.
			        if(scroller != null && !scroller.isFinished())
			        {
				        scroller.abortAnimation();
				        return true; // consume if we still need to fling
			        }
		        }
	        }
	        break;
        }

		// Every event, from the first ACTION_DOWN onward, feeds the tracker while it exists, so
		// the release velocity covers the whole gesture.
		VelocityTracker velocityTracker = this.velocityTracker;
        if(velocityTracker != null)
        {
        	velocityTracker.addMovement(ev);
        }

        return false;
    }

	@Override
	public boolean onTouchEvent(CoordinatorLayout parent, V layout, MotionEvent ev)
	{
		boolean handled = false;

		switch(ev.getActionMasked())
		{
			case MotionEvent.ACTION_UP:
			{
				VelocityTracker velocityTracker = this.velocityTracker;
				if(velocityTracker != null)
				{
					velocityTracker.addMovement(ev);
					// Units of 1000 give velocity in pixels per second for the active pointer.
					velocityTracker.computeCurrentVelocity(1000);
					float yvel = velocityTracker.getYVelocity(this.activePointerId);
					// The fling runs between minus getMaxDragOffset and 0, with the same sign
					// convention as the drag.
					this.fling(parent, layout, -this.getMaxDragOffset(layout), 0, yvel);
					handled = true;
				}
			}
			// ACTION_UP falls through to here, so a release both starts the fling and clears the
			// drag state and tracker.
			case MotionEvent.ACTION_CANCEL:
			{
                this.isBeingDragged = false;
                this.activePointerId = -1;
                if(this.velocityTracker != null)
                {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
            } break;

			case MotionEvent.ACTION_MOVE:
			{
				int activePointerIndex = ev.findPointerIndex(this.activePointerId);
				if(activePointerIndex == -1)
				{
					return false;
				}

				final int y = (int) ev.getY(activePointerIndex);
				// dy is positive when the finger moves up; dragBy subtracts it, so offset -10 with
				// a 5 px upward move becomes -15, clamped to getMinDragOffset to 0.
				int dy = this.lastTouchY - y;

				this.lastTouchY = y;

				//noinspection SuspiciousNameCombination
				this.dragBy(parent, layout, dy, this.getMinDragOffset(layout), 0);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP:
			{
				// switch to the pointer that is still down
				final int pointerIndex = ev.getActionIndex() == 0 ? 1 : 0;
				// Takes whichever of the first two pointers did not lift: index 1 if index 0 went
				// up, otherwise index 0; adding 0.5 rounds the Y.
				this.activePointerId = ev.getPointerId(pointerIndex);
				this.lastTouchY = (int) (ev.getY(pointerIndex) + 0.5f);
				break;
			}
		}

		// After ACTION_UP or ACTION_CANCEL the tracker is already null, so only other events are
		// recorded here.
		if(this.velocityTracker != null)
		{
			this.velocityTracker.addMovement(ev);
		}

		// The event counts as consumed while a drag is active or when a release started a fling.
		return this.isBeingDragged || handled;
	}

	public final boolean fling(CoordinatorLayout parent, V layout, int minDy, int maxDy, float velocityY)
	{
		// Cancels an earlier fling's pending frame callback before starting a new one.
		if(this.flingRunnable != null)
		{
			layout.removeCallbacks(this.flingRunnable);
			this.flingRunnable = null;
		}

		if(this.scroller == null)
		{
			this.scroller = new OverScroller(layout.getContext());
		}

		// Only Y moves, starting from the current offset; the scroller keeps its positions between
		// minDy and maxDy.
		this.scroller.fling(0, this.getCurrentOffset(), // start
				0, Math.round(velocityY), // velocities
				0, 0, // x
				minDy, maxDy);// y

		// If the scroller reports no motion left, no runnable is posted and the finish hook runs
		// right away.
		if(this.scroller.computeScrollOffset())
		{
			this.flingRunnable = new FlingRunnable(parent, layout);

			// Post the runnable
			ViewCompat.postOnAnimation(layout, this.flingRunnable);
			return true;
		}
		else
		{
			this.onFlingFinished(parent, layout);
			return false;
		}
	}

	public final int dragBy(CoordinatorLayout parent, V layout, int dy, int minDy, int maxDy)
	{
		// Turns a finger delta into a target offset and returns how much of it was consumed.
		return this.scrollAndClamp(parent, layout, this.getTopOffset() - dy, minDy, maxDy);
	}

	public int scrollAndClamp(CoordinatorLayout parent, V layout, int newOffset, int minOffset, int maxOffset)
	{
		final int curOffset = this.getCurrentOffset();
		int consumed = 0;
		// Moves only when minOffset is non-zero and the current offset already lies inside the
		// range; otherwise nothing changes and 0 is returned.
		if(minOffset != 0 && curOffset >= minOffset && curOffset <= maxOffset)
		{
			// If we have some scrolling range, and we're currently within the min and max
			// offsets, calculate a new offset
			newOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
			if(curOffset != newOffset)
			{
				// Example: current -10, target -15, range -100 to 0 sets -15 and consumes 5; a
				// target of -150 clamps to -100 and consumes 90.
				this.setCurrentOffset(newOffset);
				// Update how much dy we have consumed
				consumed = curOffset - newOffset;
			}
		}
		return consumed;
	}

	public int scrollToUnbounded(CoordinatorLayout parent, V layout, int newOffset)
	{
		// Integer bounds make the range check and clamp pass for any offset, so the value is set
		// as given; fling positions rely on the scroller's own limits.
		return this.scrollAndClamp(parent, layout, newOffset, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	/**
	 * Applies one scroller step per animation frame and reposts itself until the scroller
	 * finishes.
	 */
	public class FlingRunnable implements Runnable
	{
		/**
		 * Holds the parent CoordinatorLayout; view is the child being moved.
		 */
		public final CoordinatorLayout layout;
		public final V view;

		public FlingRunnable(CoordinatorLayout parent, V view)
		{
			this.layout = parent;
			this.view = view;
		}

		@Override
		public void run()
		{
			if(this.view != null && scroller != null)
			{
				if(scroller.computeScrollOffset())
				{
					// The scroller has already bounded currY, so the unbounded scroll applies it
					// unchanged.
					FlingHeaderBehavior.this.scrollToUnbounded(this.layout, this.view, scroller.getCurrY());

					// Post ourselves so that we run on the next animation
					ViewCompat.postOnAnimation(this.view, this);
				}
				else
				{
					// Runs on the first frame where the scroller reports no further motion, after
					// which the runnable stops reposting.
					FlingHeaderBehavior.this.onFlingFinished(this.layout, this.view);
				}
			}
		}
	}
}
