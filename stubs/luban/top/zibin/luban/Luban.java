/*
 * The builder collects the file, ignore size, target folder and listener. launch posts onStart to
 * the main looper, runs compress on a thread named Luban, then posts onSuccess with the resulting
 * file or onError with the exception. compress first reads only the bounds, then picks the largest
 * power-of-two sample size that keeps the long side at or above 1280 (1 for smaller images), then
 * scales, rotates and writes the JPEG.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Replacement for Luban (top.zibin.luban), the image compressor: on a background thread it scales the
 * image down so that its long side is at most {@link #MAX_SIDE} pixels, turns it upright by its EXIF
 * orientation and re-encodes it as a JPEG file in the target directory. Files up to the ignoreBy size (KB)
 * are passed on as they are. The listener hears of it on the main thread.
 */
public final class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private File file;
        private int ignoreKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder ignoreBy(int kb) {
            this.ignoreKb = kb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(listener::onStart);
            new Thread(() -> {
                try {
                    File result = compress();
                    main.post(() -> listener.onSuccess(result));
                } catch (Exception e) {
                    main.post(() -> listener.onError(e));
                }
            }, "Luban").start();
        }

        private File compress() throws IOException {
            if (file.length() <= ignoreKb * 1024L) {
                return file;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (longSide / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(options);
            if (bitmap == null) {
                throw new IOException("not an image: " + file);
            }
            Matrix matrix = new Matrix();
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            matrix.postScale(scale, scale);
            matrix.postRotate(new ExifInterface(file.getPath()).getRotationDegrees());
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            File out = new File(dir, "luban_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                upright.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
            }
            return out;
        }

        private Bitmap decode(BitmapFactory.Options options) throws IOException {
            try (FileInputStream in = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        }
    }
}
