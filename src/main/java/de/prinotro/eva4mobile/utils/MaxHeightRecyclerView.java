package de.prinotro.eva4mobile.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.R;

/**
 * Caps the list's height at the maxHeight attribute and otherwise measures like a plain
 * RecyclerView.
 */
public final class MaxHeightRecyclerView extends RecyclerView {

	public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(context, attrs);
	}

	public int maxHeight;

	public final void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray styledAttributes = context.obtainStyledAttributes(attrs,
				R.styleable.MaxHeightRecyclerView);
		// Without the attribute, maxHeight stays 0, so no cap. match_parent (-1) and wrap_content
		// (-2) are negative, so they also mean no cap.
		maxHeight = styledAttributes.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxHeight, maxHeight);
		styledAttributes.recycle();
	}

	@Override public void onMeasure(int widthSpec, int heightSpec) {
			// Replaces the parent's height spec, so even an EXACTLY height from the
			// parent becomes AT_MOST the smaller of the parent's size and maxHeight.
			super.onMeasure(widthSpec, maxHeight > 0 ?
					MeasureSpec.makeMeasureSpec(MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ?
							maxHeight : Math.min(maxHeight, MeasureSpec.getSize(heightSpec)), MeasureSpec.AT_MOST) :
					heightSpec);
	}
}
