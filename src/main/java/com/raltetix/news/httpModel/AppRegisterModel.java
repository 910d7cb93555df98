package com.raltetix.news.httpModel;

import com.alibaba.fastjson.JSONObject;

/**
 * Describes the device and the app for a registration request.
 */
public class AppRegisterModel extends BaseModel {
    public String device_code;//唯一标示符
    public String platform;//平台
    public String marker;//标签
    public String model;//型号
    public String os_version;//系统版本
    public String app_version;//应用版本

    /**
     * Puts only platform into the JSON object, so the device code, model and version fields never
     * appear in the output; for example, platform "android" gives {"platform":"android"}.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("platform", platform);
        return jsonObject.toJSONString();
    }

}
