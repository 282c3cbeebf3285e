/*
 * A ConstraintLayout helper view that can pass its own visibility and elevation on to views in its
 * parent layout. Flags read from layout attributes decide which of the two is passed, and the
 * transfer happens when the helper is attached to a window.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class GroupHelperBase extends androidx.constraintlayout.widget.b {

    public boolean affectsVisibility;
    public boolean affectsElevation;

    public GroupHelperBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void m(AttributeSet attrs) {
        super.m(attrs);
        // Only the presence of each attribute index matters; its value is not read, and a flag
        // once set is not cleared here.
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.layoutAttrs);
            final int N = typedArray.getIndexCount();
            for (int i = 0; i < N; i++) {
                int index = typedArray.getIndex(i);
                if (index == StyleableIds.layoutApplyVisibility) {
                    affectsVisibility = true;
                } else if (index == StyleableIds.layoutApplyElevation) {
                    affectsElevation = true;
                }
            }
            typedArray.recycle();
        }
    }

    @Override
    public void i(ConstraintLayout container) {
        h(container);
    }

    public void updateConstraints(ConstraintContainer container, int cx, int cy) { }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (affectsVisibility || affectsElevation) {
            final ViewParent cl = getParent();
            // Only a ConstraintLayout parent is handled; with any other parent nothing changes.
            if (cl instanceof ConstraintLayout) {
                final ConstraintLayout constraintLayout = (ConstraintLayout) cl;
                final int vis = getVisibility();
                final float elev = getElevation();
                // Each int taken from a is used as a view id looked up in the parent; ids with no
                // matching view are skipped.
                for (int i = 0; i < b; i++) {
                    final int id = a[i];
                    final View v = constraintLayout.i(id);
                    if (v != null) {
                        if (affectsVisibility) {
                            v.setVisibility(vis);
                        }
                        // Elevation is added to the view's current translationZ rather than
                        // replacing it, and a zero or negative elevation adds nothing.
                        if (affectsElevation && elev > 0) {
                            v.setTranslationZ(v.getTranslationZ() + elev);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float elev) {
        super.setElevation(elev);
        g();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        g();
    }
}
