/*
 * Draws an action bar container's background by delegating to the drawables that container holds,
 * and reports an outline from the same source. In split mode only the split background is used.
 * Otherwise the main background is painted and, when the bar is stacked, the stacked background is
 * painted over it. Every drawable is read from the container on each call, so changes to its
 * fields show on the next draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public class ActionBarBackground extends Drawable {
   public final ActionBarContainer container;

   public ActionBarBackground(ActionBarContainer container) {
      this.container = container;
   }

   @Override
   public void draw(Canvas canvas) {
      ActionBarContainer actionBar = this.container;
      Drawable background;
      if (actionBar.mIsSplit) {
         background = actionBar.mSplitBackground;
         if (background != null) {
            background.draw(canvas);
         }
      } else {
         Drawable mainBackground = actionBar.mBackground;
         if (mainBackground != null) {
            mainBackground.draw(canvas);
         }

         // The stacked background is drawn after the main one so it lands on top. A null stacked
         // drawable or a bar that is not stacked skips this layer.
         actionBar = this.container;
         background = actionBar.mStackedBackground;
         if (background != null && actionBar.mIsStacked) {
            background.draw(canvas);
         }
      }

   }

   @Override
   public void getOutline(Outline outline) {
      // Only the split or main background supplies the outline. The stacked layer never
      // contributes, and when the chosen drawable is null the outline is left untouched.
      ActionBarContainer actionBar = this.container;
      Drawable background;
      if (actionBar.mIsSplit) {
         background = actionBar.mSplitBackground;
         if (background != null) {
            OutlineApi.applyOutline(background, outline);
            return;
         }
      } else {
         background = actionBar.mBackground;
         if (background != null) {
            OutlineApi.applyOutline(background, outline);
         }
      }

   }

   @Override
   public void setAlpha(int alpha) {
   }

   @Override
   public void setColorFilter(ColorFilter filter) {
   }

   @Override
   public int getOpacity() {
      return 0;
   }

   public static class OutlineApi {
      public static void applyOutline(Drawable drawable, Outline outline) {
         drawable.getOutline(outline);
      }
   }
}
