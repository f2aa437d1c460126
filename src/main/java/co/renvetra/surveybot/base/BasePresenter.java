package co.renvetra.surveybot.base;

/**
 * A presenter talks to at most one view, held between attachView and detachView.
 */
public abstract class BasePresenter<V> {

    /**
     * Called before the presenter uses its view.
     */
    public abstract void attachView(V view);

    /**
     * After this the presenter must not call the view again.
     */
    public abstract void detachView(V view);
}
