package unnamed;

/** A vector in three dimensions, as VectorMath2 measures it. */
public interface SlotState {
    double x();

    double y();

    double z();
}
