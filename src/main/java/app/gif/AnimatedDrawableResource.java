package app.gif;

import android.graphics.Bitmap;

import drawable.DrawableResource;

public class AnimatedDrawableResource extends DrawableResource<AnimatedDrawable> {
    public AnimatedDrawableResource(AnimatedDrawable drawable) {
        super(drawable);
    }

    /**
     * Prepares the first frame before it is drawn for the first time.
     */
    @Override
    public void initialize() {
        ((AnimatedDrawable) this.drawable).getFirstFrame().prepareToDraw();
    }

    /**
     * Reported size is the frame source size plus the loader's fixed overhead.
     */
    @Override
    public int getSize() {
        AnimatedDrawableState h = ((AnimatedDrawable) this.drawable).state;
        FrameLoader loader = h.frameLoader;
        return loader.frameSource.getSize() + loader.overhead;
    }

    @Override
    public Class<AnimatedDrawable> getResourceClass() {
        return AnimatedDrawable.class;
    }

    /**
     * Stops playback before tearing down, so no new frame load starts mid-release. The first frame
     * goes back to the pool and all three frame targets are cleared before the source is cleared
     * and marked released.
     */
    @Override
    public void recycle() {
        ((AnimatedDrawable) this.drawable).stop();
        AnimatedDrawable d = (AnimatedDrawable) this.drawable;
        d.recycled = true;
        AnimatedDrawableState h = d.state;
        FrameLoader loader = h.frameLoader;
        loader.frameCache.clear();
        Bitmap src = loader.firstFrame;
        if (src != null) {
            loader.bitmapPool.put(src);
            loader.firstFrame = null;
        }
        loader.ready = false;
        FrameLoader.FrameTarget valueAnimator = loader.currentTarget;
        if (valueAnimator != null) {
            loader.requestManager.clear(valueAnimator);
            loader.currentTarget = null;
        }
        valueAnimator = loader.nextTarget;
        if (valueAnimator != null) {
            loader.requestManager.clear(valueAnimator);
            loader.nextTarget = null;
        }
        valueAnimator = loader.lastTarget;
        if (valueAnimator != null) {
            loader.requestManager.clear(valueAnimator);
            loader.lastTarget = null;
        }
        loader.frameSource.clear();
        loader.released = true;
    }
}
