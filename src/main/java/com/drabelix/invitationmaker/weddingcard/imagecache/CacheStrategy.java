package com.drabelix.invitationmaker.weddingcard.imagecache;

/** How the image loader may cache what it loads. */
public enum CacheStrategy {
    NO_CACHE,
    MEMORY
}
