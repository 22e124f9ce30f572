/*
 * Sets up log4j through LogConfigurator so app logs go to a rolling text file. The file is on
 * external storage when it is mounted and otherwise under the app's package directory. The
 * package-level configure() passes the shared application context and the default file name to the
 * private overload. That overload builds the path, creates any missing folders and the file, then
 * applies size, backup, flush, level and pattern settings.
 */
package com.peldadex.bwell.model.log;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.peldadex.bwell.ComLib;
import com.peldadex.bwell.utils.AppUtils;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;

class Log4jConfigure {
    private static final String TAG = "Log4jConfigure";
    //可根据程序的大小来估计
    private static final int MAX_FILE_SIZE = 3 * 1024 * 1024;
    /**
     * Appended to the external storage root, so with storage mounted the default log is
     * <root>/peldadex/Log/app.log.
     */
    private static final String DEFAULT_LOG_DIR = "/peldadex/Log";
    private static final String DEFAULT_LOG_FILE_NAME = "app.log";

    private static void configure(Context context, String logFileName) {
        final LogConfigurator logConfigurator = new LogConfigurator();
        try {
            String fileName;
            if (isSdcardMounted()) {
                fileName = Environment.getExternalStorageDirectory() + DEFAULT_LOG_DIR + File.separator + logFileName;
            } else {
                // When external storage is not mounted, the path falls back to the package's own
                // files directory, which needs no mount.
                fileName = "//data//data//" + context.getPackageName() + "//files" + File.separator + logFileName;
            }
            File logFile = new File(fileName);
            File parend = logFile.getParentFile();
            if (!parend.exists()) {
                parend.mkdirs();
            }
            if (!logFile.exists()) {
                logFile.createNewFile();
            }

            logConfigurator.setFileName(fileName);
            logConfigurator.setMaxBackupSize(5); //最多5个备份文件
            // 3 * 1024 * 1024 = 3,145,728 bytes per file before it rolls over to a backup.
            logConfigurator.setMaxFileSize(MAX_FILE_SIZE);
            logConfigurator.setImmediateFlush(true);
            logConfigurator.setRootLevel(Level.INFO); //默认打印info级别
            //写入的内容模式:日期时间(消息级别):内容
            logConfigurator.setFilePattern("%d\t%p/%c:\t%m%n");
            logConfigurator.configure();
            Log.i(TAG, "Log4j config finish");
        } catch (Throwable e) {
            logConfigurator.setResetConfiguration(true);
            //配置失败 则用默认配置
            Log.i(TAG, "Log4j config error, use default config. Error:" + AppUtils.getExInfo(e));
        }
    }

    static void configure() {
        configure(ComLib.context, DEFAULT_LOG_FILE_NAME);
    }

    private static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
