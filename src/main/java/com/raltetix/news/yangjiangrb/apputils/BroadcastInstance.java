/*
 * Wraps registering, sending and unregistering a plain action broadcast around the context held by
 * the instance. register builds a fresh inner receiver, stores it and registers it for one action;
 * when that action arrives, the receiver calls the callback's broadcast method. unregister removes
 * the stored receiver, so it needs an earlier register call on the same instance.
 */
package com.raltetix.news.yangjiangrb.apputils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * 广播实例类，用于替换广播注册，注销，发送广播
 */

public class BroadcastInstance {
    private BroadCastInterface broadCastInterface;
    /**
     * Receiver from the latest register call; each call replaces it, so unregister only removes
     * the most recent one.
     */
    private LQBroadcast lqBroadcast;
    private Context context;
    //广播的action
    public static final String action="com.zhijianyaosai.zlq.www.zh";
    public interface BroadCastInterface {
        void broadcast();
    }

    class LQBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            broadCastInterface.broadcast();
        }
    }

    public BroadcastInstance() {
    }

    public BroadcastInstance(Context context) {
        this.context = context;
    }

    public BroadcastInstance(Context context, BroadCastInterface broadCastInterface) {
        this.context = context;
        this.broadCastInterface = broadCastInterface;
    }

    /**
     * Overloads without a context use the one from the constructor, and those without an action
     * use the shared action constant.
     */
    public void register(){
        register(context,action);
    }
    public void register(String action){
        register(context,action);
    }
    public void sendBroadCast(){
        sendBroadCast(context,action);
    }
    public void sendBroadCast(String action){
        sendBroadCast(context,action);
    }
    public void unregister(){unregister(context);}



    public void unregister(Context context){
        context.unregisterReceiver(lqBroadcast);
    }

    public void register(Context context,String action) {
        IntentFilter filter=new IntentFilter(action);
        lqBroadcast=new LQBroadcast();
        context.registerReceiver(lqBroadcast,filter);
    }
    public void sendBroadCast(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        context.sendBroadcast(intent);
        Log.d("bug", "发送广播");
    }


}
