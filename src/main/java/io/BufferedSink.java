/*
 * Declares a sink backed by its own buffer, whose write methods return the sink so calls can be
 * chained; it also acts as an NIO WritableByteChannel.
 */
package io;

import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    BufferedSink emitCompleteSegments();

    BufferedSink writeUtf8(String string);

    BufferedSink write(byte[] source, int offset, int byteCount);

    BufferedSink writeDecimalLong(long value);

    Buffer buffer();

    @Override
    void flush();

    BufferedSink write(byte[] source);

    BufferedSink writeInt(int value);

    BufferedSink writeShort(int value);

    BufferedSink write(ByteString byteString);

    BufferedSink writeByte(int value);

    BufferedSink writeHexadecimalUnsignedLong(long value);
}
