package com.peldadex.bwell.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理
 */
public class ThreadManager {

    private static ExecutorService sShortPool;

    /**
     * 执行短时任务（数据库、缓存等）的线程池
     */
    public static synchronized ExecutorService getShortPool() {
        if (sShortPool == null) {
            sShortPool = Executors.newFixedThreadPool(3);
        }
        return sShortPool;
    }
}
