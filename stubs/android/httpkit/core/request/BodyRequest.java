// Stand-in for the HTTP helper's request with a body: xUtils3 BaseParams' setBodyContent.
package httpkit.core.request;

public interface BodyRequest {
    void setBodyContent(String content);
}
