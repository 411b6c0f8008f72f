package codec;

import common.Intrinsics;

public final class TextEncoder extends Intrinsics {
   public TextEncoder() {
      super(10);
   }

   @Override
   public int encodeChar(char c, StringBuilder builder) {
      if (c == ' ') {
         builder.append((char)3);
         return 1;
      }
      if (c >= '0' && c <= '9') {
         builder.append((char)(c - 48 + 4));
         return 1;
      }
      if (c >= 'a' && c <= 'z') {
         builder.append((char)(c - 97 + 14));
         return 1;
      }
      if (c < ' ') {
         builder.append((char)0);
         builder.append(c);
         return 2;
      }
      if (c <= '/') {
         builder.append((char)1);
         builder.append((char)(c - 33));
         return 2;
      }
      if (c <= '@') {
         builder.append((char)1);
         builder.append((char)(c - 58 + 15));
         return 2;
      }
      if (c >= '[' && c <= '_') {
         builder.append((char)1);
         builder.append((char)(c - 91 + 22));
         return 2;
      }
      if (c == '`') {
         builder.append((char)2);
         builder.append((char)(c - 96));
         return 2;
      }
      if (c <= 'Z') {
         builder.append((char)2);
         builder.append((char)(c - 65 + 1));
         return 2;
      }
      if (c <= 127) {
         builder.append((char)2);
         builder.append((char)(c - 123 + 27));
         return 2;
      }
      // Characters above 127 get a shift prefix and are encoded as their lower half.
      builder.append("\u0001\u001e");
      return this.encodeChar((char)(c - 128), builder) + 2;
   }

   @Override
   public int unitSize() {
      return 2;
   }
}
