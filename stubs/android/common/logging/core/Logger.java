// Stand-in for the logger the code names as common.logging.core.Logger; it writes to android.util.Log.
package common.logging.core;

import android.util.Log;

public class Logger {
    private final String tag;

    Logger(String tag) {
        this.tag = tag;
    }

    public void e(String msg) {
        Log.e(tag, msg);
    }
}
