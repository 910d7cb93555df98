// Stand-in for the HTTP helper's request: xUtils3's RequestParams.
package httpkit.core.request;

import org.xutils.http.RequestParams;

public class HttpRequest extends RequestParams implements BodyRequest {
    public HttpRequest(String url) {
        super(url);
    }

    public void addParam(String name, String value) {
        addBodyParameter(name, value);
    }

    /** The comment posts send their parameters as a JSON body. */
    public void setBodyOption(boolean asJson) {
        setAsJsonContent(asJson);
    }
}
