/*
 * Length units, each storing how many of the unit make one meter, along with a name resource. The
 * conversions in both directions multiply or divide by that factor.
 */
package unnamed;

public enum LengthUnit {
  KILOMETER(
      0.001,
      UnitStrings.kilometer),
  METER(
      1.0,
      UnitStrings.meter),
  CENTIMETER(
      100.0,
      UnitStrings.centimeter),
  MILE(
      0.000621371192237,
      UnitStrings.mile),
  YARD(
      1.09361,
      UnitStrings.yard),
  FOOT(
      3.28084,
      UnitStrings.foot);

  /**
   * Units per meter: METER is 1.0 and FOOT is 3.28084, so 1 m is 3.28084 ft.
   */
  public final double factor;
  public final int nameRes;

  /**
   * Builds a new array on every call, so a caller can change the result without affecting other
   * callers.
   */
  public static LengthUnit[]
  getValues() {
    return new LengthUnit[]{
        KILOMETER,
        METER,
        CENTIMETER,
        MILE,
        YARD,
        FOOT
    };
  }

  LengthUnit(
      double toMeter,
      int nameRes) {
    this.factor = toMeter;
    this.nameRes = nameRes;
  }

  /**
   * Divides by the unit's factor to convert a value in that unit into meters: 2 KILOMETER gives 2
   * / 0.001 = 2000.
   */
  public static float toMeters(
      float meters,
      LengthUnit unit) {
    return (float) (meters /
        unit.factor);
  }

  public int getNameRes() {
    return nameRes;
  }

  public int getLabelRes() {
    return nameRes;
  }

  /**
   * Multiplies meters by the factor: 1500 m in KILOMETER gives 1500 * 0.001 = 1.5.
   */
  public float toUnit(float meters) {
    return (float) (meters *
        this.factor);
  }
}
