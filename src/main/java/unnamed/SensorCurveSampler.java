/*
 * Samples a curve at nine evenly spaced points and pairs each normalized value with the result of
 * the colour model's colorFor. fillSamples overwrites the two shared arrays in place, and
 * getSamples wraps those same arrays, so an earlier Samples object sees the next fill.
 */
package unnamed;

public class SensorCurveSampler {

    public static class Samples {
        public final int[] indices;
        public final float[] values;

        public Samples(int[] indices, float[] values) {
            this.indices = indices;
            this.values = values;
        }

        public int[] getIndices() {
            return indices;
        }

        public float[] getValues() {
            return values;
        }
    }

    public final ColorScale model;
    public final OsciDrawable sampler;
    public final float[] values = new float[9];
    public final int[] indices = new int[9];

    public SensorCurveSampler(final ColorScale model, final OsciDrawable sampler) {
        this.model = model;
        this.sampler = sampler;

    }

    /**
     * Points run from -viewShift to +viewShift in quarter steps: viewShift 2 gives x = -2, -1.5,
     * ..., 2, and each sampled value is divided by normalize.
     */
    public void fillSamples(float viewShift, float normalize) {
        final float delta = viewShift / 4f;

        int i = 0;
        for (int j = -4; j <= 4; j++) {
            final float x = j * delta;
            final int color = model.colorFor(x);
            final float max = (float) sampler.sample(x, true, true).getValue();
            values[i] = max / normalize;
            indices[i] = color;
            i++;
        }
    }

    public Samples getSamples() {
        return new Samples(indices, values);
    }
}
