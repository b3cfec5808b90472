/*
 * Sets up image loading and caching for the app. onCreate stores the Context in a static field and
 * creates the root, image and crash folders on external storage. It then sizes a byte-counted
 * bitmap LRU cache from the heap limit and configures the global Universal Image Loader singleton
 * from the same budget. The static helpers below read state that only onCreate fills, so it has to
 * run first. The DisplayImageOptions presets share timing, caching and scaling, and differ only in
 * placeholder images and in whether the view is cleared before loading.
 */
package com.example.estewardslib.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.LruCache;

import com.luqi.estewardslib.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageloadUtil {
	public static int screenBack=1;
	/**
	 * Filled by onCreate and read by getDefaultBitmap and getErrorBitmap; it stays null until
	 * then.
	 */
	private static Context context;
	public static final String ROOTDIRPATH="/yfzx/";//根目录
	public static final String CACHE_PATH="/yfzx/cache/";
	public static final String IMG_PATH="/yfzx/image/";
	public static final String APK_PATH="/yfzx/update/";
	public static final String CRASH_PATH="/yfzx/crash/";
	public static Bitmap defaultBitmap;
	public static Bitmap errorBitmap;
	public static  final String CHANGE_CHECKBOX_STATE="com.sime.yfzx.checkbox";
	public static  final String DELETE_ADDR="com.sime.yfzx.deleteaddr";
	public static  final String JOIN_SHOPPING_CART="com.sime.yfzx.joinshoppingcart";
	private static LruCache<String, Bitmap> mMemoryCache;
	/**
	 * One eighth of the heap limit in bytes; the local LRU cache gets half of it and the
	 * ImageLoader memory cache gets all of it.
	 */
	private static int cacheSize;
	/**
	 * Shows pic_zwtp while loading, for an empty URI and on failure; waits 1000 ms before
	 * starting, caches in memory and on disk, stretches to the exact target size, decodes at 4
	 * bytes per pixel and fades in over 1000 ms.
	 */
	public static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.pic_zwtp) 
		.showImageForEmptyUri(R.drawable.pic_zwtp)
		.showImageOnFail(R.drawable.pic_zwtp)
		.resetViewBeforeLoading(false)       
		.delayBeforeLoading(1000)   
		.cacheInMemory(true)                        
		.cacheOnDisk(true)                       
		.considerExifParams(false)                   
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.ARGB_8888)       
		.displayer(new FadeInBitmapDisplayer(1000)) 
		.build();                                      
	/**
	 * Same as defaultOptions but with no placeholders, and resetViewBeforeLoading(true) blanks the
	 * view before loading, so a reused view shows nothing rather than its old image until the new
	 * one fades in.
	 */
	public static DisplayImageOptions indexOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(null) 
	.showImageForEmptyUri(null)  
	.showImageOnFail(null)  
	.resetViewBeforeLoading(true)       
	.delayBeforeLoading(1000)   
	.cacheInMemory(true)                        
	.cacheOnDisk(true)                       
	.considerExifParams(false)                   
	.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
	.bitmapConfig(Bitmap.Config.ARGB_8888)       
	.displayer(new FadeInBitmapDisplayer(1000)) 
	.build();                                   
	//学院最新一直图片异步加载设置       
	public static DisplayImageOptions xueyuanZuixinDefaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.xueyuan_zuixin_no_msg) 
				.showImageForEmptyUri(R.drawable.xueyuan_zuixin_no_msg)  
				.showImageOnFail(R.drawable.xueyuan_zuixin_no_msg)  
				.resetViewBeforeLoading(false)       
				.delayBeforeLoading(1000)   
				.cacheInMemory(true)                        
				.cacheOnDisk(true)                       
				.considerExifParams(false)                   
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.ARGB_8888)       
				.displayer(new FadeInBitmapDisplayer(1000)) 
				.build();       
	 //学院点击更多图片异步加载设置       
		public static  DisplayImageOptions xueyuanDefaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.xueyuan_item_no_message) 
				.showImageForEmptyUri(R.drawable.xueyuan_item_no_message)  
				.showImageOnFail(R.drawable.xueyuan_item_no_message)  
				.resetViewBeforeLoading(false)       
				.delayBeforeLoading(1000)   
					.cacheInMemory(true)                        
					.cacheOnDisk(true)                       
					.considerExifParams(false)                   
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.ARGB_8888)       
					.displayer(new FadeInBitmapDisplayer(1000)) 
					.build();          
	public static final int SDK_PAY_FLAG = 1;
	public static final int SDK_CHECK_FLAG = 2;

	public  static Context getContext(){
		return context;
	}
	/**
	 * The static context field is assigned here, so getDefaultBitmap and getErrorBitmap
	 * can use it afterwards.
	 */
	@SuppressLint("NewApi")
	public void onCreate(Context context) {
		ImageloadUtil.context = context;
		createRootDirectory();
		// The (int) cast binds before the division. Example: a 192 MB limit (201326592) gives
		// cacheSize 25165824, and the LRU below gets 12582912 bytes.
		cacheSize=(int) Runtime.getRuntime().maxMemory() / 8;
		 // sizeOf returns bytes, so the capacity counts bytes, not entries; a 480x800 ARGB_8888
		 // bitmap is 1,536,000 bytes, so 12582912 holds about 8 of them.
		 mMemoryCache = new LruCache<String, Bitmap>(cacheSize / 2){
		    	@Override
		    	protected int sizeOf(String key, Bitmap bitmap) {
		    		// 在每次存入缓存的时候调用
		    		return bitmap.getByteCount();
		    	}
		    };
		// initImageLoader reads cacheSize, so the assignment above must come first or the loader's
		// memory cache would get size 0.
		initImageLoader(context);
	}

	private void  createRootDirectory() {
		//如果根目录不存在或者不是一个标准的目录，就创建这个目录
		File root=new File(Environment.getExternalStorageDirectory()+"/"+ROOTDIRPATH);
		// mkdirs also creates missing parents; only the root, image and crash folders are made
		// here, not CACHE_PATH or APK_PATH.
		if(!root.exists()||!root.isDirectory()){
			root.mkdirs();
		}
		File imgCachePath=new File(Environment.getExternalStorageDirectory()+"/"+IMG_PATH);
		if(!imgCachePath.exists()||!imgCachePath.isDirectory()){
			imgCachePath.mkdirs();
		}
		File crashPath=new File(Environment.getExternalStorageDirectory()+"/"+CRASH_PATH);
		if(!crashPath.exists()||!crashPath.isDirectory()){
			crashPath.mkdirs();
		}
	}

	public static Bitmap getDefaultBitmap() {
		// Decoded again whenever it is missing or was recycled; context must already be set by
		// onCreate.
		if (defaultBitmap == null || defaultBitmap.isRecycled()) {
			defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_loading);
		}
		return defaultBitmap;
	}

	public static Bitmap getErrorBitmap(){
		if (errorBitmap == null || errorBitmap.isRecycled()) {
			errorBitmap=BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_nopicture);
		} 
		return errorBitmap;
	}
	
	//======================内存缓存======================
	//此为内存缓存
		@SuppressLint("NewApi")
		public static Bitmap getBitmapFromMemoryCache(String key) {
			// Returns null on a miss, and a hit becomes the most recently used entry.
			return mMemoryCache.get(key);
		}
		
		@SuppressLint("NewApi")
		public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
			if ((key == null) || (bitmap == null)) return;

			// The first bitmap stored under a key wins; a second put with the same key is ignored,
			// not replaced.
			if (getBitmapFromMemoryCache(key) == null) {
				mMemoryCache.put(key, bitmap);
			}
		}

		@SuppressLint("NewApi")
		public static void removeBitmapToMemoryCache(String key){
			if (key == null) {
				System.out.println("key 为null ");
				return;
			}
			// The removed bitmap is recycled, so no view may still be drawing it; System.gc is
			// only a hint to the runtime.
			Bitmap bitmap = mMemoryCache.remove(key);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
				System.out.println("删除了: "+key);
			}
		}
	
	
	public static void initImageLoader(Context context) {
		// IMG_PATH becomes the disk cache folder, so downloaded images share the folder made by
		// createRootDirectory.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				IMG_PATH);// 获取到缓存的目录地址  
		// 创建配置ImageLoader(所有的选项都是可选的,只使用那些你真的想定制)，这个可以设定在APPLACATION里面，设置为全局的配置参数  
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)  
				// max width, max height
				.threadPoolSize(10)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(cacheSize))
				.memoryCacheSize(cacheSize)                                                                                       
				.diskCacheSize(80 * 1024 * 1024)                                                                                          // 80 Mb
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCache(new UnlimitedDiskCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) 
				                                                                          // connectTimeout (5s), readTimeout (30s)超时时间
				.writeDebugLogs()
				.build(); 
		// 初始化ImageLoader  
		ImageLoader.getInstance().init(config);
	}
}
