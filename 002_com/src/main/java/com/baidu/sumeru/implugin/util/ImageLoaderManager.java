package com.baidu.sumeru.implugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.util.download.PluginImageDownloader;
import com.baidu.sumeru.universalimageloader.core.DisplayImageOptions;
import com.baidu.sumeru.universalimageloader.core.ImageLoader;
import com.baidu.sumeru.universalimageloader.core.ImageLoaderConfiguration;
import com.baidu.sumeru.universalimageloader.core.assist.ImageScaleType;
import com.baidu.sumeru.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class ImageLoaderManager {
	private static ImageLoaderManager sInstance;
	private static DisplayImageOptions mOptionsUser;
	private static DisplayImageOptions mOptionsMy;
	private static DisplayImageOptions mOptionsImage;

	/**
	 * Disk cache lives on external storage, resolved once when the class loads.
	 */
	public static final String APP_IMG_CACHE_DIR =  Environment.getExternalStorageDirectory()+ "/baidu/implugin/appcache";
	private static int DEFAULT_MEMEORY = 5*1024*1024;


	/**
	 * Building the instance also fills the static option fields and initialises the global
	 * ImageLoader, so the getters return null until getInstance has run once.
	 */
	private ImageLoaderManager(final Context context) {
		normalImageManagerSettings(context);
	}

	/**
	 * Double-checked lazy singleton; only the first caller's context is used, and later contexts
	 * are ignored.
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

	/**
	 * The three option sets differ only in their placeholder drawables: the contact avatar, the
	 * current user's avatar, and the loading and failed images for general pictures.
	 */
	private void normalImageManagerSettings(Context context) {

		DisplayImageOptions imageOptionsUser = new DisplayImageOptions.Builder()
				.cR(true)
				.cS(true)
				.eN(R.drawable.yinbo_im_head_left)
				.eO(R.drawable.yinbo_im_head_left)
				.eP(R.drawable.yinbo_im_head_left)
				.imageScaleType(ImageScaleType.EXACTLY).cQ(true)
				.cT(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		mOptionsUser = imageOptionsUser;
	
		DisplayImageOptions imageOptionsMy = new DisplayImageOptions.Builder()
				.cR(true)
				.cS(true)
				.eN(R.drawable.yinbo_im_head_user)
				.eO(R.drawable.yinbo_im_head_user)
				.eP(R.drawable.yinbo_im_head_user)
				.imageScaleType(ImageScaleType.EXACTLY).cQ(true)
				.cT(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		mOptionsMy = imageOptionsMy;

		DisplayImageOptions imageOptionsImage = new DisplayImageOptions.Builder()
				.cR(true)
				.cS(true)
				.eN(R.drawable.yinbo_im_loading_default)
				.eO(R.drawable.yinbo_im_loading_failed)
				.eP(R.drawable.yinbo_im_loading_failed)
				.imageScaleType(ImageScaleType.EXACTLY).cQ(true)
				.cT(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		mOptionsImage = imageOptionsImage;
		int memCacheSize = 0;
		try {
			// Memory cache gets a tenth of the heap currently free, e.g. 40 MB free gives 4 MB;
			// the cast to int cannot overflow since the quotient stays far below the int range.
			memCacheSize = (int) (Runtime.getRuntime().freeMemory() / 10);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Falls back to 5 MB when the free-memory read threw or yielded zero.
		if (memCacheSize <= 0) {
			memCacheSize = DEFAULT_MEMEORY;
		}

		//创建配置ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.eQ(3)
				.Nv()
				.eR(memCacheSize)
				.a(new com.baidu.sumeru.universalimageloader.a.a.a.c(new File(APP_IMG_CACHE_DIR)))
				.a(new com.baidu.sumeru.universalimageloader.a.a.b.c())
				.a(new PluginImageDownloader(context))
				.tasksProcessingType(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
