/*
 * Holds the shared default options and serializer registry, and writes any value as JSON through a
 * serializer looked up by its exact runtime class. A class with no entry resolves to the array
 * serializer, to the first type matcher it is assignable to, or to the default serializer. That
 * choice is then registered under the class so later calls find it directly. Any exception is
 * rethrown as is, checked or not.
 */
package json;

import androidx.fragment.app.h0_2;

import serialization.Serializer;
import serialization.SerializerRegistry;

public class Json {
	public static JsonOptions defaultOptions = JsonOptions.DEFAULT;
	public static final SerializerRegistry serializers = new SerializerRegistry();

	public static final h0_2 cache = new h0_2(10);

	// Escapes the text with the escaper of the given options.
	public static void writeString(String text, Appendable seq, JsonOptions flags) {
		// A null text appends nothing, not even the literal null.
		if (text == null)
			return;
		
		flags.textFormat.escape(text, seq);
	}

	public static void writeValue(Object value, Appendable seq, JsonOptions flags) {
		try {
			if (value == null) {
				seq.append("null");
				return;
			}
			Class<?> type = value.getClass();
			SerializerRegistry serializers = Json.serializers;
			Serializer<Object> s = (Serializer<Object>)serializers.serializersByType.get(type);
			// Resolve and cache a serializer for types not registered yet.
			if (s == null) {
				if (type.isArray()) {
					s = (Serializer<Object>)SerializerRegistry.arraySerializer;
				} else {
					Class<?> assignableType = value.getClass();
					for (var entry : serializers.typeMatchers) {
						if (entry.type.isAssignableFrom(assignableType)) {
							s = (Serializer<Object>)entry.serializer;
							break;
						}
					}
					if (s == null)
						s = (Serializer<Object>)SerializerRegistry.defaultSerializer;
				}
				serializers.register(s, type);
			}
			s.write(value, seq, flags);
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	// Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
