/*
 * Checks that FileDecoder, registered in Glide for File to File, lets a Glide request for a File
 * resolve to the very file it was given.
 */
package file.decode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileDecoderTest {

    @Test
    @SuppressWarnings("unchecked")
    public void glideDecodesFileModelIntoResourceHoldingIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "model.bin");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // Prepending puts this decoder ahead of any other one registered for the same types.
        Glide.get(context).getRegistry().prepend(File.class, File.class, new FileDecoder());

        FutureTarget<File> target = Glide.with(context).as(File.class).load(file)
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).submit();
        // Glide delivers results on the main thread, which under Robolectric runs only when the
        // looper is idled, so the loop idles with short sleeps until the target is done.
        while (!target.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(file, target.get());
    }
}
