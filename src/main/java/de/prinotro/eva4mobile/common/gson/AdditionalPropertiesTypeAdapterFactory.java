package de.prinotro.eva4mobile.common.gson;

import com.google.gson.internal.Excluder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import unnamed.ExportableAdditionalProperties;
import unnamed.Logger;
import unnamed.bd1;
import unnamed.dd1;
import unnamed.fd1;
import unnamed.h83;
import unnamed.i83;
import unnamed.k83;
import unnamed.kd1;
import unnamed.lt0;
import unnamed.nd1;
import unnamed.nr2;
import unnamed.w31;
import unnamed.yc1;

/**
 * Handles only ExportableAdditionalProperties types and returns null for every other type. JSON
 * keys that are not known fields are kept on the object as imported additional properties.
 */
public final class AdditionalPropertiesTypeAdapterFactory implements i83 {
	public static final i83 FACTORY = new AdditionalPropertiesTypeAdapterFactory();

	public static i83 getInstance() {
		return FACTORY;
	}

	private AdditionalPropertiesTypeAdapterFactory() {
		// Prevent instantiation for this singleton
	}

	@Override
	public <T> h83<T> a(w31 gson, k83<T> type) {
		if(!ExportableAdditionalProperties.class.isAssignableFrom(type.c())) {
			return null;
		}
		return AdditionalPropertiesAdapter.adapterFor((Class) type.c(), (h83) gson.s(this, type), gson.f(), gson.g());
	}

	public static final class AdditionalPropertiesAdapter<T extends ExportableAdditionalProperties> extends h83<T> {

		public static <T extends ExportableAdditionalProperties> h83<T> adapterFor(Class<? super T> forType, h83<T> delegate, Excluder excluder, lt0 namingStrategy) {
			Collection<String> additionalPropertyNames = collectSerializedNames(forType, excluder, namingStrategy);
			return new AdditionalPropertiesAdapter<>(delegate, additionalPropertyNames);
		}

		/**
		 * Walks from clazz up to, but not including, Object. Each non-excluded field that carries
		 * nr2 adds its value. Fields without nr2 add no name, so their JSON keys count as
		 * additional.
		 */
		public static Collection<String> collectSerializedNames(Class<?> clazz, Excluder excluder, lt0 namingStrategy) {
			Collection<String> serializedNames = new ArrayList<>();
			while(clazz.getSuperclass() != null && clazz != Object.class) {
				for(Field field: clazz.getDeclaredFields()) {
					if(!excluder.f(field, false)) {
						nr2 annotation = field.getAnnotation(nr2.class);
						if(annotation != null) {
							serializedNames.add(annotation.value());
						}
					}
				}
				clazz = clazz.getSuperclass();
			}
			return serializedNames;
		}

		public final h83<T> delegate;
		public final Collection<String> additionalPropertyNames;

		public AdditionalPropertiesAdapter(h83<T> delegate, Collection<String> additionalPropertyNames) {
			this.delegate = delegate;
			this.additionalPropertyNames = additionalPropertyNames;
		}

		@Override
		public void e(nd1 out, T value) {
			delegate.e(out, value);
		}

		@Override
		public T c(fd1 in) {
			try {
				// A JSON null is consumed and gives null. An IOException here is only logged, and
				// reading goes on.
				if (in.B0() == kd1.NULL) {
					in.t0();
					return null;
				}
			} catch(IOException e) {
				Logger.g(e, "Error in AdditionalPropertiesTypeAdapter");
			}
			bd1 jsonObject = dd1.a(in).b();
			bd1 additionalProperties = new bd1();
			for(Map.Entry<String, yc1> prop: jsonObject.j()) {
				String key = prop.getKey();
				// Every key that is not a known serialized name is copied into the additional
				// properties.
				if(!additionalPropertyNames.contains(key)) {
					additionalProperties.i(key, prop.getValue());
				}
			}

			if(!jsonObject.f() && jsonObject.g()) {
				T exportableObject = delegate.a(jsonObject);
				// The additional properties are attached after the delegate has built the object
				// from the whole JSON object.
				exportableObject.setImportedAdditionalProperties(additionalProperties);
				return exportableObject;
			}

			return null;
		}
	}

}
