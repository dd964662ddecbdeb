package file.decode;

import j1.e_2;
import j1.f_2;

import java.io.File;

import l1.v_2;

/**
 * Decodes a File model into a resource that wraps the file itself, ignoring the requested size and
 * options.
 */
public class FileDecoder implements f_2 {

    @Override
    public boolean a(Object model, e_2 options) {
        // Accepts every model; the cast in b assumes the model is a File.
        return true;
    }

    @Override
    public v_2 b(
            Object model,
            int width,
            int height,
            e_2 options) {
        // Throws ClassCastException if the model is not a File.
        return new FileResource((File) model);
    }

}
