/*
 * Finds an image's orientation or type by asking each header parser in list order and returning
 * the first answer other than -1 or ImageType.UNKNOWN. Each public method turns one input form, a
 * rewindable file descriptor, a stream or a ByteBuffer, into a one-method strategy. The shared
 * loops getOrientationFromParsers and getImageTypeFromParsers then drive that strategy. Every
 * strategy puts its input back at the starting position after each parser, so the next parser
 * reads the header from the beginning and the caller gets the input back where it started.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import pool.ArrayPool;

import stream.RecyclableBufferedInputStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import util.ByteBufferUtil;

public final class ImageHeaderParserUtils {

    public static int getOrientationFromDescriptor(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder descriptorRewinder, final ArrayPool arrayPool) throws IOException {
        // Each parser gets a new buffered stream over the rewound descriptor, with its buffer
        // taken from arrayPool.
        return getOrientationFromParsers(list, new OrientationParser() {
            @Override
            public int parseOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream recyclableBufferedInputStream = null;
                int orientation;
                try {
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(descriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    orientation = imageHeaderParser.getOrientation(recyclableBufferedInputStream, arrayPool);
                } catch (Throwable th) {
                    if (recyclableBufferedInputStream != null) {
                        recyclableBufferedInputStream.release();
                    }
                    descriptorRewinder.rewindAndGet();
                    throw th;
                }
                // Gives the buffer back to arrayPool and rewinds again, so the next parser or the
                // caller starts at offset 0.
                recyclableBufferedInputStream.release();
                descriptorRewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    /**
     * Null input yields -1, the same value returned when no parser recognises the data.
     */
    public static int getOrientationFromStream(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // Wrapping adds mark and reset support, which the rewinding after each parser depends on.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        final InputStream inputStream2 = inputStream;
        // Marks with a read limit of 5 MiB (5 × 1024 × 1024 bytes); under the InputStream
        // contract, reset may fail if a parser reads past that limit.
        inputStream2.mark(5242880);
        return getOrientationFromParsers(list, new OrientationParser() {
            @Override
            public int parseOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(inputStream2, arrayPool);
                } finally {
                    // Resetting in finally returns the stream to the mark even when a parser
                    // throws, so the next parser sees the same bytes.
                    inputStream2.reset();
                }
            }
        });
    }

    public static int getOrientationFromBuffer(List<ImageHeaderParser> list, final ByteBuffer byteBuffer, final ArrayPool arrayPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return getOrientationFromParsers(list, new OrientationParser() {
            @Override
            public int parseOrientation(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(byteBuffer, arrayPool);
                } finally {
                    // Rewound in finally for the same reason, whatever the parser did to the
                    // buffer position.
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * List order sets priority: the first result other than -1 wins and later parsers are never
     * called. An empty list yields -1, and an IOException from any parser ends the search and is
     * passed up.
     */
    private static int getOrientationFromParsers(List<ImageHeaderParser> list, OrientationParser orientationParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parseOrientation = orientationParser.parseOrientation(list.get(i));
            if (parseOrientation != -1) {
                return parseOrientation;
            }
        }
        return -1;
    }

    /**
     * Handles the descriptor the same way as getOrientationFromDescriptor, but asks each parser
     * for getType instead.
     */
    public static ImageHeaderParser.ImageType getImageTypeFromDescriptor(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder descriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return getImageTypeFromParsers(list, new TypeParser() {
            @Override
            public ImageHeaderParser.ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream recyclableBufferedInputStream = null;
                ImageHeaderParser.ImageType imageType;
                try {
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(descriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    imageType = imageHeaderParser.getType(recyclableBufferedInputStream);
                } catch (Throwable th) {
                    if (recyclableBufferedInputStream != null) {
                        recyclableBufferedInputStream.release();
                    }
                    descriptorRewinder.rewindAndGet();
                    throw th;
                }
                recyclableBufferedInputStream.release();
                descriptorRewinder.rewindAndGet();
                return imageType;
            }
        });
    }

    /**
     * Null input yields UNKNOWN; otherwise the stream is wrapped, marked and reset exactly as in
     * getOrientationFromStream.
     */
    public static ImageHeaderParser.ImageType getImageTypeFromStream(List<ImageHeaderParser> list, InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, arrayPool);
        }
        final InputStream inputStream2 = inputStream;
        inputStream2.mark(5242880);
        return getImageTypeFromParsers(list, new TypeParser() {
            @Override
            public ImageHeaderParser.ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(inputStream2);
                } finally {
                    inputStream2.reset();
                }
            }
        });
    }

    /**
     * Takes no pool, because getType on a buffer is called without one.
     */
    public static ImageHeaderParser.ImageType getImageTypeFromBuffer(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return getImageTypeFromParsers(list, new TypeParser() {
            @Override
            public ImageHeaderParser.ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(byteBuffer);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * The first result other than UNKNOWN wins; an empty list, or no parser recognising the data,
     * yields UNKNOWN.
     */
    private static ImageHeaderParser.ImageType getImageTypeFromParsers(List<ImageHeaderParser> list, TypeParser typeParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType parseType = typeParser.parseType(list.get(i));
            if (parseType != ImageHeaderParser.ImageType.UNKNOWN) {
                return parseType;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Lets one loop serve every input form: each implementation reads one parser's answer and then
     * restores its input.
     */
    private interface OrientationParser {
        int parseOrientation(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    private interface TypeParser {
        ImageHeaderParser.ImageType parseType(ImageHeaderParser imageHeaderParser) throws IOException;
    }
}
