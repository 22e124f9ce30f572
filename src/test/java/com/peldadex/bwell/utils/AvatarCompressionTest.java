package com.peldadex.bwell.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.peldadex.bwell.TestHost;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/** The avatar's picked photo is compressed (Luban) and then handed to the cropper (uCrop), as AvatarUtils does it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarCompressionTest {

    @Test
    public void pickedPhotoIsCroppedFromASmallerFile() throws Exception {
        TestHost.forgetFileProviderRoots();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity activity = controller.get();
        ActivityResultLauncher<Intent> crop = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });
        controller.start().resume();

        File photo = photo(activity.getCacheDir(), 3000, 2000);
        assertTrue(photo.length() > 100 * 1024);
        File compressed = cropInput(activity, photo, crop);
        assertTrue(compressed.length() < photo.length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(compressed)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        assertEquals(1280, bounds.outWidth);
        assertEquals(853, bounds.outHeight);

        File small = photo(activity.getCacheDir(), 40, 30); // up to 100 KB it is cropped as it is
        assertEquals(small, cropInput(activity, small, crop));

        File broken = new File(activity.getCacheDir(), "broken.jpg"); // not decodable: the original is cropped
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write(new byte[200 * 1024]);
        }
        assertEquals(broken, cropInput(activity, broken, crop));
    }

    /** A noisy picture, as a camera's, saved as JPEG. */
    private static File photo(File dir, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[width * height];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        File file = File.createTempFile("photo", ".jpg", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Compresses as AvatarUtils does and gives the file of the cache that the cropper is started on. */
    private static File cropInput(FragmentActivity activity, File picked, ActivityResultLauncher<Intent> crop) throws InterruptedException {
        AvatarUtils.startLubanCompression(activity, picked, crop);
        ShadowActivity.IntentForResult next = null;
        for (long end = System.currentTimeMillis() + 10_000; next == null && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(next);
        Intent started = next.intent;
        assertEquals(UCropActivity.class.getName(), started.getComponent().getClassName());
        Bundle extras = started.getExtras();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Uri && "content".equals(((Uri) value).getScheme())) { // the app's FileProvider Uri of the cache
                return new File(activity.getCacheDir(), ((Uri) value).getLastPathSegment());
            }
        }
        throw new AssertionError("no input Uri in " + extras);
    }
}
