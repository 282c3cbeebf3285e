/*
 * Label whose text is always the fixed string XLINE.
 */
package unnamed;

public class XLineLabel extends Label {
    @Override
    public String getLabel() {
        return "XLINE";
    }
}
