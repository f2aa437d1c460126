package co.renvetra.surveybot.executor;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers results on the main thread by posting to the main looper.
 */
public class MainThreadExecutor implements PostExecutionThread {

	public final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void execute(final Runnable runnable) {
		// Returns at once; the runnable runs later on the main thread, even when called from it.
		handler.post(runnable);
	}
}
