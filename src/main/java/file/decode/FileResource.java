package file.decode;

import java.io.File;
import java.util.Objects;

import l1.v_2;

/**
 * Resource that simply holds a File; there is nothing to release.
 */
public class FileResource implements v_2 {

    public final Object file;

    public FileResource(File file) {

        // A null file fails here rather than later when the resource is read.
        Objects.requireNonNull(file, "Argument must not be null");
        this.file = file;

    }

    @Override
    public final Object a() {
        return file;
    }

    @Override
    public final int c() {
        // Reports a fixed size of 1 regardless of file length.
        return 1;
    }

    @Override
    public Class d() {
        return file.getClass();
    }

    /**
     * Nothing to free, so recycling does nothing.
     */
    @Override
    public void f() {
        //Intentionally empty
    }

}
