/*
 * Turns BaseObserver's separate success and error callbacks into one onResult call. Success passes
 * the entity with success true. Errors pass a null entity with the error code and message and
 * success false.
 */
package download.music.free.mp3.tab.app.network.observer;

import android.content.Context;

import io.reactivex.disposables.Disposable;

public abstract class EntityObserverNoBase<T> extends BaseObserver<T> {
    public EntityObserverNoBase(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected void onError(int code, String errorMsg) {
        onResult(null, errorMsg, code, false);
    }

    @Override
    public void onNext(T t) {
        super.onNext(t);
    }

    @Override
    protected void onSuccess(T entity) {
        // Success always reports the same fixed message and code, whatever the entity holds.
        onResult(entity, "请求成功", 100000, true);
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
    }

    public abstract void onResult(T entity, String msg, int code, boolean success);

}
