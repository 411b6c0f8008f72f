/*
 * Encodes characters from a fixed set as one value each and flushes them to the shared EncodeState
 * three at a time. encode stops with status 0 once a lookAhead of three from the current position
 * does not return 3. finish then handles whatever is left.
 */
package codec;

import common.Intrinsics;
import tracking.ScreenTracker;

public final class PaddedTextEncoder extends Intrinsics {
   public PaddedTextEncoder() {
      super(10);
   }

   @Override
   public void encode(EncodeState state) {
      StringBuilder builder = new StringBuilder();

      while (state.hasRemaining()) {
         char c = state.readChar();
         ++state.position;
         this.encodeChar(c, builder);
         if (builder.length() % 3 != 0) {
            continue;
         }

         Intrinsics.flushBlock(state, builder);
         if (ScreenTracker.lookAhead(state.message, state.position, 3) != 3) {
            state.status = 0;
            break;
         }
      }

      this.finish(state, builder);
   }

   /**
    * Maps carriage return to 0, '*' to 1, '>' to 2, space to 3, digits to 4 through 13 ('7' gives
    * 11), and 'A' to 'Z' to 14 through 39; any other char goes to reject.
    */
   @Override
   public int encodeChar(char c, StringBuilder builder) {
      char value;
      if (c != '\r') {
         if (c != ' ') {
            if (c != '*') {
               if (c != '>') {
                  if ('0' <= c && c <= '9') {
                     value = (char)(c - 48 + 4);
                  } else {
                     if (c < 'A' || c > 'Z') {
                        ScreenTracker.reject(c);
                        throw null;
                     }
                     value = (char)(c - 65 + 14);
                  }
               } else {
                  value = (char)2;
               }
            } else {
               value = (char)1;
            }
         } else {
            value = (char)3;
         }
      } else {
         value = (char)0;
      }

      builder.append(value);
      return 1;
   }

   @Override
   public void finish(EncodeState state, StringBuilder builder) {
      state.flushPending();
      int available = state.encoding.padding - state.pendingBits();
      int length = builder.length();
      // Each char gives one value, so builder's length counts the unflushed chars, and position
      // steps back over them.
      state.position -= length;
      // The marker is skipped only when pendingCount equals available and both are at most 1.
      if (state.pendingCount() > 1 || available > 1 || state.pendingCount() != available) {
         state.output.append('\u00fe');
      }

      if (state.status < 0) {
         state.status = 0;
      }
   }

   @Override
   public int unitSize() {
      return 3;
   }
}
