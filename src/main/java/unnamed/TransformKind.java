/*
 * Two-constant enum: VECTOR_OPERATOR has ordinal 0, FRAME_TRANSFORM ordinal 1.
 */
package unnamed;

public enum TransformKind {
    VECTOR_OPERATOR,
    FRAME_TRANSFORM;

    TransformKind() {
    }
}
