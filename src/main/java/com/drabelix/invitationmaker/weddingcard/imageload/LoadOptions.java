package com.drabelix.invitationmaker.weddingcard.imageload;

import com.drabelix.invitationmaker.weddingcard.imagecache.CacheStrategy;

/** Options of one image load. */
public class LoadOptions {
    private CacheStrategy cacheStrategy = CacheStrategy.MEMORY;
    private boolean skipCache;

    public LoadOptions cacheStrategy(CacheStrategy strategy) {
        this.cacheStrategy = strategy;
        return this;
    }

    public LoadOptions skipCache(boolean skip) {
        this.skipCache = skip;
        return this;
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public boolean isSkipCache() {
        return skipCache;
    }
}
