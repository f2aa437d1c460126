/*
 * Runs submitted Runnables on a shared pool of background threads. getExecutor lazily creates one
 * process-wide instance, and execute passes each task to its ThreadPoolExecutor. Threads come from
 * a factory that names them with a running number.
 */
package co.renvetra.surveybot.executor;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class IOExecutorThread implements ThreadExecutor {

	public static IOExecutorThread instance;
	public final String TAG = IOExecutorThread.class.getName();
	public final ThreadPoolExecutor threadPoolExecutor;

	public IOExecutorThread() {
		LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
		ThreadFactory threadFactory = new JobThreadFactory();
		// Because the queue is unbounded, tasks beyond the 4 core threads wait in the queue rather
		// than starting a fifth thread.
		this.threadPoolExecutor = new ThreadPoolExecutor(4, 5, 10, TimeUnit.SECONDS, workQueue, threadFactory);
	}

	/**
	 * Synchronized so that concurrent first calls all receive the same instance.
	 */
	public static synchronized ThreadExecutor getExecutor() {
		if (instance == null) {
			instance = new IOExecutorThread();
		}
		return instance;
	}

	@Override
	public void execute(@NonNull Runnable command) {
		this.threadPoolExecutor.execute(command);
	}

	public static class JobThreadFactory implements ThreadFactory {

		public static int counter = 0;

		private JobThreadFactory() {
		}

		@Override
		public Thread newThread(Runnable runnable) {
			// The counter is static, so numbering is shared across factories and continues from 0
			// for the whole process.
			return new Thread(runnable, "surveybot_app " + counter++);
		}

	}
}
