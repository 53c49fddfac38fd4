package com.briverex.patient.base;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestOptions type that GlideRequests keeps as its default options (written by hand
 * instead of by Glide's annotation processor).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
