// Stand-in for the HTTP helper's error: xUtils3's HttpException (code, message, result of a failed request).
package httpkit.core.error;

import org.xutils.ex.HttpException;

public class ApiException extends HttpException {
    public ApiException(HttpException e) {
        super(e.getCode(), e.getMessage());
        setErrorCode(e.getErrorCode());
        setResult(e.getResult());
        initCause(e);
    }
}
