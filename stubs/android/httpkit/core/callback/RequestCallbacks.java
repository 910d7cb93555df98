// Stand-in for the HTTP helper's callback types: xUtils3's Callback (RequestListener = CommonCallback, CancelledException).
package httpkit.core.callback;

import org.xutils.common.Callback;

public interface RequestCallbacks extends Callback {
    interface RequestListener<T> extends Callback.CommonCallback<T> {
    }
}
