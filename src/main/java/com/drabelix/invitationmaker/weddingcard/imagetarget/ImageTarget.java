package com.drabelix.invitationmaker.weddingcard.imagetarget;

/**
 * Something a loaded image is delivered to. The loader here delivers straight to an ImageView and
 * passes no target object (listeners get null), so the interface has no members.
 */
public interface ImageTarget<T> {
}
