/*
 * Acts as an xUtils response parser that does no JSON parsing: it wraps the raw response text in a
 * BaiduResponse through setTest. checkResponse accepts every request unchanged.
 */
package com.raltetix.news.xutilsmodel;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonResponseParser implements ResponseParser {
    public JsonResponseParser() {
    }

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
        // Asking for List gives a one-element list holding the wrapper; any other result class
        // gets the wrapper itself.
        if (resultClass == List.class) {
            List list = new ArrayList();
            BaiduResponse response = new BaiduResponse();
            response.setTest(result);
            list.add(response);
            return list;
        } else {
            BaiduResponse response = new BaiduResponse();
            response.setTest(result);
            return response;
        }
    }
}
