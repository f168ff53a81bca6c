package com.drabelix.invitationmaker.weddingcard.imagesource;

/** Where a loaded image came from. */
public enum SourceType {
    LOCAL,
    REMOTE,
    MEMORY_CACHE
}
