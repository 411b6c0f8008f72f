/*
 * Concatenates the message and the exception's toString, with no separator between them.
 */
package app.ui;

import java.io.IOException;

public final class ErrorText {
    public static String appendError(String str, IOException iOException) {
        return str + iOException;
    }
}
