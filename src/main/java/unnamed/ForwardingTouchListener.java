/*
 * Watches touches on an anchor view and, once a drag out of it starts a popup gesture, forwards
 * the rest of that gesture to the popup's list view. When inactive, onTouch passes events to
 * handleTouchEvent, which records the down pointer and posts two delayed runnables: one stops the
 * parent from intercepting, and the other calls onLongPress. When active, events are translated
 * into the popup's coordinates and handed to its ScrollablePopupView. Subclasses supply the popup
 * and decide whether it may show. isTouchActive is the shared flag; it is set when a gesture
 * starts and cleared when forwarding stops or the view detaches.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public abstract class ForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
   /**
    * Pointer id captured on ACTION_DOWN and used to find that pointer in later events; it is reset
    * to -1 on detach.
    */
   public int activePointerId;
   public boolean isTouchActive;
   public final int longPressTimeout;
   public Runnable pendingDisallowIntercept;
   public Runnable pendingLongPress;
   /**
    * Scratch buffer for getLocationOnScreen, overwritten by each offset call.
    */
   public final int[] screenLocation = new int[2];
   public final int tapTimeout;
   public final float touchSlop;
   public final View view;

   public ForwardingTouchListener(View view) {
      this.view = view;
      view.setLongClickable(true);
      view.addOnAttachStateChangeListener(this);
      this.touchSlop = (float)ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
      this.tapTimeout = ViewConfiguration.getTapTimeout();
      // Midpoint of the long-press and tap timeouts: with 400 ms and 100 ms it is 250 ms, so it
      // fires earlier than the long-press timeout whenever the tap timeout is shorter.
      this.longPressTimeout = (ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout()) / 2;
   }

   public final void cancelPendingCallbacks() {
      Runnable runnable = this.pendingLongPress;
      if (runnable != null) {
         this.view.removeCallbacks(runnable);
      }

      runnable = this.pendingDisallowIntercept;
      if (runnable != null) {
         this.view.removeCallbacks(runnable);
      }

   }

   public final boolean forwardTouchToPopup(MotionEvent event) {
      View view = this.view;
      ListPopup popup = this.getPopup();
      boolean forwarded = false;
      if (popup != null) {
         if (!popup.isShowing()) {
            return false;
         }

         ScrollablePopupView popupView = (ScrollablePopupView)popup.getContentView();
         if (popupView == null) {
            return false;
         }

         if (popupView.isShown()) {
            // obtainNoHistory gives a copy, so the caller's event keeps its coordinates. The copy
            // is shifted from anchor-local to screen to popup-local coordinates: with the anchor
            // at screen (10, 20), the popup at (50, 200) and a touch at (5, 5), the result is
            // (-35, -175).
            MotionEvent forwardedEvent = MotionEvent.obtainNoHistory(event);
            this.offsetToScreen(view, forwardedEvent);
            this.offsetFromScreen(popupView, forwardedEvent);
            boolean handled = popupView.forwardTouch(forwardedEvent, this.activePointerId);
            forwardedEvent.recycle();
            int actionMasked = event.getActionMasked();
            // Keep forwarding unless the gesture ended (ACTION_UP) or was cancelled (ACTION_CANCEL).
            if (handled && actionMasked != 1 && actionMasked != 3) {
               forwarded = true;
            }
         }
      }

      return forwarded;
   }

   /**
    * Returns true only on a move that carries the active pointer outside the view plus touch slop,
    * which marks the start of a drag into the popup; down, up, cancel and other actions return
    * false.
    */
   public final boolean handleTouchEvent(MotionEvent event) {
      View view = this.view;
      if (!view.isEnabled()) {
         return false;
      }

      int actionMasked = event.getActionMasked();
      if (actionMasked != 0) {
         if (actionMasked != 1) {
            if (actionMasked == 2) {
               int pointerIndex = event.findPointerIndex(this.activePointerId);
               // findPointerIndex gives -1 when the tracked pointer is gone, so such moves are
               // ignored.
               if (pointerIndex >= 0 && !isWithinBounds(view, event.getX(pointerIndex), event.getY(pointerIndex), this.touchSlop)) {
                  this.cancelPendingCallbacks();
                  view.getParent().requestDisallowInterceptTouchEvent(true);
                  return true;
               }

               return false;
            }

            if (actionMasked != 3) {
               return false;
            }
         }

         // Up and cancel remove both timers so that neither fires after the gesture has ended.
         this.cancelPendingCallbacks();
      } else {
         // Down records the first pointer and reposts both timers; each runnable is created once
         // and then reused.
         this.activePointerId = event.getPointerId(0);
         if (this.pendingDisallowIntercept == null) {
            this.pendingDisallowIntercept = new ForwardingTouchListener.DisallowInterceptRunnable();
         }

         view.postDelayed(this.pendingDisallowIntercept, (long)this.tapTimeout);
         if (this.pendingLongPress == null) {
            this.pendingLongPress = new ForwardingTouchListener.LongPressRunnable();
         }

         view.postDelayed(this.pendingLongPress, (long)this.longPressTimeout);
      }

      return false;
   }

   /**
    * Slop widens the view's rectangle on every side: for a view 100 wide with slop 8, x counts as
    * inside for -8 <= x < 108.
    */
   public static boolean isWithinBounds(View view, float x, float y, float slop) {
      boolean within;
      if (x >= -slop && y >= -slop && x < (float)(view.getRight() - view.getLeft()) + slop && y < (float)(view.getBottom() - view.getTop()) + slop) {
         within = true;
      } else {
         within = false;
      }

      return within;
   }

   public final boolean offsetFromScreen(View view, MotionEvent event) {
      int[] location = this.screenLocation;
      view.getLocationOnScreen(location);
      event.offsetLocation((float)(-location[0]), (float)(-location[1]));
      return true;
   }

   public final boolean offsetToScreen(View view, MotionEvent event) {
      int[] location = this.screenLocation;
      view.getLocationOnScreen(location);
      event.offsetLocation((float)location[0], (float)location[1]);
      return true;
   }

   public abstract boolean canShowPopup();

   public boolean dismissPopup() {
      ListPopup popup = this.getPopup();
      if (popup != null && popup.isShowing()) {
         popup.dismiss();
         return true;
      } else {
         return true;
      }
   }

   public abstract ListPopup getPopup();

   public void onLongPress() {
      this.cancelPendingCallbacks();
      View view = this.view;
      if (view.isEnabled() && !view.isLongClickable()) {
         if (!this.canShowPopup()) {
            return;
         }

         view.getParent().requestDisallowInterceptTouchEvent(true);
         long now = SystemClock.uptimeMillis();
         // Action 3 is ACTION_CANCEL; sending it makes the view drop its own press and click
         // handling before the popup takes over.
         MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
         view.onTouchEvent(cancelEvent);
         cancelEvent.recycle();
         this.isTouchActive = true;
      }
   }

   @Override
   public boolean onTouch(View v, MotionEvent event) {
      boolean wasActive = this.isTouchActive;
      boolean result = true;
      if (wasActive) {
         boolean stillActive;
         // dismissPopup returns true on both of its paths, so stillActive equals whether the event
         // was forwarded, and the popup is dismissed once forwarding stops.
         if (this.forwardTouchToPopup(event) || !this.dismissPopup()) {
            stillActive = true;
         } else {
            stillActive = false;
         }

         this.isTouchActive = stillActive;
      } else {
         boolean started;
         // A gesture starts only when handleTouchEvent reports the drag out of the view and the
         // subclass allows the popup.
         if (this.handleTouchEvent(event) && this.canShowPopup()) {
            started = true;
         } else {
            started = false;
         }

         this.isTouchActive = started;
         if (started) {
            long now = SystemClock.uptimeMillis();
            MotionEvent cancelEvent = MotionEvent.obtain(now, now, 3, 0.0F, 0.0F, 0);
            this.view.onTouchEvent(cancelEvent);
            cancelEvent.recycle();
         }
      }

      // Returns false only when the listener was inactive and stays inactive, which leaves the
      // event to the view's own handling.
      if (!this.isTouchActive && !wasActive) {
         result = false;
      }

      return result;
   }

   @Override
   public void onViewAttachedToWindow(View v) {
   }

   @Override
   public void onViewDetachedFromWindow(View v) {
      // Clearing the flag and the pointer means a gesture cut short by detaching does not resume
      // forwarding when the view is attached again.
      this.isTouchActive = false;
      this.activePointerId = -1;
      Runnable runnable = this.pendingDisallowIntercept;
      if (runnable != null) {
         this.view.removeCallbacks(runnable);
      }

   }

   /**
    * Posted tapTimeout after a down, so a held touch keeps scrolling parents from taking the
    * gesture; a null parent is skipped.
    */
   public class DisallowInterceptRunnable implements Runnable {
      @Override
      public void run() {
         ViewParent parent = ForwardingTouchListener.this.view.getParent();
         if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
         }

      }
   }

   /**
    * Posted longPressTimeout after a down; an up, a cancel or an out-of-bounds move removes it
    * first.
    */
   public class LongPressRunnable implements Runnable {
      @Override
      public void run() {
         ForwardingTouchListener.this.onLongPress();
      }
   }
}
