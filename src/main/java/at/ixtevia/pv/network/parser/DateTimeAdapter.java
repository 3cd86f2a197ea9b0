/*
 * Gson type adapter that reads and writes Joda DateTime values as strings in one fixed pattern.
 * Both directions share the same formatter, so text written by serialize parses back with
 * deserialize.
 */
package at.ixtevia.pv.network.parser;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateTimeAdapter implements JsonDeserializer<DateTime>, JsonSerializer<DateTime> {
    /**
     * The offset is printed as digits such as +0100. parseDateTime throws IllegalArgumentException
     * on text that does not match the pattern, and that exception ends the Gson parse.
     */
    public static final DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    @Override
    public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String value = context.deserialize(json, String.class);
        return dtf.parseDateTime(value);
    }

    @Override
    public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
        String value = dtf.print(src);
        return context.serialize(value);
    }
}
