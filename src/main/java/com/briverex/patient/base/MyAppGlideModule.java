package com.briverex.patient.base;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 本地生成API
 *
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {}
