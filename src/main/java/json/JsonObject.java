/*
 * A HashMap keyed by String that writes itself as a JSON object. Every writer ends in writeMap,
 * using Json.defaultOptions unless options are passed. writeMap writes each entry through
 * SerializerRegistry.writeProperty inside braces, comma-separated, in HashMap iteration order, so
 * key order is not fixed. A null map writes null.
 */
package json;

import serialization.SerializerRegistry;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class JsonObject extends HashMap<String, Object> implements JsonWritable, JsonValue {
	public static final int DEFAULT_FLAGS = 0;

	public JsonObject() {
		super();
	}

	@Override
	public void writeTo(Appendable seq) throws IOException {
		JsonObject.writeMap(this, seq, Json.defaultOptions);
	}

	public static void writeMap(Map<String, ?> entryMap, Appendable seq, JsonOptions flags) throws IOException {
		if (entryMap == null) {
			seq.append("null");
		} else {
			Objects.requireNonNull(flags);

			seq.append('{');

			boolean firstEntry = true;
			for (Map.Entry<String, ?> entry : entryMap.entrySet()) {
				Object value = entry.getValue();
				// With skipNulls set, entries whose value is null are left out entirely.
				if (value == null && flags.skipNulls) {
					continue;
				}
				// firstEntry is cleared only once an entry is written, so skipped entries never
				// leave a stray comma.
				if (firstEntry) {
					firstEntry = false;
				} else {
					seq.append(',');
				}
				SerializerRegistry.writeProperty(entry.getKey().toString(), value, seq, flags);
			}
			seq.append('}');
		}
	}

	@Override
	public void writeJson(Appendable seq, JsonOptions flags) throws IOException {
		JsonObject.writeMap(this, seq, flags);
	}

	@Override
	public String toJson(JsonOptions flags) {
		return JsonObject.toJsonString(this, flags);
	}

	@Override
	public String toString() { return toJsonString(); }

	@Override
	public String toJsonString() {
		return JsonObject.toJsonString(this, Json.defaultOptions);
	}

	public static String toJsonString(Map<String, ?> entryMap, JsonOptions flags) {
		StringBuilder builder = new StringBuilder();
		try {
			JsonObject.writeMap(entryMap, builder, flags);
		} catch (IOException ignored) {
		}
		return builder.toString();
	}
}
