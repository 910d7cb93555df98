/*
 * Drives the app's push handling under Robolectric through AppHost. A user who accepted the
 * privacy terms and granted storage opens a push notification carrying channel code "yaowen", and
 * the main pager must end on the page titled 要闻. A custom message broadcast must then be sent on
 * as MainActivity.MESSAGE_RECEIVED_ACTION with its text under KEY_MESSAGE, and a
 * MainActivity.MessageReceiver must be registered for that action.
 */
package com.obsalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.raltetix.news.AppHost;
import com.raltetix.news.activity.MainActivity;
import com.raltetix.news.yangjiangrb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aPushWithAChannelCodeOpensThatChannel() {
        AppHost host = new AppHost();
        // a user who accepted the privacy terms on an earlier start
        host.app.getSharedPreferences("privacyData", Context.MODE_PRIVATE).edit().putInt("ispri", 1).commit();
        shadowOf(host.app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // the push SDK hands the opened notification to the app's receiver
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        opened.addCategory(host.app.getPackageName());
        opened.putExtra("cn.jpush.android.EXTRA", "{\"code\":\"yaowen\"}");
        host.app.sendBroadcast(opened);
        // settle starts the activities the receiver asked for; waitFor(4) then runs the main
        // looper and the background threads for 40 slices of 100 ms.
        host.settle();
        host.waitFor(4);

        MainActivity main = host.top(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.id_viewpager);
        assertEquals("要闻", pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString());

        // a custom message reaches MainActivity.MessageReceiver
        Intent message = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        message.addCategory(host.app.getPackageName());
        message.putExtra("cn.jpush.android.MESSAGE", "新消息");
        host.app.sendBroadcast(message);
        AppHost.idle();
        boolean handedOn = false;
        // getBroadcastIntents lists every broadcast sent from the app, including the test's own
        // two, so a match needs both the action and the text.
        for (Intent sent : shadowOf(host.app).getBroadcastIntents()) {
            handedOn |= MainActivity.MESSAGE_RECEIVED_ACTION.equals(sent.getAction()) && "新消息".equals(sent.getStringExtra(MainActivity.KEY_MESSAGE));
        }
        assertTrue(handedOn);
        assertTrue(shadowOf(host.app).getReceiversForIntent(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION)).stream()
                .anyMatch(r -> r instanceof MainActivity.MessageReceiver));
    }
}
