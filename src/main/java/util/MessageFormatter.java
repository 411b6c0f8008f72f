package util;

/** Builds the messages of the binding mapper's errors. */
public final class MessageFormatter {
  private MessageFormatter() {
  }

  public static String format(String prefix, Object tag) {
    return prefix + tag;
  }
}
