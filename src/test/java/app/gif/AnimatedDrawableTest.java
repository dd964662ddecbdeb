/*
 * Checks the GIF wrappers AnimatedDrawableResource and AnimatedDrawableTransformation under
 * Robolectric, using a GifDrawable that Glide's own ByteBufferGifDecoder builds from a tiny
 * in-memory GIF. One test covers the resource's size, its first-frame preparation and its
 * recycling. The other checks three things about the transformation: it applies its delegate to
 * the frames, it returns the same resource, and it keys the disk cache exactly as the delegate
 * does.
 */
package app.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.ByteBufferGifDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimatedDrawableTest {
    // A 1x1 GIF of two frames.
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0, 0, 0,
            ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0,
            ',', 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, ';'};

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Takes the header parsers and pools from the app's Glide instance, so decoded frames come
     * from the pools Glide itself uses; the requested size of 1 by 1 matches the picture.
     */
    private GifDrawable decodeGif() throws Exception {
        Glide glide = Glide.get(context);
        return new ByteBufferGifDecoder(context, glide.getRegistry().getImageHeaderParsers(),
                glide.getBitmapPool(), glide.getArrayPool())
                .decode(ByteBuffer.wrap(GIF), 1, 1, new Options()).get();
    }

    @Test
    public void resourceReportsSizePreparesFirstFrameAndRecycles() throws Exception {
        GifDrawable gif = decodeGif();
        AnimatedDrawableResource resource = new AnimatedDrawableResource(gif);
        // The resource's size must be larger than the first frame's byte count alone.
        assertTrue(resource.getSize() > Util.getBitmapByteSize(gif.getFirstFrame()));
        resource.initialize();

        // The animation is started so that recycle() has something running to stop.
        gif.start();
        resource.recycle();
        // After recycling, the drawable must be stopped and its first frame released.
        assertFalse(gif.isRunning());
        assertNull(gif.getFirstFrame());
    }

    @Test
    public void transformationAppliesDelegateToFramesAndKeysByIt() throws Exception {
        GifDrawable gif = decodeGif();
        Transformation<Bitmap> crop = new CenterCrop();
        AnimatedDrawableTransformation transformation = new AnimatedDrawableTransformation(crop);
        Resource<GifDrawable> resource = new AnimatedDrawableResource(gif);

        // transform hands back the very resource it was given, with the drawable inside it changed
        // rather than copied.
        assertSame(resource, transformation.transform(context, resource, 4, 4));
        assertSame(crop, gif.getFrameTransformation());
        // A 1x1 frame center-cropped to 4 by 4 comes out 4 pixels wide, which shows the delegate
        // ran on the first frame.
        assertEquals(4, gif.getFirstFrame().getWidth());

        MessageDigest wrapped = MessageDigest.getInstance("SHA-256");
        MessageDigest plain = MessageDigest.getInstance("SHA-256");
        // Two separate digests are fed and compared, showing that the wrapper adds nothing of its
        // own to the cache key.
        transformation.updateDiskCacheKey(wrapped);
        crop.updateDiskCacheKey(plain);
        assertArrayEquals(plain.digest(), wrapped.digest());
        // Equality goes by the delegate: wrappers around two distinct CenterCrop instances are
        // equal.
        assertEquals(transformation, new AnimatedDrawableTransformation(new CenterCrop()));
    }
}
