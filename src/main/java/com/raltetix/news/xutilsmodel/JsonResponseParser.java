package com.raltetix.news.xutilsmodel;

import d.c.l.i.h;
import d.c.l.m.d_2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class JsonResponseParser implements h {
    public JsonResponseParser() {
    }

    @Override
    public void checkResponse(d_2 request) throws Throwable {
    }

    @Override
    public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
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
