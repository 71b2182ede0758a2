/*
 * A base RxJava Observer that subclasses complete by implementing onSuccess and the two-argument
 * onError. It keeps the subscription's Disposable in a protected field, along with a context and
 * tag that it stores but does not read itself.
 */
package download.music.free.mp3.tab.app.network.observer;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;

/**
 * Turns an Observable's events into onSuccess for each item and onError(code, message) for a
 * failure: the HTTP status for an HTTP error, else -1.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    protected final Context context;
    protected final String tag;
    protected Disposable disposable;

    public BaseObserver(Context context, String tag) {
        this.context = context;
        this.tag = tag;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(T t) {
        // Called once per item, so a stream with several items calls onSuccess several times.
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // E.g. a 404 response gives onError(404, message); any other throwable, such as a lost
        // connection, gives -1.
        if (e instanceof HttpException) {
            onError(((HttpException) e).code(), e.getMessage());
        } else {
            onError(-1, e.getMessage());
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(T entity);

    protected abstract void onError(int code, String errorMsg);
}
