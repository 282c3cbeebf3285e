/*
 * Holds drawing resources derived from one Context: an accent color, size values, two focus colors
 * and seven anti-aliased Paint objects for outlines, fills and centered labels. Each value is
 * computed once in the constructor and exposed through final fields and getters. Equality, hash
 * code and toString depend on the context alone, so two instances built from the same context
 * compare equal even though their Paint objects are different.
 */
package unnamed;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

public final class SharedBhViewInfo {
    /**
     * The only field used for identity; all other values are derived from it in the constructor.
     */
    public final Context context;
    public final int accentColor;
    public final float outerSize;
    public final float textSize;
    public final float innerSize;
    public final float innerPadding;
    /**
     * These three int values are copied from FieldGeoUtils constants in the constructor.
     */
    public final int ringStart;
    public final int ringWidth;
    public final int ringCount;
    /**
     * The two colors are FieldGeoUtils constants returned by colorFor; they do not come from color
     * resources.
     */
    public final int unfocusedColor;
    public final int focusedColor;
    public final Paint outlinePaint;
    public final Paint whitePaint;
    public final Paint fillPaint;
    public final Paint labelPaint;
    public final Paint secondaryLabelPaint;
    public final Paint strokedLabelPaint;
    public final Paint strokedSecondaryPaint;
    
    public final int getAccentColor() {
        return this.accentColor;
    }
    
    public final float getOuterSize() {
        return this.outerSize;
    }
    
    public final float getTextSize() {
        return this.textSize;
    }
    
    public final float getInnerSize() {
        return this.innerSize;
    }
    
    public final float getInnerPadding() {
        return this.innerPadding;
    }
    
    public final int getRingStart() {
        return this.ringStart;
    }
    
    public final int getRingWidth() {
        return this.ringWidth;
    }
    
    public final int getRingCount() {
        return this.ringCount;
    }
    
    /**
     * Picks focusedColor for true and unfocusedColor for false.
     */
    public final int colorFor(final boolean focused) {
        return focused ? this.focusedColor : this.unfocusedColor;
    }
    
    public final Paint getOutlinePaint() {
        return this.outlinePaint;
    }
    
    public final Paint getWhitePaint() {
        return this.whitePaint;
    }
    
    public final Paint getFillPaint() {
        return this.fillPaint;
    }
    
    public final Paint getLabelPaint() {
        return this.labelPaint;
    }
    
    public final Paint getSecondaryLabelPaint() {
        return this.secondaryLabelPaint;
    }
    
    public final Paint getStrokedLabelPaint() {
        return this.strokedLabelPaint;
    }
    
    public final Paint getStrokedSecondaryPaint() {
        return this.strokedSecondaryPaint;
    }
    
    /**
     * Matches equals because both use only the context.
     */
    @Override
    public int hashCode() {
        return this.context.hashCode();
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SharedBhViewInfo)) {
            return false;
        }
        final SharedBhViewInfo sharedBhViewInfo = (SharedBhViewInfo)o;
        // Intrinsics.areEqual compares with equals and tolerates null references.
        return Intrinsics.areEqual(this.context, sharedBhViewInfo.context);
    }
    
    @Override
    public String toString() {
        return "SharedBhViewInfo(context=" + this.context + ")";
    }
    
    public SharedBhViewInfo(final Context context) {
        this.context = context;
        this.accentColor = ContextCompat.getColor(this.context, ResourceIds3.accent);
        this.outerSize = FieldGeoUtils.DP_18;
        // 15 sp follows the font scale. At density 2 and font scale 1 it is 30 px.
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15.0f, this.context.getResources().getDisplayMetrics());
        // The sizes are chained: innerPadding equals outerSize - DP_4 - DP_1, so a change to
        // outerSize moves both values.
        this.innerSize = this.outerSize - FieldGeoUtils.DP_4;
        this.innerPadding = this.innerSize - FieldGeoUtils.DP_1;
        this.ringStart = FieldGeoUtils.DP_6;
        this.ringWidth = FieldGeoUtils.DP_1;
        this.ringCount = FieldGeoUtils.DP_4;
        this.unfocusedColor = FieldGeoUtils.DP_24;
        this.focusedColor = FieldGeoUtils.DP_32;
        // Every paint here is anti-aliased.
        final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setColor(ContextCompat.getColor(this.context, ResourceIds3.outline));
        // A stroke style draws only the outline. setStrokeWidth takes pixels, so these widths do
        // not scale with density, unlike textSize.
        outlinePaint.setStrokeWidth(4.0f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint = outlinePaint;
        final Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.WHITE);
        this.whitePaint = whitePaint;
        final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(ContextCompat.getColor(this.context, ResourceIds3.fill));
        this.fillPaint = fillPaint;
        final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Center alignment makes the x passed to drawText the horizontal middle of the text.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(ContextCompat.getColor(this.context, ResourceIds3.label));
        labelPaint.setTextSize(this.textSize);
        this.labelPaint = labelPaint;
        final Paint secondaryLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryLabelPaint.setTextAlign(Paint.Align.CENTER);
        secondaryLabelPaint.setColor(ContextCompat.getColor(this.context, ResourceIds3.labelSecondary));
        secondaryLabelPaint.setTextSize(this.textSize);
        this.secondaryLabelPaint = secondaryLabelPaint;
        // Same color, size and alignment as labelPaint, but it draws only glyph outlines 3 px
        // wide.
        final Paint strokedLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokedLabelPaint.setColor(ContextCompat.getColor(this.context, ResourceIds3.label));
        strokedLabelPaint.setTextAlign(Paint.Align.CENTER);
        strokedLabelPaint.setTextSize(this.textSize);
        strokedLabelPaint.setStyle(Paint.Style.STROKE);
        strokedLabelPaint.setStrokeWidth(3.0f);
        this.strokedLabelPaint = strokedLabelPaint;
        // Same as secondaryLabelPaint, but it draws only glyph outlines 2 px wide.
        final Paint strokedSecondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokedSecondaryPaint.setColor(ContextCompat.getColor(this.context, ResourceIds3.labelSecondary));
        strokedSecondaryPaint.setTextAlign(Paint.Align.CENTER);
        strokedSecondaryPaint.setTextSize(this.textSize);
        strokedSecondaryPaint.setStyle(Paint.Style.STROKE);
        strokedSecondaryPaint.setStrokeWidth(2.0f);
        this.strokedSecondaryPaint = strokedSecondaryPaint;
    }
}
