/*
 * Contract for a holder that exposes a title and a chart item definition, with refresh, dismiss
 * and position-based event binding.
 */
package unnamed;

public interface ObjectTagHolder extends ResultCallback2 {
   String getTitle();

   ChartItem getDefinition();

   void refresh();

   void dismiss();

   void bindItem(int position, Event event);
}
