/*
 * Maps a value in a range centered on midpoint to a color from a table that blends from a low
 * color through a center color to a top color. The constructor takes the three anchor colors from
 * app preferences, or black, white and black for Grayscale, sets the range to minus maxValue
 * through maxValue, sizes the table from the palette and fills it with buildGradient. colorFor
 * turns a value into a table index with indexFor, then the index into a color with getColor. The
 * static helpers convert packed colors to hue, saturation and brightness and back, so the gradient
 * can be blended in that space.
 */
package unnamed;

import android.graphics.Color;

import de.prinotro.eva4mobile.common.PrinotroApp;

/**
 * Provides a scale of colors for a given "value" scale.
 */
public class ColorScale {

	/**
	 * setMaxValue keeps minValue equal to minus maxValue. indexFor splits this range at midpoint,
	 * which the constructor sets to 0.
	 */
	public int maxValue;
	public int minValue;
	public float midpoint;
	public int topColor;
	public int centerColor;
	public int lowColor;
	/**
	 * Gradient slot count chosen by palette: 9, 15, 41 or 13.
	 */
	public int steps;
	public int[] colors;
	/**
	 * With steps 9: lowIndex 0 holds lowColor, centerIndex 4 holds centerColor and highIndex 8
	 * holds topColor. lastIndex 9 is never filled, and overflowIndex 10 marks NaN input.
	 */
	public final int highIndex;
	public final int centerIndex;
	public final int lowIndex;
	public final int lastIndex;
	public final int overflowIndex;

	public enum Palette {
		RainbowHigh,

		RainbowMedium,

		RainbowLow,

		/**
		 * Colors from black to white.
		 */
		Grayscale;

		public static Palette[] all() {
			return new Palette[] { RainbowHigh, RainbowMedium, RainbowLow, Grayscale };
		}
	}

	public ColorScale(int maxValue, boolean catalogueColors) {
		this(maxValue, Palette.RainbowHigh, catalogueColors);
	}

	public ColorScale(int maxValue,
					  Palette palette,
					  boolean catalogueColors) {
		midpoint = 0;
		lowColor = 0xff0000ff;
		final AppPreferences settings = PrinotroApp.getInstance().getPreferences();
		if(catalogueColors) {
			topColor = settings.getMarkerColor();
			centerColor = settings.getSampleRate();
			lowColor = settings.getAccuracy();
		} else {
			topColor = settings.getMinInterval();
			centerColor = settings.getOperatorId();
			lowColor = settings.getMinInterval();
		}
		setMaxValue(maxValue);
		switch(palette) {
		case RainbowLow:
			steps = 9;
			break;
		case Grayscale:
			steps = 13;
			break;
		case RainbowHigh:
			steps = 41;
			break;
		case RainbowMedium:
			steps = 15;
			break;
		}

		// steps + 1 slots, so lastIndex is a valid array position even though it is never written.
		colors = new int[steps+1];
		// The Grayscale override must come before buildGradient, which reads these colors.
		if(palette==Palette.Grayscale) {
			centerColor = 0xffffffff;
			lowColor = 0xff000000;
			topColor = 0xff000000;
		}
		// These final indexes must be set before buildGradient, which writes the table through
		// them.
		highIndex = steps - 1;
		centerIndex = steps / 2;
		lowIndex = 0;
		lastIndex = steps;
		overflowIndex = lastIndex+1;
		buildGradient();
	}

	public int colorFor(final float value) {
		return getColor(indexFor(value));
	}

	public final int getColor(final int index) {
		// NaN input comes back fully transparent. Negative indexes, lastIndex and anything past
		// steps come back light gray. All other indexes read the table.
		if(index==overflowIndex) {
			return 0x00000000; // transparent
		}
		if(index >= 0 && index <= steps && index != lastIndex) {
			if(index < colors.length) {
				return colors[index];
			} else {
				return 0xffc0c0c0; // LIGHT_GRAY;
			}
		}
		return 0xffc0c0c0; // LIGHT_GRAY;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		this.minValue = -maxValue;
	}

	/**
	 * With steps 9 and maxValue 100, each side spans 25 per slot. For 30: ceil(30/25) = 2 gives
	 * index 6. For -30: floor(30/25) = 1 gives 4 - 1 = 3. Results are clamped to 0 and steps - 1.
	 * With maxValue 0 the increment is zero and the quotient infinite, so any positive value gives
	 * steps - 1 and any negative value gives 0.
	 */
	public final int indexFor(float value) {
		double index;
		if(Float.isNaN(value)) {
			return overflowIndex;
		}
		if(value == midpoint) {
			index = centerIndex;
		} else if(value < midpoint) {
			float valueRange = midpoint - minValue;
			float increment = valueRange / (centerIndex - lowIndex);
			float valueOffset = midpoint - value;
			index = Math.max(centerIndex - Math.floor(valueOffset / increment), 0);
		} else {
			float valueRange = maxValue - midpoint;
			float increment = valueRange / (highIndex - centerIndex);
			float valueOffset = value - midpoint;
			index = Math.min(centerIndex + Math.ceil(valueOffset / increment), steps - 1);
		}

		return (int) index;
	}

	/**
	 * Ramp shared by all three channels: 0 at 0 degrees, 0.5 at 30, 1 from 60 to 180, 0.5 at 210,
	 * and 0 from 240. Negative hues get 360 added once before the modulo.
	 */
	public static float hueChannel(final float hue) {
		float limitedHue = hue < 0 ? hue + 360 : hue;
		limitedHue = limitedHue % 360;
		if(limitedHue < 60) {
			return limitedHue / 60;
		}
		if(limitedHue < 180) {
			return 1;
		}
		if(limitedHue < 240) {
			return (240 - limitedHue) / 60;
		}
		return 0;
	}

	/**
	 * Return a color given a hue in degrees and a saturation and a value between 0 and 1.
	 */
	public static int hsvToColor(float hue, float saturation, float value) {
		// Each channel reads the ramp at a 120 degree offset. Saturation blends between full (1)
		// and the ramp, and value scales the result to 0 to 255. Hue 0 with saturation 1 and value
		// 1 gives r = ramp(120) = 1, g = ramp(0) = 0, b = ramp(240) = 0, which is pure red.
		float r = (hueChannel(hue + 120) - 1) * saturation + 1;
		float g = (hueChannel(hue) - 1) * saturation + 1;
		float b = (hueChannel(hue - 120) - 1) * saturation + 1;
		return Color.rgb(Math.round(r * (value * 255)), Math.round(g * (value * 255)), Math.round(b * (value * 255)));
	}

	public static float colorToHue(int color) {
		float hue = 0;
		// Grays have no defined hue, so they return 0.
		if((Color.red(color) == Color.green(color))
			&& (Color.green(color) == Color.blue(color))) {
			hue = 0;
		} else {
			float r = Color.red( color ) / 255f;
			float g = Color.green( color ) / 255f;
			float b = Color.blue( color ) / 255f;

			float max = ( float )( r > g ? ( r > b ? r : b ) : ( g > b ? g : b ) );
			float min = ( float )( r < g ? ( r < b ? r : b ) : ( g < b ? g : b ) );
			float delta = max - min;

			// The hue sector depends on which channel is largest. Pure green: g is the max, (b -
			// r)/delta + 2 = 2, and times 60 gives 120.
			hue = (
				( r == max ) ? ( ( g - b ) / delta ) + 0 :
					( ( g == max ) ? ( ( b - r ) / delta ) + 2 :
						( ( b == max ) ? ( ( r - g ) / delta ) + 4 : 0 )
					)
			) * 60f;

			if( hue < 0 ) hue += 360;
		}

		return hue;
	}

	public static float colorToSaturation(int color) {
		float saturation;

		float r = Color.red( color ) / 255f;
		float g = Color.green( color ) / 255f;
		float b = Color.blue( color ) / 255f;

		float max = ( float )( r > g ? ( r > b ? r : b ) : ( g > b ? g : b ) );
		float min = ( float )( r < g ? ( r < b ? r : b ) : ( g < b ? g : b ) );

		if( max == min ) {
			saturation = 0;
		} else {
			float sum = max + min;
			float average = sum / 2;
			float difference = max - min;

			// HSL-style saturation, using the average of max and min as lightness. Pure red: max
			// 1, min 0, average 0.5, so 1/1 = 1.
			saturation = average <= .5f ? difference / sum : difference / ( 2 - max - min );
		}


		return saturation;
	}

	public static float colorToBrightness(int color) {
		float brightness;

		float r = Color.red( color ) / 255f;
		float g = Color.green( color ) / 255f;
		float b = Color.blue( color ) / 255f;

		// HSV-style value: the largest channel, from 0 to 1.
		float max = r > g ? ( r > b ? r : b ) : ( g > b ? g : b );

		brightness = max;

		return brightness;
	}

	/**
	 * Places the three anchor colors in their slots, then fills the slots between them by shifting
	 * hue, saturation and brightness away from the center color. With steps 9 the upper loop fills
	 * slots 5 to 7 and the lower loop fills slots 3 down to 1. Slot steps is left at 0.
	 */
	public final void buildGradient() {
		// Index colors
		colors[highIndex] = topColor;
		colors[centerIndex] = centerColor;
		colors[lowIndex] = lowColor;

		// Hue deltas
		int highRange = highIndex - centerIndex;
		float highHueDelta = colorToHue(topColor) - colorToHue(centerColor);
		float highSatDelta = (colorToSaturation(topColor) - colorToSaturation(centerColor)) / highRange;
		float highValDelta = (colorToBrightness(topColor) - colorToBrightness(centerColor)) / highRange;
		for(int i = centerIndex + 1; i < highIndex; ++i) {
			float hue = (colorToHue(centerColor) + highHueDelta / highRange * (i - highRange)) % 360;
			float saturation = colorToSaturation(centerColor) + (highSatDelta * (i - highRange));
			float val = colorToBrightness(centerColor) + (highValDelta * (i - highRange));
			colors[i] = hsvToColor(hue, saturation, val);
		}

		int lowRange = centerIndex - lowIndex;
		float lowHueDelta = colorToHue(lowColor) - colorToHue(centerColor);
		float lowSatDelta = (colorToSaturation(lowColor) - colorToSaturation(centerColor)) / lowRange;
		float lowValDelta = (colorToBrightness(lowColor) - colorToBrightness(centerColor)) / lowRange;
		for(int i = centerIndex - 1; i > lowIndex; --i) {
			float hue = (colorToHue(centerColor) + lowHueDelta / lowRange * (lowRange - i)) % 360;
			float saturation = colorToSaturation(centerColor) + (lowSatDelta * (lowRange - i));
			float val = colorToBrightness(centerColor) + (lowValDelta * (lowRange - i));
			colors[i] = hsvToColor(hue, saturation, val);
		}
	}
}
