/*
 * An ArrayList that writes itself as a JSON array. Every writer ends in writeIterable, using
 * Json.defaultOptions unless options are passed. Elements are written comma-separated inside
 * brackets, null elements as null and the others through Json.writeValue, and a null list writes
 * null.
 */
package json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class JsonArray extends ArrayList<Object> implements JsonWritable, JsonValue {
	public JsonArray() {
		super();
	}

	@Override
	public void writeTo(Appendable seq) throws IOException {
		JsonArray.writeIterable(this, seq, Json.defaultOptions);
	}

	@Override
	public String toJson(JsonOptions flags) {
		StringBuilder builder = new StringBuilder();
		// An IOException is swallowed, and the text built before it is returned.
		try {
			JsonArray.writeIterable(this, builder, flags);
		} catch (IOException ignored) {
		}
		return builder.toString();
	}

	public static void writeIterable(Iterable<?> list, Appendable seq, JsonOptions flags) throws IOException {
		if (list == null) {
			seq.append("null");
		} else {
			// Null flags throw here, before the opening bracket, even for an empty list.
			Objects.requireNonNull(flags);

			seq.append('[');

			boolean firstEntry = true;
			for (final Object entry : list) {
				if (firstEntry) {
					firstEntry = false;
				} else {
					seq.append(',');
				}

				if (entry == null) {
					seq.append("null");
				} else {
					Json.writeValue(entry, seq, flags);
				}
			}
			seq.append(']');
		}
	}

	@Override
	public void writeJson(Appendable seq, JsonOptions flags) throws IOException {
		JsonArray.writeIterable(this, seq, flags);
	}

	@Override
	public String toString() { return toJsonString(); }

	@Override
	public String toJsonString() {
		return this.toJson(Json.defaultOptions);
	}
}
