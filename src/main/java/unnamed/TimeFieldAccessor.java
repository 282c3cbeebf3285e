/*
 * Declares read access to values keyed by Field2: support check, range, int or long value, and
 * Mapper queries.
 */
package unnamed;

public interface TimeFieldAccessor
{
    int getFieldValue(Field2 field);

    boolean isFieldSupported(Field2 field);

    ValueRange getFieldRange(Field2 field);

    long getFieldLong(Field2 field);

    <R> R queryValue(Mapper<R> query);
}
