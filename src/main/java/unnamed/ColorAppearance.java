/*
 * Computes viewing-condition parameters for a colour appearance model from a white point, an
 * adapting luminance, a background L*, a surround value and a flag for discounting the illuminant.
 * create turns the white point into RGB with ColorMath.xyzToRgb, then derives surround factors, a
 * degree of adaptation, per-channel adaptation factors, a luminance-level adaptation factor and
 * background-induction terms. It passes these to the constructor positionally, so each field holds
 * whatever create puts in that position, not necessarily what its name suggests. DEFAULT uses
 * ColorMath.whitePoint, a background L* of 50 and a surround of 2.
 */
package unnamed;

public final class ColorAppearance {

	public static final ColorAppearance DEFAULT = ColorAppearance.create(
		ColorMath.whitePoint,
		(float) (ColorMath.yFromLstar(50.0f) * 63.66197723675813 / 100.0),
		50.0f,
		2.0f,
		false
	);

	public final float adaptingLuminance;

	public final float brightness;

	public final float chroma;

	public final float colorfulness;

	public final float hue;

	public final float hueQuadrature;

	public final float lightness;

	public final float luminanceFactor;

	public final float saturation;

	public final float[] whitePoint;

	public static ColorAppearance create(float[] whitePoint, float adaptingLuminance, float backgroundLstar, float surround, boolean discountingIlluminant)
	{
		float[][] matrix = ColorMath.xyzToRgb;
		float rW = (matrix[0][0] * whitePoint[0]) + (matrix[0][1] * whitePoint[1]) + (matrix[0][2] * whitePoint[2]);
		float gW = (matrix[1][0] * whitePoint[0]) + (matrix[1][1] * whitePoint[1]) + (matrix[1][2] * whitePoint[2]);
		float bW = (matrix[2][0] * whitePoint[0]) + (matrix[2][1] * whitePoint[1]) + (matrix[2][2] * whitePoint[2]);
		// f maps a surround of 0..2 onto 0.8..1.0. A surround of 2 gives f = 1.0, which takes the
		// first branch with t = (1.0 - 0.9) * 10 = 1. A surround of 0 gives f = 0.8, which takes
		// the second branch with t = 0.
		float f = 0.8f + (surround / 10.0f);
		float c = f >= 0.9 ? ColorMath.lerp(0.59f, 0.69f, (f - 0.9f) * 10.0f) : ColorMath.lerp(0.525f, 0.59f, (f - 0.8f) * 10.0f);
		float d;
		if (discountingIlluminant) {
			d = 1.0f;
		} else {
			d = (1.0f - ((float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f)) * 0.2777778f) * f;
		}
		// d is clamped to the range [0, 1]. With d = 1 each rgbD entry becomes 100 / channel
		// white, and with d = 0 every entry becomes 1.
		if (((double) d) > 1.0d) {
			d = 1.0f;
		} else if (((double) d) < 0.0d) {
			d = 0.0f;
		}
		float[] rgbD = new float[]{(100.0f / rW) * d + 1.0f - d, (100.0f / gW) * d + 1.0f - d, (100.0f / bW) * d + 1.0f - d};
		// For an adapting luminance of 0: k = 1, k4 = 1 and k4d = 0, so fl = 1 * 0 + 0 = 0.
		float k = 1.0f / (1.0f + (5.0f * adaptingLuminance));
		float k4 = k * k * k * k;
		float k4d = 1.0f - k4;
		float fl = (k4 * adaptingLuminance) + ((0.1f * k4d) * k4d * ((float) Math.cbrt(((double) adaptingLuminance) * 5.0d)));
		// n is the background Y relative to the white point's Y. Both z and nbb are derived from
		// it.
		float n = ColorMath.yFromLstar(backgroundLstar) / whitePoint[1];
		float z = 1.48f + ((float) Math.sqrt(((double) n)));
		float nbb = 0.725f / ((float) Math.pow((double) n, 0.2d));
		float[] rgbAFactors = new float[]{(float) Math.pow((((double) ((rgbD[0] * fl) * rW)) / 100.0d), 0.42d), (float) Math.pow((((double) ((rgbD[1] * fl) * gW)) / 100.0d), 0.42d), (float) Math.pow((((double) ((rgbD[2] * fl) * bW)) / 100.0d), 0.42d)};
		// The three adapted channel responses are weighted 2 : 1 : 0.05. aw scales their sum by
		// nbb.
		float rA = ((rgbAFactors[0] * 400.0f) / (rgbAFactors[0] + 27.13f)) * 2.0f + ((rgbAFactors[1] * 400.0f) / (rgbAFactors[1] + 27.13f)) + ((400.0f * rgbAFactors[2]) / (rgbAFactors[2] + 27.13f)) * 0.05f;
		float aw = rA * nbb;
		// In constructor order, the fields receive n, aw, nbb, nbb, c, f, rgbD, fl, fl^0.25 and z.
		// For example, adaptingLuminance holds n and whitePoint holds rgbD.
		return new ColorAppearance(n, aw, nbb, nbb, c, f, rgbD, fl, (float) Math.pow((double) fl, 0.25d), z);
	}

	public ColorAppearance(
		float adaptingLuminance,
		float colorfulness,
		float chroma,
		float hue,
		float brightness,
		float lightness,
		float[] whitePoint,
		float luminanceFactor,
		float saturation,
		float hueQuadrature
	) {
		this.adaptingLuminance = adaptingLuminance;
		this.colorfulness = colorfulness;
		this.chroma = chroma;
		this.hue = hue;
		this.brightness = brightness;
		this.lightness = lightness;
		this.whitePoint = whitePoint;
		this.luminanceFactor = luminanceFactor;
		this.saturation = saturation;
		this.hueQuadrature = hueQuadrature;
	}

	public float getColorfulness() {
		return colorfulness;
	}

	public float getBrightness() {
		return brightness;
	}

	public float getLuminanceFactor() {
		return luminanceFactor;
	}

	public float getSaturation() {
		return saturation;
	}

	public float getAdaptingLuminance() {
		return adaptingLuminance;
	}

	public float getChroma() {
		return chroma;
	}

	public float getLightness() {
		return lightness;
	}

	public float getHue() {
		return hue;
	}

	public float[] getWhitePoint() {
		return whitePoint;
	}

	public float getHueQuadrature() {
		return hueQuadrature;
	}

}
