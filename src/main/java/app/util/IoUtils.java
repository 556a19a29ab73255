/*
 * Stream helpers. copy drains an InputStream into an OutputStream through a fixed buffer and
 * returns the byte total. toByteArray reuses copy with an in-memory output stream. Both can
 * optionally close the streams through closeQuietly.
 */
package app.util;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@Deprecated
public final class IoUtils {

  /**
   * A null argument is ignored, and any IOException from close is swallowed, so cleanup never
   * throws.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ignored) {
      }
    }
  }

  @ResultIgnorabilityUnspecified
  @Deprecated
  public static long copy(InputStream inputStream, OutputStream outputStream) throws IOException {
    // Uses a 1024-byte buffer and leaves both streams open for the caller to close.
    return copy(inputStream, outputStream, /* closeStreams= */ false, /* bufferSize= */ 1024);
  }

  @ResultIgnorabilityUnspecified
  @Deprecated
  public static long copy(
      InputStream inputStream, OutputStream outputStream, boolean closeStreams, int bufferSize)
      throws IOException {
    // The count is a long, so totals beyond the int range do not overflow.
    long count = 0;
    byte[] buffer = new byte[bufferSize];
    try {
      while (true) {
        // The loop runs until read returns -1 at end of stream. Only the n bytes actually read are
        // written, so a short read never writes stale buffer contents.
        int n = inputStream.read(buffer, 0, bufferSize);
        if (n == -1) {
          break;
        }
        count += n;
        outputStream.write(buffer, 0, n);
      }
      return count;
    } finally {
      if (closeStreams) {
        closeQuietly(inputStream);
        closeQuietly(outputStream);
      }
    }
  }

  @Deprecated
  public static byte[] toByteArray(InputStream inputStream, boolean closeStreams)
      throws IOException {
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    // closeStreams only affects the input here. Closing a ByteArrayOutputStream does not discard
    // its bytes, so toByteArray still returns the full contents.
    copy(inputStream, outputStream, closeStreams, /* bufferSize= */ 1024);
    return outputStream.toByteArray();
  }
}
