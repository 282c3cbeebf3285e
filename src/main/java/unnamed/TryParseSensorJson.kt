package unnamed

import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader

// Returns null when there is no reader or the value cannot be parsed
suspend inline fun <reified T> tryParseJson(info: JsonReader?, gson: Gson): T? {
    if (info == null) return null
    try {
        val t = object : TypeToken<T>() {}.type
        return gson.fromJson<T>(info, t)
    } catch (ex: JsonIOException) {
        LogChannel.error(ex, "JsonIOException Error parsing %s", object : TypeToken<T>() {}.type.toString())
    } catch (ex: JsonSyntaxException) {
        LogChannel.error(ex, "JsonSyntaxException Error parsing %s", object : TypeToken<T>() {}.type.toString())
    }
    return null
}
