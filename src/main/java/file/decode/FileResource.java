/*
 * Wraps a non-null File as a Glide Resource: get() returns the file itself, getSize() reports 1
 * and recycle() frees nothing.
 */
package file.decode;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.util.Objects;

public class FileResource implements Resource {

    public final Object file;

    public FileResource(File file) {

        Objects.requireNonNull(file, "Argument must not be null");
        this.file = file;

    }

    @Override
    public final Object get() {
        return file;
    }

    @Override
    public final int getSize() {
        // A fixed size of 1 counts each file as one unit, whatever its length on disk.
        return 1;
    }

    @Override
    public Class getResourceClass() {
        return file.getClass();
    }

    @Override
    public void recycle() {
        //Intentionally empty
    }

}
