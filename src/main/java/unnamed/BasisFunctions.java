package unnamed;

/**
 * Basis functions evaluated at a parameter.
 *
 */
public abstract class BasisFunctions {

    /**
     * Calculates the basis values for the given parameter.
     * @param fieldPosition Parameter for which the basis values should be calculated.
     * @param basisValues   Pre-allocated array where the result will be written.
     */
    public abstract void fillBasisValues(double fieldPosition, double[] basisValues);


    /**
     * Calculates the basis values for the given parameter.
     * @param fieldPosition Parameter for which the basis values should be calculated.
     * @param basisValues   Pre-allocated array where the result will be written.
     */
    public abstract void fillBasisValuesFloat(double fieldPosition, float[] basisValues);


    /**
     * Calculates a single basis value for the given parameter.
     * @param fieldPosition Parameter for which the basis value should be calculated.
     * @param index Index of the basis to be returned.
     * @return Basis value with the given index for the given parameter.
     */
    public abstract double basisValue(double fieldPosition, int index);


    /**
     * Calculates the basis derivatives for the given parameter.
     * @param fieldPosition Parameter for which the derivatives should be calculated.
     * @param derivatives   Pre-allocated array where the result will be written.
     */
    public abstract void fillBasisDerivatives(double fieldPosition, double[] derivatives);
}
