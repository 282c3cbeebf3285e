/*
 * Collects Gson serialization settings and registered adapters, and create builds a Gson instance
 * from them. registerTypeAdapter sorts an adapter by kind: a TypeResolver goes into the per-type
 * map, a TypedValueConverter or TypedValueReader becomes a tree adapter factory, and a TypeAdapter
 * becomes a type-bound factory. One object that implements several kinds is registered in each
 * matching place. create orders factories so later registrations win, adds hierarchy factories and
 * date adapters, and hands Gson copies of the collections, so later builder changes do not reach
 * an instance already built.
 */
package unnamed;

import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.TreeTypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Configures and creates {@link Gson} instances.
 */
public final class JsonConfigBuilder {
    public Excluder excluder = Excluder.DEFAULT;
    public LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
    public FieldNamingStrategy fieldNamingPolicy = FieldNamingPolicy.IDENTITY;
    public final Map<Type,TypeResolver<?>> typeAdapters = new HashMap<>();
    public final List<TypeAdapterFactory> factories = new ArrayList<>();

    /** tree-style hierarchy factories. These come last in factories order. */
    public final List<TypeAdapterFactory> hierarchyFactories = new ArrayList<>();
    public boolean serializeNulls = false;
    public String datePattern = Gson.DEFAULT_DATE_PATTERN;
    public int dateStyle = DateFormat.DEFAULT;
    public int timeStyle = DateFormat.DEFAULT;
    public boolean complexMapKeySerialization = false;
    public boolean escapeHtml = false;
    public boolean serializeSpecialFloats = true;
    public boolean prettyPrinting = false;
    public boolean lenient = false;
    public boolean generateNonExecutable = false;
    public boolean htmlSafe = true;
    public ToNumberStrategy objectToNumberStrategy = Gson.DEFAULT_OBJECT_TO_NUMBER_STRATEGY;
    public ToNumberStrategy numberToNumberStrategy = Gson.DEFAULT_NUMBER_TO_NUMBER_STRATEGY;
    public final LinkedList<ReflectionAccessFilter> reflectionFilters = new LinkedList<>();

    public JsonConfigBuilder() {
    }

    /**
     * Registers an adapter for the given type.
     */
    public JsonConfigBuilder registerTypeAdapter(Type type, Object typeAdapter) {
        // A null type throws NullPointerException. A null adapter fails every instanceof test and
        // so fails checkArgument.
        Objects.requireNonNull(type);
        boolean isTypeConverter = typeAdapter instanceof TypedValueConverter;
        GsonPreconditions.checkArgument(isTypeConverter
                || typeAdapter instanceof TypedValueReader
                || typeAdapter instanceof TypeResolver
                || typeAdapter instanceof TypeAdapter);

        // A second resolver for the same type replaces the first in the map.
        if (typeAdapter instanceof TypeResolver) {
            typeAdapters.put(type, (TypeResolver<?>)typeAdapter);
        }
        if (isTypeConverter || typeAdapter instanceof TypedValueReader) {
            TypeToken<?> typeToken = TypeToken.get(type);
            // Bound to the exact type token, so the adapter applies to that type only.
            factories.add(TreeTypeAdapter.h(typeToken, typeAdapter));
        }
        if (typeAdapter instanceof TypeAdapter) {
            TypeAdapterFactory factory = TypeAdapters.newFactory(TypeToken.get(type), (TypeAdapter)typeAdapter);
            factories.add(factory);
        }
        return this;
    }

    public JsonConfigBuilder registerTypeAdapterFactory(TypeAdapterFactory factory) {
        factories.add(Objects.requireNonNull(factory));
        return this;
    }

    /**
     * An explicit pattern takes priority over the styles. With no pattern, if either style is
     * DEFAULT nothing is added; for example pattern null, dateStyle SHORT and timeStyle DEFAULT
     * returns at once. Otherwise it adds one factory, or three when SQL types are supported.
     */
    public final void addDateAdapters(String datePattern, int dateStyle, int timeStyle, List<TypeAdapterFactory> factorySink) {
        TypeAdapterFactory dateAdapter;
        TypeAdapterFactory timestampAdapter = null;
        TypeAdapterFactory timeAdapter = null;

        // A pattern of only whitespace counts as no pattern.
        if (datePattern == null || datePattern.trim().isEmpty()) {
            if (dateStyle == DateFormat.DEFAULT || timeStyle == DateFormat.DEFAULT) {
                return;
            }
            dateAdapter = DefaultDateTypeAdapter.DateType.DATE.createAdapterFactory(dateStyle, timeStyle);
            if (SqlTypesSupport.SUPPORTS_SQL_TYPES) {
                timestampAdapter = SqlTypesSupport.TIMESTAMP_DATE_TYPE.createAdapterFactory(dateStyle, timeStyle);
                timeAdapter = SqlTypesSupport.DATE_DATE_TYPE.createAdapterFactory(dateStyle, timeStyle);
            }
        } else {
            dateAdapter = DefaultDateTypeAdapter.DateType.DATE.createAdapterFactory(datePattern);
            if (SqlTypesSupport.SUPPORTS_SQL_TYPES) {
                timestampAdapter = SqlTypesSupport.TIMESTAMP_DATE_TYPE.createAdapterFactory(datePattern);
                timeAdapter = SqlTypesSupport.DATE_DATE_TYPE.createAdapterFactory(datePattern);
            }
        }
        factorySink.add(dateAdapter);
        if (SqlTypesSupport.SUPPORTS_SQL_TYPES) {
            factorySink.add(timestampAdapter);
            factorySink.add(timeAdapter);
        }
    }

    /**
     * Creates a {@link Gson} instance based on the current configuration. This method does not
     * change this <code>JsonConfigBuilder</code> instance and hence can be called multiple times.
     *
     * @return an instance of Gson configured with the options currently set in this builder
     */
    public Gson create() {
        List<TypeAdapterFactory> factories = this.factories;
        List<TypeAdapterFactory> hierarchyFactories = this.hierarchyFactories;

        // The extra 3 slots leave room for the date, timestamp and time adapters.
        List<TypeAdapterFactory> factoriesToBeAdded = new ArrayList<>(
                factories.size() + hierarchyFactories.size() + 3);
        factoriesToBeAdded.addAll(this.factories);
        // Reversed so the last registration is asked first. Registering A and then B gives [B, A].
        Collections.reverse(factoriesToBeAdded);

        List<TypeAdapterFactory> reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        // Hierarchy factories follow all direct ones, also newest first, so an exact-type adapter
        // wins over a hierarchy adapter.
        factoriesToBeAdded.addAll(reversedHierarchyFactories);

        // Date adapters go last, after every user factory.
        addDateAdapters(datePattern, dateStyle, timeStyle, factoriesToBeAdded);

        // Copies of the map and lists are passed, so create can be called again and builder
        // changes do not affect earlier Gson instances.
        return new Gson(excluder, fieldNamingPolicy, new HashMap<>(
                typeAdapters), serializeNulls, complexMapKeySerialization,
                lenient, serializeSpecialFloats,
                prettyPrinting, generateNonExecutable,
                escapeHtml, htmlSafe,
                longSerializationPolicy,
                datePattern, dateStyle, timeStyle,
                new ArrayList<>(this.factories),
                new ArrayList<>(this.hierarchyFactories),
                factoriesToBeAdded,
                objectToNumberStrategy, numberToNumberStrategy,
                new ArrayList<>(this.reflectionFilters));
    }
}
