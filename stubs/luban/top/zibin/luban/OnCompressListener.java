package top.zibin.luban;

import java.io.File;

/** Replacement for Luban's OnCompressListener: told, on the main thread, when a compression starts, its file, or its error. */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
