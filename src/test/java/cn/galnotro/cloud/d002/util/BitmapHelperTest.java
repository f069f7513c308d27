/*
 * Exercises BitmapHelper's decode, shrink-to-bytes and store calls under Robolectric, on JPEGs
 * that noisyJpeg writes into the app's cache directory. One test checks that a shrink which cannot
 * reach its target still returns within a time limit. Another checks that repeated stores do not
 * leave file descriptors open.
 */
package cn.galnotro.cloud.d002.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/** The picture shrinking behind the chat image previews and the certificate upload. */
@RunWith(RobolectricTestRunner.class)
public class BitmapHelperTest {

    private final File dir = RuntimeEnvironment.getApplication().getCacheDir();

    /** A photo-like picture of random pixels, saved as a JPEG; returns its path. */
    private String noisyJpeg(int size) throws Exception {
        int[] pixels = new int[size * size];
        Random random = new Random(1);
        // Each pixel is opaque (alpha 0xff) with a random 24-bit colour, and the fixed seed 1
        // draws the same picture on every run.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        // Every call writes the same noisy.jpg, so a later call overwrites the earlier picture.
        File file = new File(dir, "noisy.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    @Test
    public void unlimitedPictureGivesTheDefault() throws Exception {
        assertNotNull(BitmapHelper.getInstance().getBitmap(noisyJpeg(64), 0, 0, 0, false, null));
    }

    @Test
    public void pictureTooBigAtLowestQualityStillComesBack() throws Exception {
        final String path = noisyJpeg(1200);
        // A one-element array carries the result out of the anonymous thread, because the locals
        // it captures must be effectively final.
        final byte[][] bytes = new byte[1][];
        Thread shrink = new Thread() {
            @Override
            public void run() {
                bytes[0] = BitmapHelper.getInstance().getBitmapByte(path, 0, 0, 1);
            }
        };
        // If getBitmapByte never returns, join gives up after 60 seconds and bytes[0] stays null,
        // so the assertion fails instead of the run hanging. As a daemon, the stuck thread also
        // does not keep the JVM alive.
        shrink.setDaemon(true);
        shrink.start();
        shrink.join(60000);
        assertNotNull(bytes[0]);
    }

    @Test
    public void storedPictureClosesItsFile() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        File file = new File(dir, "stored.jpg");
        // Counts this process's open descriptors through /proc/self/fd, which assumes a Linux
        // host.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) BitmapHelper.getInstance().storeBitmap(bitmap, file.getPath());
        // Twenty stores may add fewer than 10 descriptors, which leaves a margin for descriptors
        // that other code opens meanwhile.
        assertTrue(new File("/proc/self/fd").list().length - open < 10);
    }
}
