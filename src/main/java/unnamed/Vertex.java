/*
 * Extends BaseVertex with publicly writable placement fields: originX, targetX and offset as
 * doubles, plus integer depth, weight, column and row indices. getKind reports "VERTEX".
 */
package unnamed;

public class Vertex extends BaseVertex {
    public double originX = 0;
    public double targetX = 0;
    public double offset = 0;
    public int depth;
    public int weight;
    public int colIndex;
    public int rowIndex;

    public Vertex() {
        super();
    }

    public Vertex(Matrix2 matrix2) {
        super(matrix2);
    }

    public void setTargetX(double targetX) {
        this.targetX = targetX;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setOriginX(double originX) {
        this.originX = originX;
    }

    @Override
    public String getKind() {
        return "VERTEX";
    }

    /**
     * Uses exact double comparison, so values that differ only by rounding count as unaligned.
     * Both fields start at 0, so a new vertex is aligned.
     */
    public boolean isAligned() {
        return targetX == originX;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }
}
