/*
 * Pairs a numeric id with a name. toString returns only the name, so entries with different ids
 * can print the same.
 */
package unnamed;

public class IdName extends NavSubState {
   public final long id;
   public final String name;

   public IdName(long id, String name) {
      this.id = id;
      this.name = name;
   }

   public long getId() {
      return this.id;
   }

   public String getName() {
      return this.name;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
