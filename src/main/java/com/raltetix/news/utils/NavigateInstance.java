/*
 * Starts activities with string extras built from name/value pairs, using either a Context passed
 * in or the one stored at construction. The overloads without a Context use the stored field, so
 * they need the Context constructor. Every navigation overload ends in navigateToActivityWithData,
 * which builds and starts the Intent.
 */
package com.raltetix.news.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class NavigateInstance {

    Context context;
    List<InnerBean> list;

    public NavigateInstance() {
    }

    public NavigateInstance(Context context) {
        this.context = context;
    }

    public static class InnerBean {
        String name;
        String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public InnerBean(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public InnerBean() {

        }
    }


    public void navigateToActivity(Class cls) {
        navigateToActivity(context, cls);
    }

    public void navigateToActivityWithData(Class cls, List<InnerBean> listData) {
        navigateToActivityWithData(context, cls, listData);
    }

    /**
     * Passes the list field as the extras; while it is null the Intent carries none.
     */
    public void navigateToActivity(Context context, Class cls) {
        navigateToActivityWithData(context, cls, list);
    }

    /**
     * Each pair becomes a string extra keyed by its name, so a repeated name keeps only the later
     * value; a null or empty list starts the activity with no extras.
     */
    public void navigateToActivityWithData(Context context, Class cls, List<InnerBean> listData) {
        Intent intent = new Intent(context, cls);
        if (listData != null && listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                intent.putExtra(listData.get(i).getName(), listData.get(i).getValue());
                Log.d("bug", "name=" + listData.get(i).getName());
            }
        }
        context.startActivity(intent);
    }


    public String getStringExtra(Activity activity,String key){
        return activity.getIntent().getStringExtra(key);
    }

    public String getStringExtra(String key){
        // When no Activity is found from the stored context, a fixed text message is returned in
        // place of the value.
        Activity activity= ActivityUtils.findActivity(context);
        if (activity!=null){
            return getStringExtra(activity,key);
        }else {
            return "找不到Activity";
        }
    }
}
