/*
 * Receives broadcasts, logs each intent's extras, then routes by action string. A custom-message
 * action is re-sent as a new broadcast carrying the message and extra strings under MainActivity's
 * key constants. A notification-opened action parses its extra string as JSON and starts
 * WelcomeActivity with the "code" value. Other actions are only logged. Each open helper builds an
 * explicit intent, adds string extras, sets the same task flags and starts it.
 */
package com.obsalor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.activity.WelcomeActivity;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		// getExtras() can return null; bundleToString accepts a null bundle.
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
		// Calling equals on the literal keeps this working when the action is null; such an intent
		// matches neither branch and is only logged.
		if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
			// 自定义消息交给 MainActivity.MessageReceiver
			Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra("cn.jpush.android.MESSAGE"));
			msgIntent.putExtra(MainActivity.KEY_EXTRAS, intent.getStringExtra("cn.jpush.android.EXTRA"));
			// Only receivers registered for MESSAGE_RECEIVED_ACTION get this; with none registered
			// the message goes nowhere.
			context.sendBroadcast(msgIntent);
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
			processBundle(context, bundle);
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		// A null bundle yields an empty string. Every extra becomes one line, and the order follows keySet.
		StringBuilder sb = new StringBuilder();
		if (bundle == null) {
			return sb.toString();
		}
		for (String key : bundle.keySet()) {
			// Bundle.getString yields null for extras that are not strings, so such values are
			// logged as "null".
			sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
		}
		return sb.toString();
	}

	private void openEndJsonActivity(Context context,String key,String value,String endJsonUrl,String id,Class classObj){

		Intent intent = new Intent(context, classObj);
		intent.putExtra(key, value);
		intent.putExtra("endJsonUrl", endJsonUrl);
		intent.putExtra("id", id);
		// NEW_TASK is needed to start an activity from a receiver's non-activity context;
		// CLEAR_TOP finishes activities above an existing instance of the target so it comes to
		// the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void openWebActivity(Context context,String web,Class classObj){
		Intent intent = new Intent(context, classObj);
		intent.putExtra("web", web);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	private void openVideoActivity(Context context,String videoJson,Class classObj){
		Intent intent = new Intent(context, classObj);
		intent.putExtra("videoJson", videoJson);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	private void openCodeActivity(Context context,String code ,Class classObj){
		Intent intent = new Intent(context, classObj);
		intent.putExtra("code", code);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	private void startActivityWithIdExtra(Context context,String key,String value,String id,Class classObj){
		Intent intent = new Intent(context, classObj);
		intent.putExtra(key, value);
		intent.putExtra("id", id);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	// 点击通知：带频道 code 打开应用
	private void processBundle(Context context,Bundle bundle){
		// A missing bundle, or a null parse result, ends with a null code being passed on below.
		JSONObject extras = JSON.parseObject(bundle == null ? null : bundle.getString("cn.jpush.android.EXTRA"));
		openCodeActivity(context, extras == null ? null : extras.getString("code"), WelcomeActivity.class);
	}

}
