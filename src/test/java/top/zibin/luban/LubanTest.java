package top.zibin.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/** The avatar's picked image is compressed before it is cropped: scaled down and re-encoded to a smaller file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // App comes into the build with ComLib
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LubanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pickedImageBecomesSmallerFile() throws Exception {
        File picked = photo("picked.jpg", 3000, 2000);
        assertTrue(picked.length() > 100 * 1024);
        File out = (File) compress(picked);
        assertTrue(out.length() < picked.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(out)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals(1280, bounds.outWidth);
        assertEquals(853, bounds.outHeight);

        File small = photo("small.jpg", 40, 30); // up to ignoreBy's 100 KB it is passed on as it is
        assertSame(small, compress(small));

        File notImage = new File(app.getCacheDir(), "note.jpg");
        try (FileOutputStream stream = new FileOutputStream(notImage)) {
            stream.write(new byte[200 * 1024]);
        }
        assertTrue(compress(notImage) instanceof IOException);
    }

    /** A noisy picture, as a camera's, saved as JPEG. */
    private File photo(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        }
        return file;
    }

    /** Runs Luban as AvatarUtils does; gives the compressed File or the error. */
    private Object compress(File file) throws InterruptedException {
        Object[] result = new Object[1];
        boolean[] started = new boolean[1];
        Luban.with(app).load(file).ignoreBy(100).setTargetDir(app.getCacheDir().getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        started[0] = true;
                    }

                    @Override
                    public void onSuccess(File compressed) {
                        result[0] = compressed;
                    }

                    @Override
                    public void onError(Throwable e) {
                        result[0] = e;
                    }
                }).launch();
        for (long end = System.currentTimeMillis() + 10_000; result[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(started[0]);
        assertNotNull(result[0]);
        return result[0];
    }
}
