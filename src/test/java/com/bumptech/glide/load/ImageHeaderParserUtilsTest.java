/*
 * Checks how Glide's ImageHeaderParserUtils runs through a list of parsers. It must still read the
 * type and the orientation from a stream that cannot mark or reset, and it must leave a ByteBuffer
 * at position zero after parsing. Both tests use the same fixed JPEG bytes and the same two-parser
 * list.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageHeaderParserUtilsTest {
    // A JPEG whose EXIF segment gives orientation 6.
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34,
            'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
            0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, (byte) 0xFF, (byte) 0xD9};

    // The EXIF parser cannot tell a type, so the default parser is asked next.
    private final List<ImageHeaderParser> parsers =
            Arrays.asList(new ExifInterfaceImageHeaderParser(), new DefaultImageHeaderParser());

    /**
     * Each call wraps a fresh copy of the bytes, so it starts at the beginning. With markSupported
     * false and reset throwing, any code relying on the stream's own rewinding fails here.
     */
    private static InputStream unmarkable() {
        return new FilterInputStream(new ByteArrayInputStream(JPEG)) {
            @Override
            public boolean markSupported() {
                return false;
            }

            @Override
            public void reset() throws IOException {
                throw new IOException("mark/reset not supported");
            }
        };
    }

    @Test
    public void parsersReadTypeAndOrientationFromStreamThatCannotMark() throws Exception {
        LruArrayPool pool = new LruArrayPool();
        // Separate streams for each call, since reading consumes one; the pool is passed for any
        // buffers the utilities need.
        assertEquals(ImageHeaderParser.ImageType.JPEG, ImageHeaderParserUtils.getType(parsers, unmarkable(), pool));
        assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, unmarkable(), pool));
    }

    @Test
    public void byteBufferIsRewoundAfterEachParser() throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(JPEG);
        assertEquals(ImageHeaderParser.ImageType.JPEG, ImageHeaderParserUtils.getType(parsers, buffer));
        // Position 0 after getType shows that the buffer was rewound, so a later call can read the
        // same buffer again.
        assertEquals(0, buffer.position());
    }
}
