/*
 * Callback that takes one value of type T and returns nothing.
 */
package co.renvetra.surveybot.utils.functional;

public interface Function<T> {
    void apply(T parameter);
}
