package com.drabelix.invitationmaker.weddingcard.imageload;

import com.drabelix.invitationmaker.weddingcard.imagecache.LoadFailure;
import com.drabelix.invitationmaker.weddingcard.imagesource.SourceType;
import com.drabelix.invitationmaker.weddingcard.imagetarget.ImageTarget;

/** Told when an image load ends. Returning true means the listener handled the result itself. */
public interface LoadListener<T> {
    boolean onLoadFailed(LoadFailure e, Object model, ImageTarget<T> target, boolean isFirstResource);

    boolean onResourceReady(T resource, Object model, ImageTarget<T> target, SourceType dataSource, boolean isFirstResource);
}
