package unnamed;

public class VectorMath2 {
    /**
     * Berechnet den Winkel zwischen zwei Vektoren
     * @param vectorA Erster Vektor
     * @param vectorB Zweiter Vektor
     * @return Winkel zwischen Tesla Vektoren in rad
     */
    public static double angleBetween(SlotState vectorA, SlotState vectorB){
        // Returns NaN when either vector has zero length, since the division is then 0/0. Rounding
        // that pushes the ratio past ±1 also gives NaN.
        return Math.acos(dotProduct(vectorA,vectorB) / (magnitude(vectorA)*magnitude(vectorB)));
    }

    /**
     * Betrag eines Vektors
     * @return Betrag
     */
    public static double magnitude(SlotState a){
        return Math.sqrt(Math.pow(a.x(),2) + Math.pow(a.y(),2) + Math.pow(a.z(),2));
    }

    /**
     * Skalarprodukt
     * @return skalar
     */
    public static double dotProduct(SlotState a, SlotState b){
        return (a.x() * b.x()) + (a.y() * b.y()) + (a.z() * b.z());
    }
}
