/*
 * Runs a client's cursor query for a filter constraint and swaps the result into that client.
 * performFiltering runs on Filter's worker thread and publishResults runs on the UI thread, and
 * both delegate to CursorFilterClient.
 */
package unnamed;

import android.database.Cursor;
import android.widget.Filter;

public class CursorFilter extends Filter {
   public CursorFilter.CursorFilterClient client;

   public CursorFilter(CursorFilter.CursorFilterClient client) {
      this.client = client;
   }

   @Override
   public CharSequence convertResultToString(Object resultValue) {
      return this.client.convertToString((Cursor)resultValue);
   }

   @Override
   public Filter.FilterResults performFiltering(CharSequence constraint) {
      Cursor cursor = this.client.runQuery(constraint);
      Filter.FilterResults results = new Filter.FilterResults();
      // A null cursor reports zero results rather than failing.
      if (cursor != null) {
         results.count = cursor.getCount();
         results.values = cursor;
      } else {
         results.count = 0;
         results.values = null;
      }

      return results;
   }

   @Override
   public void publishResults(CharSequence constraint, Filter.FilterResults results) {
      Cursor oldCursor = this.client.getCursor();
      // Null results keep the current cursor, and getting back the cursor already held skips
      // changeCursor.
      if (results.values != null) {
         if (results.values == oldCursor) {
            return;
         }

         this.client.changeCursor((Cursor)results.values);
      }

   }

   public interface CursorFilterClient {
      void changeCursor(Cursor cursor);

      CharSequence convertToString(Cursor cursor);

      Cursor getCursor();

      Cursor runQuery(CharSequence constraint);
   }
}
