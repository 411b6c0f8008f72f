/*
 * Declares reads of single values, byte runs, numbers written as text and strings from a buffered
 * source, along with searching, skipping and checks that bytes are available. It also acts as an
 * NIO ReadableByteChannel and can be exposed as an InputStream.
 */
package io;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    long indexOf(byte b);

    long readDecimalLong();

    long readHexadecimalUnsignedLong();

    InputStream inputStream();

    String readUtf8(long byteCount);

    String readString(Charset charset);

    String readUtf8LineStrict();

    Buffer buffer();

    int readIntLe();

    byte[] readByteArray(long byteCount) throws EOFException;

    long readAll(Sink sink);

    ByteString readByteString(long byteCount);

    short readShortLe();

    boolean rangeEquals(long offset, ByteString bytes);

    byte readByte();

    int readInt();

    short readShort();

    void skip(long byteCount);

    void require(long byteCount) throws EOFException;

    boolean exhausted();
}
