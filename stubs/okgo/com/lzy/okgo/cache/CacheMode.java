package com.lzy.okgo.cache;

/**
 * Replacement for OkGo 2.x's CacheMode: the app only ever asks for no cache, so requests always go to the network.
 */
public enum CacheMode {
    /**
     * OkGo also has caching modes such as DEFAULT; only NO_CACHE exists here.
     */
    NO_CACHE
}
