/*
 * Default range, get and query for temporal objects: a field's range comes from the field itself,
 * get checks that getLong's value fits that range as an int, and an unsupported ChronoField
 * throws.
 */
package unnamed;

public abstract class AbstractTemporalAccessor implements TemporalAccessor {
    @Override
    public ValueRange range(TemporalField field) {
        if (!(field instanceof ChronoField)) {
            return field.rangeRefinedBy(this);
        }
        if (isSupported(field)) {
            return field.range();
        }
        throw new UnsupportedFieldException("Unsupported field: " + field);
    }

    @Override
    public int get(TemporalField field) {
        return range(field).checkValidIntValue(getLong(field), field);
    }

    @Override
    public <R> R query(TemporalQuery<R> query) {
        // These three queries answer null here; any other query is handed back to the query itself
        // to evaluate against this object.
        if (query == TemporalQueries.g() || query == TemporalQueries.a() || query == TemporalQueries.e()) {
            return null;
        }
        return query.queryFrom(this);
    }
}
