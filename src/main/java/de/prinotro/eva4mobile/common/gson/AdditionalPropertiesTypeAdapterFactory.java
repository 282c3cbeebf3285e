/*
 * Gson factory that lets any ExportableAdditionalProperties type keep JSON members its own fields
 * do not declare. For such types, create builds an adapter from the next adapter in Gson's chain
 * plus the list of JSON names that the class and its superclasses map fields to. Reading parses
 * the object into a tree and copies each member whose key is not in that list into a separate
 * object. The delegate builds the instance from the full tree, and the extra members go to
 * setImportedAdditionalProperties. Writing goes straight to the delegate.
 */
package de.prinotro.eva4mobile.common.gson;

import com.google.gson.internal.Excluder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import unnamed.ExportableAdditionalProperties;
import unnamed.Logger;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonToken;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.stream.JsonWriter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

public final class AdditionalPropertiesTypeAdapterFactory implements TypeAdapterFactory {
	public static final TypeAdapterFactory FACTORY = new AdditionalPropertiesTypeAdapterFactory();

	public static TypeAdapterFactory getInstance() {
		return FACTORY;
	}

	private AdditionalPropertiesTypeAdapterFactory() {
		// Prevent instantiation for this singleton
	}

	@Override
	public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		// Returning null tells Gson this factory does not handle the type, so other factories are
		// asked.
		if(!ExportableAdditionalProperties.class.isAssignableFrom(type.getRawType())) {
			return null;
		}
		// getDelegateAdapter skips this factory, so the delegate is the adapter Gson would
		// otherwise use, and calling it cannot loop back here.
		return AdditionalPropertiesAdapter.adapterFor((Class) type.getRawType(), (TypeAdapter) gson.getDelegateAdapter(this, type), gson.excluder(), gson.fieldNamingStrategy());
	}

	public static final class AdditionalPropertiesAdapter<T extends ExportableAdditionalProperties> extends TypeAdapter<T> {

		public static <T extends ExportableAdditionalProperties> TypeAdapter<T> adapterFor(Class<? super T> forType, TypeAdapter<T> delegate, Excluder excluder, FieldNamingStrategy namingStrategy) {
			Collection<String> additionalPropertyNames = collectSerializedNames(forType, excluder, namingStrategy);
			return new AdditionalPropertiesAdapter<>(delegate, additionalPropertyNames);
		}

		/**
		 * Walks from clazz up to, but not including, Object. Each non-excluded field that carries
		 * SerializedName adds its value. Fields without SerializedName add the name given by the naming strategy.
		 */
		public static Collection<String> collectSerializedNames(Class<?> clazz, Excluder excluder, FieldNamingStrategy namingStrategy) {
			Collection<String> serializedNames = new ArrayList<>();
			while(clazz.getSuperclass() != null && clazz != Object.class) {
				for(Field field: clazz.getDeclaredFields()) {
					// The false argument asks about deserialization. Fields Gson would skip on
					// reading are therefore not counted as known names, and their JSON keys end up
					// among the additional properties.
					if(!excluder.excludeField(field, false)) {
						SerializedName annotation = field.getAnnotation(SerializedName.class);
						if(annotation != null) {
							serializedNames.add(annotation.value());
						} else {
							serializedNames.add(namingStrategy.translateName(field));
						}
					}
				}
				clazz = clazz.getSuperclass();
			}
			return serializedNames;
		}

		public final TypeAdapter<T> delegate;
		public final Collection<String> additionalPropertyNames;

		public AdditionalPropertiesAdapter(TypeAdapter<T> delegate, Collection<String> additionalPropertyNames) {
			this.delegate = delegate;
			this.additionalPropertyNames = additionalPropertyNames;
		}

		@Override
		public void write(JsonWriter out, T value) throws IOException {
			delegate.write(out, value);
		}

		@Override
		public T read(JsonReader in) {
			try {
				// A JSON null is consumed and gives null. An IOException here is logged and rethrown
				// unchecked.
				if (in.peek() == JsonToken.NULL) {
					in.nextNull();
					return null;
				}
			} catch(IOException e) {
				Logger.e(e, "Error in AdditionalPropertiesTypeAdapter");
				throw new JsonIOException(e);
			}
			// Throws if the next value is not a JSON object.
			JsonObject jsonObject = JsonParser.parseReader(in).getAsJsonObject();
			JsonObject additionalProperties = new JsonObject();
			for(Map.Entry<String, JsonElement> prop: jsonObject.entrySet()) {
				String key = prop.getKey();
				// Example: with known names id and name, reading {"id":1,"name":"a","extra":true}
				// keeps only extra here.
				if(!additionalPropertyNames.contains(key)) {
					additionalProperties.add(key, prop.getValue());
				}
			}

			if(!jsonObject.isJsonNull() && jsonObject.isJsonObject()) {
				// The delegate still receives the whole object, extra keys included.
				T exportableObject = delegate.fromJsonTree(jsonObject);
				exportableObject.setImportedAdditionalProperties(additionalProperties);
				return exportableObject;
			}

			return null;
		}
	}

}
