package com.raltetix.news.yangjiangrb.zwh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltetix.news.AppHost;
import com.raltetix.news.TestSupport;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.adapter.YangJiangHaoListAdapter;
import com.raltetix.news.yangjiangrb.zhuye.PaikeTestSupport;
import com.raltetix.news.yangjiangrb.zwh.adapter.ZWHRecommendAdapter;
import com.raltetix.news.yangjiangrb.zwh.commonUtil.ZWHSubscribeUtil;
import com.raltetix.news.yangjiangrb.zwh.fragment.SearchZWHResultFragment;
import com.raltetix.news.yangjiangrb.zwh.model.ZWHTJBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The rules the 政务号 jobs rest on: subscription state across login, and the search's name filter. */
@RunWith(RobolectricTestRunner.class)
public class ZwhRulesTest {

    /** After a login the server's subscriptions replace the ones kept on the device. */
    @Test
    public void subscriptionsFollowTheAccountAfterLogin() throws Exception {
        NewsServer.shared().reset();
        AppHost host = new AppHost();
        ZwhTestSupport.boot(host);
        ZWHSubscribeUtil.addZWHSubscribe(host.app, "zwh_wjw");        // kept from an earlier user
        PaikeTestSupport.login(host, "13800000001");
        PaikeTestSupport.post(host, "mobile/api/user/subscribe", "token", BaseApp.getToken(), "subject_code", "zwh_gaj", "status", "1");

        ZWHSubscribeUtil.getSubscribeListState(host.app);              // what the login screen calls
        TestSupport.idleMainUntil(() -> ZWHSubscribeUtil.ZWHSubscribestatus(host.app, "zwh_gaj"), 10_000);
        assertFalse(ZWHSubscribeUtil.ZWHSubscribestatus(host.app, "zwh_wjw"));
    }

    /** A list entry without a listType is drawn as a plain row. */
    @Test
    public void anEntryWithoutAListTypeIsAPlainRow() {
        YangJiangHaoListAdapter<Object> adapter = new YangJiangHaoListAdapter<>(RuntimeEnvironment.getApplication());
        JSONObject entry = new JSONObject();
        entry.put("title", "无类型");
        adapter.dataList.add(entry);
        assertEquals(1, adapter.getItemViewType(0));
    }

    /** A name matches when it shares any character with the words searched. */
    @Test
    public void searchMatchesAnySharedCharacter() {
        SearchZWHResultFragment f = new SearchZWHResultFragment();
        assertTrue(f.filterByTreeSet("公安", "市公安局"));
        assertTrue(f.filterByTreeSet("市", "市卫健委"));
        assertFalse(f.filterByTreeSet("交通", "市公安局"));
        assertFalse(f.filterByTreeSet("局", "市卫健委"));
    }

    /** A recommended account that comes without an icon is still shown (with the default icon). */
    @Test
    public void aRecommendationWithoutAnIconIsShown() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ZWHTJBean bean = new ZWHTJBean();
        bean.setCode("zwh_gaj");
        bean.setName("市公安局");
        ZWHRecommendAdapter adapter = new ZWHRecommendAdapter(a, Collections.singletonList(bean));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(a), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("市公安局", ((TextView) holder.itemView.findViewById(R.id.zwh_name)).getText().toString());
    }
}
