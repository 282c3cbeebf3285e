/*
 * Abstract base for a shape drawn on a canvas, holding two corner points, a color, a fill flag and
 * a selection flag; subclasses supply drawing, copying and reset.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class DrawableShape {

	public boolean selected = false;
	public float x1;
	public float y1;
	public float x2;
	public float y2;
	public int color = 0;
	public boolean filled;
	/**
	 * Anti-aliased paint whose color is set only in the full constructor, so a later setColor
	 * changes the color field but not the paint.
	 */
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public final OscilloscopeView owner;

	public DrawableShape(OscilloscopeView p_view, float p_x1, float p_y1, float p_x2, float p_y2,
			int p_color, boolean p_filled) {
		owner = p_view;
		x1 = p_x1;
		y1 = p_y1;
		x2 = p_x2;
		y2 = p_y2;
		color = p_color;
		filled = p_filled;
		paint.setColor(color);
	}

	public DrawableShape() {
		// This form leaves owner null and all coordinates at zero, and the paint keeps its default
		// color.
		this.owner = null;
	}

	public abstract void assignFrom(DrawableShape p_shape);

	public abstract void draw(Canvas p_canvas);

	public int getColor() {
		return color;
	}

	public float getY2() {
		return y2;
	}

	public float getX1() {
		return x1;
	}

	public float getY1() {
		return y1;
	}

	public boolean isFilled() {
		return filled;
	}

	public boolean isSelected() {
		return selected;
	}

	public abstract void reset();

	public void setColor(int color) {
		this.color = color;
	}

	public void setFilled(boolean p_filled) {
		this.filled = p_filled;
	}

	public void setSelected(boolean p_selected) {
		this.selected = p_selected;
	}

	public void setY2(float y2) {
		this.y2 = y2;
	}

	public void setX1(float x1) {
		this.x1 = x1;
	}

	public void setY1(float y1) {
		this.y1 = y1;
	}
}
