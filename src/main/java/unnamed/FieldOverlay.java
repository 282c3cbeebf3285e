/*
 * Contract for an overlay that can be enabled, focused, styled, labelled and reset, creates
 * cursors, and handles and reports tree-element selections.
 */
package unnamed;

public interface FieldOverlay {

    boolean isEnabled();

    FieldCursor createCursor(CursorRequest request);

    void reset();

    void setStyle(OverlayStyle style);

    boolean isFocused();

    boolean handleEvent(TreeElement modelReference);

    TreeElement getSelection();

    void setLabel(CharSequence label);

}
