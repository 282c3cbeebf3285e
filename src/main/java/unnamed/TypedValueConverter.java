package unnamed;

import java.lang.reflect.Type;

/** Converts the given {@code object} into the corresponding {@link JsonElement}. */
public interface TypedValueConverter<T> {

  /**
   * @return the JSON element representation for {@code object}
   */
  JsonElement convert(T object, Type typeOfObject, DeserializationContext deserializationContext);
}
