package file.decode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/**
 * Decodes a File model into a resource that wraps the file itself, ignoring the requested size and
 * options.
 */
public class FileDecoder implements ResourceDecoder {

    @Override
    public boolean handles(Object model, Options options) {
        // Accepts every model; the cast in decode assumes the model is a File.
        return true;
    }

    @Override
    public Resource decode(
            Object model,
            int width,
            int height,
            Options options) {
        // Throws ClassCastException if the model is not a File.
        return new FileResource((File) model);
    }

}
