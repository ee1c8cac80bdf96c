/*
 * Caches the last result of an AsyncTaskLoader and gives subclasses one hook, releaseResult. The
 * hook is called when a result is dropped: on reset, on cancel, when a different newer result
 * replaces it, or when a result arrives after reset.
 */
package com.ixnenix.fotoz.base;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

public abstract class ResultLoader<T> extends AsyncTaskLoader<T> {

    protected T result;

    public ResultLoader(Context context) {
        super(context);
    }

    protected void releaseResult(T data) {
        // nothing to release by default
    }

    @Override
    public void deliverResult(T data) {
        if (isReset()) {
            if (data != null)
                releaseResult(data);
            return;
        }

        T oldResult = result;
        result = data;

        if (isStarted()) {
            super.deliverResult(data);
        }

        // The old result is released only after the new one has been delivered, and not when it
        // is the same object.
        if (oldResult != null && oldResult != data) {
            releaseResult(oldResult);
        }
    }

    @Override
    public void onCanceled(T data) {
        super.onCanceled(data);
        releaseResult(data);
    }

    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();

        if (result != null) {
            releaseResult(result);
            result = null;
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null)
            deliverResult(result);

        // A cached result is delivered at once, and a fresh load also runs when the content has
        // changed or nothing is cached.
        if (takeContentChanged() || result == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
