/*
 * Pairs a class object with a factory function that turns CreationExtras into an instance of that
 * class, with T bounded by TaggedCloseableStore.
 */
package unnamed;

public final class TypedInitializer
    <T extends TaggedCloseableStore> {
  public final Class<T> clazz;

  public final Function1<
      CreationExtras,
      T>
      initializer;

  public TypedInitializer(
      Class<T> clazz,
      Function1<
          ? super CreationExtras,
          ? extends T> initializer) {
    this.clazz = clazz;
    // The unchecked cast only narrows the wildcard types; the stored function is the one passed
    // in, and it accepts any CreationExtras and returns a T.
    this.initializer = (Function1<
        CreationExtras,
        T>) initializer;
  }

  public final Class<T>
  getClazz() {
    return clazz;
  }

  public final Function1<
      CreationExtras,
      T>
  getInitializer() {
    return initializer;
  }
}
