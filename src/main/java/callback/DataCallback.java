package callback;

import api.ApiException2;

/**
 * Result of one request or upload: onStart when it begins, then onSuccess with the answer or
 * onError with the failure, then onComplete. onStart and onComplete are optional.
 */
public interface DataCallback<T> {

    default void onStart() {
    }

    void onSuccess(T result);

    void onError(ApiException2 error);

    default void onComplete() {
    }
}
