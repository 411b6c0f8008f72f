/*
 * Declares one method that returns the implementer's JSON text.
 */
package json;

public interface JsonSerializable {
	String toJsonString();
}
