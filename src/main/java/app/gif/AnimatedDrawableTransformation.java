/*
 * Applies a bitmap Transformation to an animated GIF by running it once on the first frame and
 * then handing the delegate to the drawable as its frame transformation. The cache key, equality
 * and hash all come from the delegate, so two wrappers around equal delegates count as the same
 * transformation. transform returns the resource it was given, changed in place.
 */
package app.gif;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.security.MessageDigest;
import java.util.Objects;

public class AnimatedDrawableTransformation implements Transformation<GifDrawable> {
    public final Transformation<Bitmap> delegate;

    public AnimatedDrawableTransformation(Transformation<Bitmap> delegate) {
        // A null delegate fails here, at construction, rather than later inside transform, equals
        // or hashCode.
        Objects.requireNonNull(delegate, "Argument must not be null");
        this.delegate = delegate;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        delegate.updateDiskCacheKey(messageDigest);
    }

    @Override
    public Resource<GifDrawable> transform(Context context, Resource<GifDrawable> resource, int width, int height) {
        GifDrawable drawable = resource.get();
        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap bitmap = drawable.getFirstFrame();
        BitmapResource bitmapResource = new BitmapResource(bitmap, bitmapPool);
        Resource<Bitmap> transformed = this.delegate.transform(context, bitmapResource, width, height);
        // The delegate may hand back the input resource unchanged; only a distinct result lets the
        // temporary first-frame wrapper be recycled into the pool.
        if (!bitmapResource.equals(transformed))
            bitmapResource.recycle();
        Bitmap transformedBitmap = transformed.get();
        drawable.setFrameTransformation(this.delegate, transformedBitmap);
        return resource;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AnimatedDrawableTransformation)
            return this.delegate.equals(((AnimatedDrawableTransformation) obj).delegate);
        return false;
    }

    @Override
    public int hashCode() {
        return this.delegate.hashCode();
    }
}
