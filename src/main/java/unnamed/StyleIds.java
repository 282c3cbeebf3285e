/*
 * Holds style resource identifiers as static int fields, each initialised to the number in its own
 * name. Because the fields are not final, any of these values could be reassigned at runtime.
 */
package unnamed;

public final class StyleIds {
  public static int themeStyle2131820554 = 2131820554;

  public static int themeStyle2131820559 = 2131820559;

  public static int themeStyle2131820560 = 2131820560;

  public static int themeStyle2131820561 = 2131820561;
  public static int themeStyle2131820562 = 2131820562;
  public static int themeStyle2131820563 = 2131820563;
  public static int themeStyle2131820564 = 2131820564;
  public static int themeStyle2131820565 = 2131820565;
  public static int themeStyle2131820566 = 2131820566;
  public static int themeStyle2131820567 = 2131820567;
  public static int themeStyle2131820568 = 2131820568;
  public static int themeStyle2131820569 = 2131820569;
  public static int themeStyle2131820570 = 2131820570;

  public static int themeStyle2131820574 = 2131820574;
}
