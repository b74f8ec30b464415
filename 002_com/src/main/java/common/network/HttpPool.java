/*
 * Runs network requests on two fixed-size, FIFO thread pools held by a singleton: three threads at
 * priority 9 for posts, gets, downloads and file-info lookups, and two threads at priority 4 for
 * log requests. Each submit method recreates its pool when it is null or shut down, creates a
 * RequestTask, configures it with a set method for the request kind and executes it.
 * HttpDownloader and HttpFileInfoLoader are created on first use and shared by later tasks. The
 * makePostParams helpers build NameValuePair lists, dropping empty keys and turning empty values
 * into "".
 */
package common.network;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hao123.framework.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * http访问请求的线程池，用来处理各种http请求
 * 
 * 目前设计2个队列：日志队列，post队列
 * 
 * 日志队列用来发送一些应用行为的log，不关心返回值。
 * 
 * post队列目前用来处理其他类型的请求及下载
 * 
 * 所有的请求都放在线程池里面处理（请参考AyncTask）。
 * 
 * 
 * 
 * http请求回调HttpCallback
 * 
 * 日志请求回调LogCallback
 * 
 * 下载回调DownloadCallback2
 * 
 * 
 *
 */
@Deprecated
public class HttpPool {

	/**
	 * Because this is false, the loops in submitPost that collect parameter values do nothing.
	 */
	private static final boolean DEBUG = false; 
	public static final String TAG = "HttpPool";
	
	private HttpDownloader mHttpDownloader;
	private HttpFileInfoLoader mHttpFileInfo;

	/**
	 * Pool sizes are thread counts. Java thread priorities run from 1 to 10 with 5 as normal, so
	 * post threads run above normal and log threads below it.
	 */
	private final static int mLogThreadPoolSize = 2;
	private final static int mPostThreadPoolSize = 3;
	private static final int mNormPriority = 4;
	private static final int mMaxPriority = 9;

	/**
	 * Public, static and non-atomic; it rises by one on each submitPost call that takes
	 * parameters, but not on submitGet.
	 */
	public static int postIndex = 0;
	
	private static HttpPool mInstance;
	private Executor mPostExecutor;
	private Executor mLogExecutor;

	private final QueueProcessingType mTasksProcessingType = QueueProcessingType.FIFO;

	/**
	 * The null checks are always true here because the fields start null; both pools are built
	 * when the singleton is created.
	 */
	private HttpPool() {
		if (mPostExecutor == null) {
			mPostExecutor = createExecutor("haokanpost", mPostThreadPoolSize, mMaxPriority, mTasksProcessingType);
		}
		if (mLogExecutor == null) {
			mLogExecutor = createExecutor("haokanlog", mLogThreadPoolSize, mNormPriority, mTasksProcessingType);
		}
	}

	/**
	 * 生产单一实例
	 * @return
	 */
	public synchronized static HttpPool getInstance() {
		if (mInstance == null) {
			mInstance = new HttpPool();
		}
		return mInstance;
	}

	/**
	 * 当程序销毁的时候清空线程池
	 */
	public void destroyPool() {
		// Only the post pool is stopped. shutdownNow interrupts running tasks and drops queued
		// ones, and the next submit to that pool recreates it.
		if (mPostExecutor != null) {
			if (!((ExecutorService) mPostExecutor).isShutdown()) {
				((ExecutorService) mPostExecutor).shutdownNow();
			}
		}
	}

	/**
	 * 任务处理顺序
	 */
	private enum QueueProcessingType {
		FIFO, LIFO
	}

	/**
	 * 创建线程池，做http请求的处理
	 * @param threadNamePrefix
	 * @param poolSize
	 * @param priority
	 * @param processingType
	 * @return
	 */
	private static Executor createExecutor(final String threadNamePrefix, int poolSize, final int priority,
			final QueueProcessingType processingType) {
		final boolean lifo = processingType == QueueProcessingType.LIFO;
		BlockingQueue<Runnable> taskQueue = lifo ? new LIFOLinkedBlockingDeque<Runnable>()
				: new LinkedBlockingQueue<Runnable>();

		// Core and maximum size are equal and the queue is unbounded, so extra tasks wait in the
		// queue rather than being rejected or starting extra threads.
		return new ThreadPoolExecutor(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, taskQueue, new NamedThreadFactory(
				threadNamePrefix, priority));
	}

	private static class NamedThreadFactory implements ThreadFactory {
		/**
		 * Shared by every factory, so the first pool's threads are named
		 * haokanpost-pool-1-thread-1 and so on, the log pool uses pool-2, and recreated pools take
		 * the next numbers.
		 */
		private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
		private final ThreadGroup group;
		private final AtomicInteger threadNumber = new AtomicInteger(1);
		private final String namePrefix;
		private final int priority;

		public NamedThreadFactory(String threadNamePrefix, int priority) {
			this.priority = priority;
			SecurityManager s = System.getSecurityManager();
			group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
			namePrefix = threadNamePrefix + "-pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
		}

		@Override
		public Thread newThread(Runnable r) {
			// A stack size of 0 means the platform default. Threads are forced non-daemon so they
			// do not inherit daemon status from their creator.
			Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
			if (t.isDaemon()) t.setDaemon(false);
			t.setPriority(priority);
			return t;
		}
	}

	private static class LIFOLinkedBlockingDeque<T> extends LinkedBlockingDeque<T> {
		private static final long serialVersionUID = -4114786347960826192L;

		@Override
		public boolean offer(T e) {
			// ThreadPoolExecutor queues work through offer and takes from the head, so inserting
			// at the head makes the newest task run first.
			return super.offerFirst(e);
		}

		@Override
		public T remove() {
			return super.removeFirst();
		}
	}

	/**
	 * Post任务
	 * @param context
	 * @param url
	 * @param params
	 * @param callback
	 * @param format
     */
	public void submitPost(Context context, String url, ArrayList<NameValuePair> params,
			final HttpCallback callback,String format) {
		// The pool is rebuilt here if destroyPool has shut it down.
		if (mPostExecutor == null || ((ExecutorService) mPostExecutor).isShutdown()) {
			mPostExecutor = createExecutor("haokanpost", mPostThreadPoolSize, mMaxPriority, mTasksProcessingType);
		}
		
		// A null context falls back to the application instance; submitGet and submitLog make no
		// such substitution.
		if (context == null) {
			context = BaseApplication.getInstance();
		}
		
		postIndex++;
		StringBuilder bd = new StringBuilder();
		for (NameValuePair param : params) {
			if (DEBUG) {
				bd.append(param.getValue());
			}
		}
		RequestTask task = new RequestTask(context);
		// The format overload uses setPostRequest; the boolean overload below uses setRequest.
		task.setPostRequest(url, params, callback,format);
		mPostExecutor.execute(task);

	}

	public void submitPost(Context context, String url, ArrayList<NameValuePair> params,
			final HttpCallback callback) {
		// Delegates with bOutputData false.
		submitPost(context, url, params,callback, false);
	}
	
	/**
	 * Post任务
	 * 
	 * @param params
	 * @param callback
	 */
	public void submitPost(Context context, String url, ArrayList<NameValuePair> params,
			final HttpCallback callback, boolean bOutputData) {
		if (mPostExecutor == null || ((ExecutorService) mPostExecutor).isShutdown()) {
			mPostExecutor = createExecutor("haokanpost", mPostThreadPoolSize, mMaxPriority, mTasksProcessingType);
		}
		
		if (context == null) {
			context = BaseApplication.getInstance();
		}
		
		postIndex++;
		StringBuilder bd = new StringBuilder();
		for (NameValuePair param : params) {
			if (DEBUG) {
				bd.append(param.getValue());
			}
		}
		RequestTask task = new RequestTask(context);
		task.setRequest(url, params, callback,bOutputData);
		mPostExecutor.execute(task);
	}

	public void submitGet(Context context, String url, final HttpCallback callback) {
		submitGet(context, url, callback, false);
	}
	
	public void submitGet(Context context, String url, final HttpCallback callback, boolean bOutputData) {
		if (mPostExecutor == null || ((ExecutorService) mPostExecutor).isShutdown()) {
			mPostExecutor = createExecutor("haokanpost", mPostThreadPoolSize, mMaxPriority, mTasksProcessingType);
		}
		
		RequestTask task = new RequestTask(context);
		// A GET carries null parameters and runs on the post pool.
		task.setRequest(url, null, callback, bOutputData);
		mPostExecutor.execute(task);
	}

	/**
	 * 发送log，给LOG池
	 * 
	 * @param url
	 */
	public void submitLog(Context context, String url, ArrayList<NameValuePair> params, LogCallback logCallback) {
		if (mLogExecutor == null || ((ExecutorService) mLogExecutor).isShutdown()) {
			mLogExecutor = createExecutor("haokanlog", mLogThreadPoolSize, mNormPriority, mTasksProcessingType);
		}
		RequestTask task = new RequestTask(context);
		task.setLogRequest(url, params, logCallback);
		mLogExecutor.execute(task);
		
	}
	/**
	 * 下载
	 * 
	 * @param url
	 * @param fileName
	 * @param callback
	 */
	public void submitDown(Context context, String url, String fileDirPath, String fileName, DownloadCallback2 callback) {
		if (mPostExecutor == null || ((ExecutorService) mPostExecutor).isShutdown()) {
			mPostExecutor = createExecutor("haokanpost", mPostThreadPoolSize, mMaxPriority, mTasksProcessingType);
		}
		
		RequestTask task = new RequestTask(context);
		// The downloader is built with the first caller's context and reused for later downloads;
		// cancelDownload acts on that shared instance.
		if (mHttpDownloader == null) {
			mHttpDownloader = new HttpDownloader(context);
		}
		task.setDownloadRequest(url, fileDirPath, fileName, callback, mHttpDownloader);
		mPostExecutor.execute(task);
	}
	
	public void submitHttpFileInfo(Context context, String url, String fileDirPath, String fileName, DownloadCallback2 callback) {
		if (mPostExecutor == null || ((ExecutorService) mPostExecutor).isShutdown()) {
			mPostExecutor = createExecutor("haokanpost", mPostThreadPoolSize, mMaxPriority, mTasksProcessingType);
		}
		
		RequestTask task = new RequestTask(context);
		// Created once with the first caller's context and reused by later file-info tasks.
		if (mHttpFileInfo == null) {
			mHttpFileInfo = new HttpFileInfoLoader(context);
		}
		task.setFileInfoRequest(url, fileDirPath, fileName, callback, mHttpFileInfo);
		mPostExecutor.execute(task);
	}

	public void cancelDownload() {
		if (mHttpDownloader != null) {
			mHttpDownloader.cancel();
		}
	}

	public static ArrayList<NameValuePair> makePostParams(String key) {
		return makePostParams(key, null);
	}

	/**
	 * An empty or null key gives an empty list, and a null or empty value becomes "", so
	 * makePostParams("id") gives [id=""].
	 */
	public static ArrayList<NameValuePair> makePostParams(String key, String value) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// key 不能为空
		if (TextUtils.isEmpty(key)) {
			return params;
		}

		// value 为空时使用空字符串
		if (TextUtils.isEmpty(value)) {
			value = "";
		}

		NameValuePair param = new BasicNameValuePair(key, value);
		params.add(param);
		return params;
	}

	/**
	 * HashMap iteration order is unspecified, so the parameter order varies, and with it the
	 * api_name that HttpManager builds from these names. A null map throws NullPointerException.
	 */
	public static ArrayList<NameValuePair> makePostParams(HashMap<String, String> keyValues) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> item : keyValues.entrySet()) {

			String key = item.getKey();
			String value = item.getValue();

			if (TextUtils.isEmpty(key)) {
				continue;
			}

			if (TextUtils.isEmpty(value)) {
				value = "";
			}

			NameValuePair param = new BasicNameValuePair(key, value);
			params.add(param);
		}

		return params;
	}

}
