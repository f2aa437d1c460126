/*
 * Contract IOExecutorThread implements, handing each Runnable to its pool.
 */
package co.renvetra.surveybot.executor;

import androidx.annotation.NonNull;

public interface ThreadExecutor {

	void execute(@NonNull final Runnable runnable);
}
