/*
 * Avatar image pipeline built on the photo picker, Luban and UCrop. The photo picker returns a
 * content Uri, which copyUriToTempFile copies into a temp file in the app cache. Luban compresses
 * that file, skipping files under 100 KB, and the result is turned into a FileProvider Uri and
 * opened in UCrop for a square crop of at most 1080 px. The cropped image comes back through the
 * caller's launcher. If compression fails, the uncompressed file is cropped instead. The class
 * also encodes a Uri as Base64, clears Glide caches, and deletes every file in the cache
 * directory.
 */
package com.peldadex.bwell.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.peldadex.bwell.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 头像图片选择、压缩、裁剪及 Glide 缓存清理工具类
 */

public class AvatarUtils {

    public final static String TEMP_DIR = "temp_image";

    /**
     * 清理 Glide 缓存
     * 清理磁盘缓存需要在子线程执行（耗时操作）
     */
    public static void clearGlideCache(Context context) {
        // Glide's clearMemory must run on the main thread, so callers of this method have to be on
        // the main thread. The slow disk clear runs on the short pool instead.
        ThreadManager.getShortPool().execute(() -> {
            Glide.get(context).clearDiskCache();
        });
        // 清理内存缓存可以在主线程执行
        Glide.get(context).clearMemory();
    }

    /**
     * 打开系统相册选择图片
     */
    public static void openSystemGallery(ActivityResultLauncher<PickVisualMediaRequest> pickImgLauncher) {
        // A null launcher is ignored silently, with no error reported to the caller.
        if (pickImgLauncher == null) {
            return;
        }
        pickImgLauncher.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build());
    }

    /**
     * 开始图片压缩
     *
     * @param uri Uri
     */
    public static void startLubanCompression(Activity activity, Uri uri, ActivityResultLauncher<Intent> cropImg) {
        // Luban loads a File, so the picked content Uri is copied into the cache first. If the
        // copy fails, nothing is compressed or cropped.
        File file = copyUriToTempFile(activity, uri);
        if (file == null) {
            return;
        }
        // The compressed output goes into the cache directory, the same place cleanup empties.
        Luban.with(activity)
                .load(file)
                .ignoreBy(100) // 小于100KB不压缩
                .setTargetDir(activity.getCacheDir().getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File compressFile) {
                        Log.d("Luban", "压缩成功，路径: " + compressFile.getAbsolutePath());
                        // 压缩成功后进行裁剪
                        Uri uri = convertFileToUri(activity, compressFile);
                        startUCrop(activity, uri, cropImg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Luban", "压缩失败", e);
                        // 压缩失败，使用原图进行裁剪
                        Uri uri = convertFileToUri(activity, file);
                        startUCrop(activity, uri, cropImg);
                    }
                }).launch();
    }

    /**
     * 开始图片压缩
     *
     * @param file File
     */
    public static void startLubanCompression(Activity activity, File file, ActivityResultLauncher<Intent> cropImg) {
        // Same flow as the Uri overload, but the caller supplies the file, so no temp copy is
        // made.
        if (file == null) {
            return;
        }
        Luban.with(activity)
                .load(file)
                .ignoreBy(100) // 小于100KB不压缩
                .setTargetDir(activity.getCacheDir().getAbsolutePath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File compressFile) {
                        Log.d("Luban", "压缩成功，路径: " + compressFile.getAbsolutePath());
                        // 压缩成功后进行裁剪
                        Uri uri = convertFileToUri(activity, compressFile);
                        startUCrop(activity, uri, cropImg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("Luban", "压缩失败", e);
                        // 压缩失败，使用原图进行裁剪
                        Uri uri = convertFileToUri(activity, file);
                        startUCrop(activity, uri, cropImg);
                    }
                }).launch();
    }

    /**
     * 启动 UCrop 裁剪
     */
    private static void startUCrop(Activity activity, Uri uri, ActivityResultLauncher<Intent> cropImg) {
        // The millisecond timestamp gives each crop its own destination file, for example
        // "temp_image_<millis>.jpg" in the cache directory.
        String destFileName = TEMP_DIR + "_" + System.currentTimeMillis() + ".jpg";
        Uri destinationUri = Uri.fromFile(new File(activity.getCacheDir(), destFileName));
        UCrop.Options options = getUCropOptions(activity);
        UCrop crop = UCrop.of(uri, destinationUri);
        // Forces a square result, and the next line caps the output at 1080 x 1080 px.
        crop.withAspectRatio(1, 1);// 强制1 ： 1
        crop.withMaxResultSize(1080, 1080);
        crop.withOptions(options);
        Intent intent = crop.getIntent(activity);
        // Launching through the caller's launcher delivers the crop result to that caller's
        // registered callback.
        cropImg.launch(intent);
    }

    /**
     * 获取 UCrop 的配置选项
     *
     * @param activity Activity
     * @return UCrop.Options 配置对象
     */
    private static UCrop.Options getUCropOptions(Activity activity) {
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setToolbarColor(ActivityCompat.getColor(activity, R.color.colorTheme));// 工具栏颜色
        options.setToolbarWidgetColor(ActivityCompat.getColor(activity, android.R.color.white));// 工具栏图标颜色
        options.setToolbarTitle(activity.getString(R.string.crop_photos));// 工具栏标题
        options.setCropGridColor(Color.WHITE);// 裁剪区域网格线颜色
        options.setShowCropGrid(false);// true-显示网格线，false-不显示
        options.setHideBottomControls(true);// 隐藏底部控件
        options.setShowCropFrame(true);// true-显示裁剪框，false-不显示
        return options;
    }

    /**
     * Uri → Base64 字符串
     *
     * @param uri Uri
     */
    public static String convertUriToBase64(Activity activity, Uri uri) {
        // Returns null when the Uri is null, when the stream cannot be opened, or when reading
        // throws an IOException.
        if (uri == null) {
            return null;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = activity.getContentResolver().openInputStream(uri);
            if (inputStream != null) {
                byteArrayOutputStream = new ByteArrayOutputStream();
                // Reads the whole content into memory in 4 KB chunks before encoding it.
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, bytesRead);
                }
                // NO_WRAP produces the Base64 text as a single line with no line breaks. The
                // finally block below still closes both streams after this return.
                return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取缓存文件
     *
     * @return File
     */
    public static File getCacheFile(Activity activity) {
        try {
            File cacheDir = activity.getCacheDir();
            // createTempFile inserts generated characters between the prefix and ".jpg" and
            // creates a new, empty file. Any failure is logged and turned into null.
            return File.createTempFile(TEMP_DIR + "_" + System.currentTimeMillis(), ".jpg", cacheDir);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 复制临时文件到缓存
     *
     * @param uri Uri
     * @return File
     */
    public static File copyUriToTempFile(Activity activity, Uri uri) {
        File tempFile = getCacheFile(activity);
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = activity.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                // On this early return the empty temp file already created stays in the cache
                // until cleanup removes it.
                return null;
            }
            outputStream = new FileOutputStream(tempFile);
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The file now holds a full copy of the Uri's content.
        return tempFile;
    }

    public static Uri convertFileToUri(Context context, File file, String authority) {
        // Returns null for a missing file, and also when FileProvider throws, for example when no
        // provider has this authority or the file is outside its configured paths.
        if (file == null || !file.exists()) {
            Log.e("TAG", "文件不存在或为 null");
            return null;
        }
        try {
            return FileProvider.getUriForFile(context, authority, file);
        } catch (Exception e) {
            Log.e("TAG", "File 转 Uri 失败", e);
            return null;
        }
    }

    public static Uri convertFileToUri(Context context, File file) {
        // The authority is the package name plus ".fileProvider".
        return convertFileToUri(context, file, context.getPackageName() + ".fileProvider");
    }

    /**
     * 清理缓存目录中的文件
     */
    public static void cleanup(Activity activity) {
        // Deletes each entry at the top level of the cache directory, including the temp copies,
        // Luban output and crop results. File.delete does not remove a directory that still has
        // contents, so non-empty subdirectories remain. listFiles returns null when the directory
        // cannot be listed, and the method then does nothing.
        File cacheDir = activity.getCacheDir();
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
