/*
 * Exposes three Android view ids from R.id as static int fields.
 */
package unnamed;

public final class ViewIds2 {
   public static int progressXY = R.id.progressXY;
   public static int showEdgeLabelTextView = R.id.show_edge_label_text_view;
   public static int noteLabelEdgeTextView = R.id.note_label_edge_text_view;
}
