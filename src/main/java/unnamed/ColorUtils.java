/*
 * Sets alpha as the top byte of a color int, keeping its low 24 bits.
 */
package unnamed;

public abstract class ColorUtils {

    public static int withAlpha(int originalColor, int alpha) {
        int colorAlpha = (alpha << 24);
        return colorAlpha | (originalColor & 0x00FFFFFF);
    }

}
