/*
 * Callback for an asynchronous operation that either succeeds with a result or fails with a
 * Throwable.
 */
package co.renvetra.surveybot.data;

public interface RepositoryCallback<T> {

    void onError(Throwable error);

    void onSuccess(T result);
}
