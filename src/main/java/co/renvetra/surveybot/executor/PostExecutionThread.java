/*
 * Declares one method that takes a Runnable for an implementation to run.
 */
package co.renvetra.surveybot.executor;

public interface PostExecutionThread {

	void execute(final Runnable runnable);
}
