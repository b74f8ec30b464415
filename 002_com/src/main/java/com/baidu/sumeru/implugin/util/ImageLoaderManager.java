/*
 * Sets up the process-wide Universal Image Loader once and keeps three display-option presets that
 * callers pass when showing images. The first getInstance call builds the presets, sizes the
 * memory cache from free heap, and initialises ImageLoader with a disk cache on external storage
 * and the plugin's own downloader. The option getters are static but return null until getInstance
 * has run, so getInstance must be called first.
 */
package com.baidu.sumeru.implugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.util.download.PluginImageDownloader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class ImageLoaderManager {
	/**
	 * Created lazily by getInstance; only the first caller's context is used for the
	 * configuration.
	 */
	private static ImageLoaderManager sInstance;
	private static DisplayImageOptions mOptionsUser;
	private static DisplayImageOptions mOptionsMy;
	private static DisplayImageOptions mOptionsImage;

	/**
	 * Computed once when the class loads; disk-cached images are stored under this folder with no
	 * size limit.
	 */
	public static final String APP_IMG_CACHE_DIR =  Environment.getExternalStorageDirectory()+ "/baidu/implugin/appcache";
	/**
	 * Fallback memory cache size in bytes: 5 * 1024 * 1024 = 5,242,880.
	 */
	private static int DEFAULT_MEMEORY = 5*1024*1024;


	/**
	 * Private so that building the presets and initialising ImageLoader happen only through
	 * getInstance.
	 */
	private ImageLoaderManager(final Context context) {
		normalImageManagerSettings(context);
	}

	/**
	 * The unsynchronised check skips the lock once the instance exists; context arguments on later
	 * calls are ignored.
	 */
	public static ImageLoaderManager getInstance(final Context context) {
		if (sInstance == null) {
			synchronized (ImageLoaderManager.class) {
				if (sInstance == null) {
					sInstance = new ImageLoaderManager(context);
				}
			}
		}
		return sInstance;
	}

	/**
	 * 获取用户信息加载器
	 */
	public static DisplayImageOptions getImageOptionsUser() {
		// Null until getInstance has built the presets.
		return mOptionsUser;
	}

	/**
	 * 获取当前用户头像加载器
	 */
	public static DisplayImageOptions getImageOptions4My() {
		return mOptionsMy;
	}

	/**
	 * 获取通用图片加载器
	 */
	public static DisplayImageOptions getImageOptions4Image() {
		return mOptionsImage;
	}

	private void normalImageManagerSettings(Context context) {

		// Preset for other users' avatars: one placeholder shows while loading, for an empty URI
		// and on failure. RGB_565 uses two bytes per pixel, half as many as ARGB_8888.
		mOptionsUser = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.yinbo_im_head_left)
				.showImageForEmptyUri(R.drawable.yinbo_im_head_left)
				.showImageOnFail(R.drawable.yinbo_im_head_left)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	
		// Same settings as mOptionsUser, but with the current user's own avatar placeholder.
		mOptionsMy = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.yinbo_im_head_user)
				.showImageForEmptyUri(R.drawable.yinbo_im_head_user)
				.showImageOnFail(R.drawable.yinbo_im_head_user)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// General images get separate loading and failure placeholders instead of a single one.
		mOptionsImage = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.yinbo_im_loading_default)
				.showImageForEmptyUri(R.drawable.yinbo_im_loading_failed)
				.showImageOnFail(R.drawable.yinbo_im_loading_failed)
				.imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
				.resetViewBeforeLoading(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// Takes a tenth of the currently free heap, so 40 MB free gives 4 MB; the size stays 0 if
		// the call throws.
		int memCacheSize = 0;
		try {
			memCacheSize = (int) (Runtime.getRuntime().freeMemory() / 10);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A zero or negative size falls back to DEFAULT_MEMEORY.
		if (memCacheSize <= 0) {
			memCacheSize = DEFAULT_MEMEORY;
		}

		//创建配置ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(memCacheSize)
				.diskCache(new UnlimitedDiskCache(new File(APP_IMG_CACHE_DIR)))
				.memoryCache(new WeakMemoryCache())
				.imageDownloader(new PluginImageDownloader(context))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// The configuration just built uses three download threads and LIFO order, so the latest
		// request loads first, and keeps one decoded size per URI in memory; init applies it to
		// the shared ImageLoader.
		ImageLoader.getInstance().init(config);
	}
}
