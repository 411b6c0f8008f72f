/*
 * Declares one callback that receives the EncodeState being worked on.
 */
package codec;

public interface EncodeHandler {
    void handle(EncodeState state);
}
