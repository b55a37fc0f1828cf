/*
 * Configures Glide for the app: images decode as RGB_565 by default, and the disk cache lives in a
 * cachePic folder under the storage path with a fixed size cap.
 */
package project.jw.android.riverforpublic.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class MyGlideCacheModule extends AppGlideModule {

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		// 默认以 RGB_565 格式解码图片
		builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));

		// The cap below works out to 100 * 1024 * 1024 = 104,857,600 bytes, and the trailing
		// separator leaves the path ending in cachePic/.
		String path = StorageUtils.getStoragePath(context);
		path += File.separator + "cachePic" + File.separator;
		// 设置本地缓存区域,100m
		builder.setDiskCache(new DiskLruCacheFactory(path, 100 * 1024 * 1024));
	}

	/**
	 * No extra components are registered, so Glide's own defaults apply.
	 */
	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {

	}
}
