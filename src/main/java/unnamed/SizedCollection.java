/*
 * Collection base whose size comes from computeSize, which subclasses implement. size is final, so
 * computeSize is the only way to change what size reports.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class SizedCollection<E> extends AbstractCollection<E> implements Collection<E>, td1 {
   @Override
   public final int size() {
      return this.computeSize();
   }

   public abstract int computeSize();
}
