/*
 * Makes Gson write byte arrays as a single Base64 string without line breaks and read them back
 * the same way.
 */
package de.prinotro.eva4mobile.common.gson;

import android.util.Base64;

import java.lang.reflect.Type;

import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

public final class ByteArrayToBase64TypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {

	@Override
	public byte[] deserialize(JsonElement json, final Type typeOfT, JsonDeserializationContext context) {
        String encoded = json == null ? null : json.getAsString();
        // A missing element or a null string decodes the empty string instead, giving an empty
        // array rather than null.
        return Base64.decode(encoded == null ? "" : encoded, Base64.NO_WRAP);
    }

    @Override
    public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));
    }
}
