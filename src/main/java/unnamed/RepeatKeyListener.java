/*
 * Turns DPAD left and right presses into increment and decrement calls whose step level grows
 * while a key is held. onKey tracks the key's repeat count, maps it to a level from 0 to 9, and
 * passes that level together with a direction of 1 or -1 to the supplied function. The nested
 * Rounding helper, shared through the static rounding field, computes one step up or down within a
 * range for double, float and int values.
 */
package unnamed;

import kotlin.ranges.RangesKt;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.view.KeyEvent;
import android.view.View;

public final class RepeatKeyListener implements View.OnKeyListener {
   public final Function2<Integer, Integer, Unit> onIncDec;
   /**
    * Highest repeat count seen in the current burst of presses. It carries over between presses
    * that come less than 500 ms apart.
    */
   public int repeatCount;
   /**
    * Time, in epoch milliseconds, of the last key-up or of the last key-down that arrived within
    * the 500 ms window.
    */
   public long lastKeyTime;
   public static final RepeatKeyListener.Rounding rounding = new RepeatKeyListener.Rounding(null);

   public RepeatKeyListener(Function2<? super Integer, ? super Integer, Unit> incDecFunction) {
      Intrinsics.checkNotNullParameter(incDecFunction, "incDecFunction");
      this.onIncDec = (Function2<Integer, Integer, Unit>)incDecFunction;
   }

   @Override
   public boolean onKey(View view, int keyCode, KeyEvent event) {
      // Keys other than DPAD right and left return false so other listeners can handle them.
      if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT && keyCode != KeyEvent.KEYCODE_DPAD_LEFT) {
         return false;
      } else {
         boolean actionMatches = event != null && event.getAction() == KeyEvent.ACTION_DOWN;
         if (actionMatches) {
            // A press within 500 ms of the last recorded time keeps the higher repeat count, so
            // tapping quickly after holding a key keeps the large step. A later press restarts
            // from the event's own repeat count.
            if (System.currentTimeMillis() - this.lastKeyTime < 500L) {
               this.lastKeyTime = System.currentTimeMillis();
               this.repeatCount = Math.max(this.repeatCount, event.getRepeatCount());
            } else {
               this.repeatCount = event.getRepeatCount();
            }

            int count = this.repeatCount;
            int step;
            // Repeat-count bands: a count of 75 falls in 65 to 89 and gives level 3, while a count
            // of 190 or more gives the top level 9.
            if (count < 10) {
               step = 0;
            } else if (count < 40) {
               step = 1;
            } else if (count < 65) {
               step = 2;
            } else if (count < 90) {
               step = 3;
            } else if (count < 110) {
               step = 4;
            } else if (count < 130) {
               step = 5;
            } else if (count < 150) {
               step = 6;
            } else if (count < 170) {
               step = 7;
            } else if (count < 190) {
               step = 8;
            } else {
               step = 9;
            }

            int direction;
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
               direction = 1;
            } else {
               direction = -1;
            }

            // Runs on every key-down, including the first one at level 0. Key-ups only record the
            // time.
            this.onIncDec.invoke(step, direction);
         } else {
            actionMatches = event != null && event.getAction() == KeyEvent.ACTION_UP;
            if (actionMatches) {
               this.lastKeyTime = System.currentTimeMillis();
            }
         }

         // Key-down and key-up for the two DPAD keys are consumed here, and so is any other action
         // or a null event.
         return true;
      }
   }

   public static final class Rounding {
      /**
       * Moves by 10^min(maxDigits, intDigits(max(|min|,|max|)) + decimals) / 10^decimals, then
       * passes the result to RangesKt.coerceIn with min and max. Example: min 0, max 250, decimals 1,
       * maxDigits 2 gives 10^2 * 0.1 = 10 per step.
       */
      public final double onIncDec(Double value, double min, double max, int decimals, int maxDigits, int direction) {
         // A null value starts from 0 when the range contains zero, and from min otherwise. For
         // example, min 5, max 20, decimals 0, maxDigits 1 and direction 1 starts at 5 and returns
         // 15.
         if (value == null) {
            boolean containsZero = false;
            if (min <= 0.0) {
               if (0.0 <= max) {
                  containsZero = true;
               }
            }

            double start;
            if (containsZero) {
               start = 0.0;
            } else {
               start = min;
            }

            value = start;
         }

         double step = 1.0 / Math.pow(10.0, (double)decimals);
         // The cast to int truncates log10, so a largest bound of 99 counts as 2 digits and a
         // largest bound of 100 counts as 3.
         double magnitude = Math.pow(10.0, (double)Math.min(maxDigits, (int)Math.log10(Math.max(Math.abs(max), Math.abs(min))) + 1 + decimals));
         return RangesKt.coerceIn(value.doubleValue() + step * magnitude * (double)direction, min, max);
      }

      /**
       * Float version of onIncDec, with the same start rule and step formula computed in float
       * precision.
       */
      public final float onIncDecFloat(Float value, float min, float max, int decimals, int maxDigits, int direction) {
         if (value == null) {
            int containsZero;
            if (min <= 0.0F && 0.0F <= max) {
               containsZero = 1;
            } else {
               containsZero = 0;
            }

            if (containsZero != 0) {
               value = 0.0F;
            } else {
               value = min;
            }
         }

         float step = 1.0F / (float)Math.pow((double)10.0F, (double)decimals);
         float magnitude = (float)Math.pow((double)10.0F, (double)Math.min(maxDigits, (int)(float)Math.log10((double)Math.max(Math.abs(max), Math.abs(min))) + 1 + decimals));
         return RangesKt.coerceIn(value.floatValue() + step * magnitude * (float)direction, min, max);
      }

      /**
       * Integer version with no decimals: the step is 10 raised to the smaller of maxDigits and
       * the digit count of the larger bound. With min -50, max 300, maxDigits 1 and direction -1,
       * the step is 10, a null value starts at 0, and the result is -10.
       */
      public final int onIncDecInt(Integer value, int min, int max, int maxDigits, int direction) {
         int start;
         byte containsZero;
         if (value == null) {
            if (min <= 0 && max >= 0) {
               containsZero = 1;
            } else {
               containsZero = 0;
            }

            if (containsZero != 0) {
               start = 0;
            } else {
               start = min;
            }

            value = start;
         }

         int magnitude = (int)Math.pow((double)10, (double)Math.min(maxDigits, (int)Math.log10((double)Math.max(Math.abs(max), Math.abs(min))) + 1));
         return RangesKt.coerceIn(value.intValue() + magnitude * 1 * direction, min, max);
      }

      public Rounding() {
      }

      /**
       * Constructor taking a Kotlin DefaultConstructorMarker, used to build the static rounding
       * instance. It only runs the no-argument constructor.
       */
      public Rounding(DefaultConstructorMarker marker) {
         this();
      }
   }
}
