// Stand-in for the HTTP helper the code names under several packages (httpkit.core, lib.http, net.http, ...); it hands
// requests on to xUtils3 (x.http()) and reports failures from the server as ApiException.
package httpkit.core;

import android.content.Context;

import org.xutils.common.Callback;
import org.xutils.common.util.ParameterizedTypeUtil;
import org.xutils.ex.HttpException;
import org.xutils.x;

import java.lang.reflect.Type;

import httpkit.core.callback.RequestCallbacks;
import httpkit.core.error.ApiException;
import httpkit.core.request.HttpRequest;

public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager http() {
        return INSTANCE;
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public static HttpManager getHttpClient() {
        return INSTANCE;
    }

    public static Context app() {
        return x.app();
    }

    public static Context getAppContext() {
        return x.app();
    }

    public static Context getContext() {
        return x.app();
    }

    public <T> Callback.Cancelable post(HttpRequest request, RequestCallbacks.RequestListener<T> listener) {
        return x.http().post(request, new Listener<>(listener));
    }

    public <T> Callback.Cancelable send(HttpRequest request, RequestCallbacks.RequestListener<T> listener) {
        return post(request, listener);
    }

    public <T> Callback.Cancelable execute(HttpRequest request, RequestCallbacks.RequestListener<T> listener) {
        return post(request, listener);
    }

    /** Passes every callback on; xUtils learns the result type from the caller's listener. */
    private static class Listener<T> implements Callback.TypedCallback<T> {
        private final RequestCallbacks.RequestListener<T> listener;

        Listener(RequestCallbacks.RequestListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public Type getLoadType() {
            return ParameterizedTypeUtil.getParameterizedType(listener.getClass(), Callback.CommonCallback.class, 0);
        }

        @Override
        public void onSuccess(T result) {
            listener.onSuccess(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            listener.onError(ex instanceof HttpException ? new ApiException((HttpException) ex) : ex, isOnCallback);
        }

        @Override
        public void onCancelled(CancelledException cex) {
            listener.onCancelled(cex);
        }

        @Override
        public void onFinished() {
            listener.onFinished();
        }
    }
}
