/*
 * An OkHttp interceptor that passes each request on and returns the response, plus a helper that
 * judges whether a buffer's opening bytes look like readable text.
 */
package com.raltetix.news.https;

import java.io.EOFException;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class LogInterceptor implements Interceptor {
    public static final String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        return response;
    }

    /**
     * Checks at most the first 64 bytes and decodes up to 16 UTF-8 code points from them; it
     * returns false if any code point is a control character that is not whitespace.
     */
    static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Copying into a separate prefix buffer leaves the caller's buffer unread, so its
            // contents can still be consumed afterwards.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            // For example, the bytes 'a', 'b', NUL give false at the NUL, while 'a', tab, 'b'
            // gives true because a tab counts as whitespace.
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            // Empty input also reaches this line and returns true, because prefix is exhausted on
            // the first pass.
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }
}
