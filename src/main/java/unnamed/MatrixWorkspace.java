/*
 * Preallocates every matrix of a predict/correct cycle from the state and measurement sizes and
 * runs that cycle with Matrix operations whose last argument receives the result. step runs
 * predictCovariance then correctState, and the order is required because correctState reads the
 * prior and gain that predictCovariance writes. Callers fill pCov, crossCov, qNoise, rNoise and
 * innovation through the public fields. The cycle's results land in tmpO, a dimState column, and
 * in tmpP, both of which the next predictCovariance reads as input.
 */
package unnamed;

public class MatrixWorkspace {

    public Matrix tmpK;
    public Matrix tmpL;
    public Matrix tmpM;
    public Matrix tmpN;
    public Matrix tmpO;
    public Matrix tmpP;
    public Matrix tmpQ;
    public Matrix tmpR;
    public Matrix tmpS;

    public Matrix pCov;
    public Matrix crossCov;
    public Matrix innovation;
    public Matrix gain;
    public Matrix rNoise;
    public Matrix qNoise;
    public Matrix prior;

    public int dimState;
    public int dimMeas;

    public int updateCount = 0;

    public MatrixWorkspace(int dimState, int dimMeas) {
        this.dimState = dimState;
        this.dimMeas = dimMeas;
        pCov = new Matrix(dimState, dimState);
        crossCov = new Matrix(dimMeas, dimState);
        qNoise = new Matrix(dimState, dimState);
        rNoise = new Matrix(dimMeas, dimMeas);
        innovation = new Matrix(dimMeas, 1);
        gain = new Matrix(dimState, 1);
        prior = new Matrix(dimState, dimState);
        // Temporary matrices
        tmpK = new Matrix(dimMeas, 1);
        tmpL = new Matrix(dimMeas, dimMeas);
        tmpM = new Matrix(dimMeas, dimMeas);
        tmpN = new Matrix(dimState, dimMeas);
        tmpO = new Matrix(dimState, 1);
        tmpP = new Matrix(dimState, dimState);
        tmpQ = new Matrix(dimState, dimMeas);
        tmpR = new Matrix(dimMeas, dimMeas);
        tmpS = new Matrix(dimState, dimState);
    }

    public void predictCovariance() {
        updateCount += 1;

        // gain = pCov · tmpO, carrying the last estimate forward.
        Matrix.multiply(pCov, tmpO, gain);
        Matrix.multiply(pCov, tmpP, tmpS);
        // prior = tmpS * pCov^T
        Matrix.multiplyTransposed(tmpS, pCov, prior);
        Matrix.add(prior, qNoise, prior);
    }

    public void correctState() {
        Matrix.multiply(crossCov, gain, tmpK);
        Matrix.subtract(innovation, tmpK, tmpK);
        // tmpQ = prior * crossCov^T
        Matrix.multiplyTransposed(prior, crossCov, tmpQ);
        Matrix.multiply(crossCov, tmpQ, tmpL);
        Matrix.add(tmpL, rNoise, tmpL);
        // tmpM = (crossCov · prior · crossCov^T + rNoise)⁻¹, a dimMeas-square inverse.
        Matrix.invert(tmpL, tmpM);
        Matrix.multiply(tmpQ, tmpM, tmpN);
        Matrix.multiply(tmpN, tmpK, tmpO);
        // tmpO = tmpN · (innovation − crossCov · gain) + gain.
        Matrix.add(tmpO, gain, tmpO);

        Matrix.multiply(tmpN, crossCov, tmpS);
        // tmpS = tmpN · crossCov goes through subtractFromIdentity before tmpP = tmpS · prior
        // becomes the next cycle's input.
        Matrix.subtractFromIdentity(tmpS);
        Matrix.multiply(tmpS, prior, tmpP);
    }

    public void step() {
        predictCovariance();
        correctState();
    }
}
