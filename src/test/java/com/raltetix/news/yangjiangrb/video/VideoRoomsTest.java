package com.raltetix.news.yangjiangrb.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.raltetix.mediaPlayer.mdplayer.MDPlayer;
import com.raltetix.news.AppHost;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.homenews.model.ZhiBoBean;
import com.raltetix.news.yangjiangrb.service.SZBFragmentNew;
import com.raltetix.news.yangjiangrb.video.activity.ImageTextPlayerActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoLiveAndReviewActivity;
import com.raltetix.news.yangjiangrb.video.activity.VideoPlayerActivity;
import com.raltetix.news.yangjiangrb.video.face.emotioninput.SmileyDataSet;
import com.raltetix.news.yangjiangrb.weishi.WeiShiFragmentNew;
import com.raltetix.news.yangjiangrb.zhuye.PaikeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

/** The video, live and image-text rooms, the e-paper and the 微视 feed against the stand-in server, each screen opened with its caller's intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoRoomsTest {
    private final List<org.robolectric.android.controller.ActivityController<?>> hosted = new java.util.ArrayList<>();
    private final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private Thread.UncaughtExceptionHandler before;
    private NewsServer server;
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.shared();
        server.reset();
        host = new AppHost();
        // what the start chain leaves cached: the config and the subject index
        String config = get("config/index.json");
        SPUtils.put(host.app, "config", config);
        SPUtils.put(host.app, "subject_config", get(JSON.parseObject(config).getJSONObject("commonUrl").getString("subjectIndexUrl")));
        // what closes the app: an exception no thread catches (the network's threads included)
        before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
    }

    @After
    public void tearDown() {
        host.closeAll();
        for (org.robolectric.android.controller.ActivityController<?> c : hosted) c.pause().stop().destroy();
        AppHost.idle();
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    /** A VOD item opens as the 微视 list opens it; it plays, lists its comments and takes a new one. */
    @Test
    public void vodPlaysShowsCommentsAndTakesOne() throws Exception {
        host.start(new Intent(host.app, VideoPlayerActivity.class).putExtra("videoJson", "video/108/index.json"));
        com.raltetix.news.application.BaseApp.setLogin(false);
        host.tap("news_comment");                            // a guest is asked to log in
        assertEquals("登录后才能评论，请先登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        PaikeTestSupport.login(host, "13800000001");
        scrollToText("画面很有生活气息。", 5);
        MDPlayer player = host.top().findViewById(R.id.view_super_player);
        assertTrue(player.isPlaying());

        player.findView(R.id.app_video_comment).performClick();
        host.waitFor(0.3);
        host.type("video_edit", "渔港真美").tap("video_comment_send").waitFor(1);
        assertEquals("渔港真美", posted("mobile/api/user/save_video_comment").get("content"));
        assertEquals("108", posted("mobile/api/user/save_video_comment").get("video_id"));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) host.top().findViewById(R.id.refreshLayout)).autoRefresh();
        scrollToText("渔港真美", 5);
    }

    /** A link to a video the server no longer has leaves the player screen open, without closing the app. */
    @Test
    public void vodLinkToAMissingVideoKeepsTheAppOpen() {
        host.start(new Intent(host.app, VideoPlayerActivity.class).putExtra("videoJson", "video/999/index.json"));
        host.waitFor(2);
        assertTrue(host.top() instanceof VideoPlayerActivity);
    }

    /**
     * Comment paging of a video: 13 comments sit as 3 in index.json and 10 in page 000000001.json;
     * the first screen joins the short index page with the newest numbered page, newest first, none twice.
     */
    @Test
    public void vodCommentPaging() throws Exception {
        PaikeTestSupport.login(host, "13800000001");
        for (int i = 1; i <= 12; i++) {
            PaikeTestSupport.post(host, "mobile/api/user/save_video_comment", "token", com.raltetix.news.application.BaseApp.getToken(), "video_id", "108", "content", "第" + i + "条");
        }
        host.start(new Intent(host.app, VideoPlayerActivity.class).putExtra("videoJson", "video/108/index.json"));
        scrollToText("画面很有生活气息。", 5);
        List<String> comments = new java.util.ArrayList<>();
        for (String t : shownTexts(host.top().findViewById(R.id.recyclerview), new java.util.ArrayList<>())) if (t.matches("第\\d+条|画面很有生活气息。")) comments.add(t);
        assertEquals("[第12条, 第11条, 第10条, 第9条, 第8条, 第7条, 第6条, 第5条, 第4条, 第3条, 第2条, 第1条, 画面很有生活气息。]", comments.toString());
    }

    /** Host posts and chat; a chat line goes to the server and back through the socket; the end. */
    @Test
    public void liveRoomChatsAndEnds() throws Exception {
        PaikeTestSupport.login(host, "13800000002");
        openRoom(VideoLiveAndReviewActivity.class, "109");
        host.waitForText("比赛即将开始，各队已就位。", 5);
        for (int i = 0; i < 50 && server.roomListeners("109") == 0; i++) host.waitFor(0.1);   // the room's socket has joined
        chatInput();
        host.waitForText("加油！", 5);
        chatInput().performClick();
        host.waitFor(0.3).type("comment_edit", "冲啊！").tap("comment_dialog_submit").waitFor(1);
        assertEquals("冲啊！", posted("mobile/api/user/save_video_comment").get("content"));
        assertEquals("109", posted("mobile/api/user/save_video_comment").get("zhibo_id"));
        host.waitForText("冲啊！", 5);

        MDPlayer player = host.top().findViewById(R.id.view_super_player);
        assertTrue(player.isPlaying());
        server.setLiveStatus("109", "2");            // the server ends the room: its socket says so
        host.waitForText("直播已结束", 5);
        assertFalse(player.isPlaying());
    }

    /** A chat line whose face marker has no closing bracket shows as text, for every viewer. */
    @Test
    public void chatLineWithUnclosedFaceMarkerShows() throws Exception {
        PaikeTestSupport.login(host, "13800000002");
        openRoom(VideoLiveAndReviewActivity.class, "109");
        for (int i = 0; i < 50 && server.roomListeners("109") == 0; i++) host.waitFor(0.1);   // the room's socket has joined
        chatInput().performClick();
        host.waitFor(0.3).type("comment_edit", "好球[face_value:smile").tap("comment_dialog_submit").waitFor(1);
        host.waitForText("好球", 5).waitForText("smile", 1);
    }

    /**
     * Live rooms: leaving a room while it loads closes nothing; a room already ended at opening says so;
     * barrage entries become danmaku lines.
     */
    @Test
    public void liveStatusAndDanmaku() throws Exception {
        leaveWhileLoading(VideoLiveAndReviewActivity.class, "109");

        server.setLiveStatus("109", "2");
        openRoom(VideoLiveAndReviewActivity.class, "109");
        host.waitForText("直播已结束", 5).back();

        server.setLiveStatus("109", "1");
        openRoom(VideoLiveAndReviewActivity.class, "109");
        MDPlayer player = host.top().findViewById(R.id.view_super_player);
        host.waitFor(7);
        assertFalse(host.texts().contains("直播已结束"));
        assertTrue(host.texts().contains("好精彩"));    // the barrage line, shown on the player
        assertTrue(((android.view.ViewGroup) player.findView(R.id.app_video_danmaku_layer)).getChildCount() > 0);
    }

    /** A room opened by link whose detail never comes: a status change its socket hears closes nothing. */
    @Test
    public void liveStatusBeforeTheDetailKeepsTheAppOpen() {
        host.start(new Intent(host.app, VideoLiveAndReviewActivity.class).putExtra("videoJson", "video/999/index.json"));
        for (int i = 0; i < 50 && server.roomListeners("") == 0; i++) host.waitFor(0.1);   // joined under the id it has so far
        assertTrue(server.roomListeners("") > 0);
        server.setLiveStatus("", "2");                // "zb" and "end"
        host.waitFor(2);
        assertTrue(crashes.toString(), crashes.isEmpty());
        assertTrue(host.top() instanceof VideoLiveAndReviewActivity);
    }

    /** Leaving the room while it loads closes nothing; the room shows the host's posts: text, picture, video. */
    @Test
    public void imageTextRoomShowsHostPosts() throws Exception {
        leaveWhileLoading(ImageTextPlayerActivity.class, "110");

        openRoom(ImageTextPlayerActivity.class, "110");
        scrollToText("开幕式视频", 5);                 // the room's tabs sit below the related items; newest first
        View posts = host.top().findViewById(R.id.id_viewpager);
        assertTrue(posts.findViewById(R.id.videoplayer).isShown());
        assertEquals(host.serverUrl + "media/opening.mp4", ((cn.jzvd.JZVideoPlayer) posts.findViewById(R.id.videoplayer)).getCurrentUrl());
        scrollToText("会场全景", 1);
        assertTrue(posts.findViewById(R.id.news_image).isShown());
        com.raltetix.news.TestSupport.idleMainUntil(() -> !server.received("pic/hall_720x400.jpg").isEmpty(), 3000);
        host.waitForText("市长作政府工作报告。", 1);
    }

    /** A chat line sent in the image-text room shows at once, above the chat's input the reader scrolled to. */
    @Test
    public void imageTextChatLineShowsAtOnce() throws Exception {
        PaikeTestSupport.login(host, "13800000001");
        openRoom(ImageTextPlayerActivity.class, "110");
        scrollToText("视频：渔港的清晨", 5);                // the related items have come (they size the column)
        ((ViewPager) host.top().findViewById(R.id.id_viewpager)).setCurrentItem(1, false);
        scrollToText("说点什么...", 5);                      // down to the chat's input, as a reader does
        for (int i = 0; i < 50 && server.roomListeners("110") == 0; i++) host.waitFor(0.1);   // the room's socket has joined
        host.tap("说点什么...").waitFor(0.3).type("comment_edit", "会开得好！").tap("comment_dialog_submit").waitFor(1);
        assertEquals("会开得好！", posted("mobile/api/user/save_video_comment").get("content"));
        host.waitForText("会开得好！", 5);                     // on the screen at once, not above its top
    }

    /** The emoji panel of the chat input shows the face pack; a face picked goes into the chat, once in an image-text room. */
    @Test
    public void emojiPanelSendsAFace() throws Exception {
        cacheFacePack();
        PaikeTestSupport.login(host, "13800000001");
        openRoom(VideoLiveAndReviewActivity.class, "109");
        pickSmile(chatInput());
        host.waitFor(1);
        assertEquals("[face_value:smile.png]", posted("mobile/api/user/save_video_comment").get("content"));

        host.closeAll();
        openRoom(ImageTextPlayerActivity.class, "110");     // its host page and chat page are both alive
        for (Fragment f : ((AppCompatActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.raltetix.news.yangjiangrb.video.fragment.TWLiveRoomFragment2) pickSmile(f.getView().findViewById(R.id.news_comment));
        }
        PaikeTestSupport.quiet(host);
        assertEquals(2, server.received("mobile/api/user/save_video_comment").size());
    }

    /** The 数字报 page opens the config's e-paper address. */
    @Test
    public void ePaperOpensTheConfigsUrl() {
        AppCompatActivity a = hostFragment(new SZBFragmentNew());
        String szb = JSON.parseObject((String) SPUtils.get(host.app, "config", "")).getString("szb");
        assertEquals(szb, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /**
     * The 微视 feed and its videoType routing: the feed shows its focus items in the banner and the rest
     * in the list; a tapped focus item opens the screen of its videoType (2: the player, 1: the room).
     */
    @Test
    public void weishiFeedRoutesByVideoType() throws Exception {
        WeiShiFragmentNew f = new WeiShiFragmentNew();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("code", "weishi");
        f.setArguments(args);
        AppCompatActivity a = hostFragment(f);
        host.waitFor(2);
        List<String> shown = com.raltetix.news.ViewDump.visibleTexts(a.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("视频：渔港的清晨") && shown.contains("专题：美丽乡村建设"));

        ViewPager banner = (ViewPager) ((android.view.ViewGroup) a.findViewById(R.id.bannerView)).getChildAt(0);
        Intent vod = tapBannerPage(banner, 0);      // 108, videoType 2
        assertEquals(VideoPlayerActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals("video/108/index.json", vod.getStringExtra("videoJson"));
        Intent replay = tapBannerPage(banner, 1);   // 111, videoType 1
        assertEquals(VideoLiveAndReviewActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("111", ((ZhiBoBean) replay.getSerializableExtra("video")).id);
    }

    // ---- helpers

    /** As the lists open a live item: the item's fields in a ZhiBoBean under "video". */
    private void openRoom(Class<?> cls, String id) throws Exception {
        host.start(new Intent(host.app, cls).putExtra("video", JSON.parseObject(get("video/" + id + "/index.json"), ZhiBoBean.class)));
    }

    /** Opens a room and leaves it at once, the app's network held till then: its lists and barrage come after. */
    private void leaveWhileLoading(Class<?> cls, String id) throws Exception {
        okhttp3.OkHttpClient client = com.raltetix.news.https.Okhttp3Utils.getInstance().getHttpClient();
        String serverUrl = System.getProperty("news.server");
        try (java.net.ServerSocket gate = new java.net.ServerSocket(0)) {
            gate.setSoTimeout(5000);
            client.dispatcher().setMaxRequests(1);     // one call at a time, and the first hangs at the gate
            System.setProperty("news.server", "http://127.0.0.1:" + gate.getLocalPort() + "/");
            client.newCall(new okhttp3.Request.Builder().url(serverUrl).build()).enqueue(new okhttp3.Callback() {
                public void onFailure(okhttp3.Call c, java.io.IOException e) { }
                public void onResponse(okhttp3.Call c, okhttp3.Response r) { }
            });
            try (java.net.Socket held = gate.accept()) {
                System.setProperty("news.server", serverUrl);
                openRoom(cls, id);
                host.back();
            }
        } finally {
            System.setProperty("news.server", serverUrl);
            client.dispatcher().setMaxRequests(64);    // the room's calls go out now
        }
        host.waitFor(3);
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    /** Scrolls, as a reader does, until the line reading text is in view (waiting up to seconds for it to come). */
    private void scrollToText(String text, double seconds) {
        for (double t = 0; t < seconds; t += 0.1) {
            View v = shownText(host.topWindow(), text);
            if (v != null) {
                v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
                break;
            }
            host.waitFor(0.1);
        }
        host.waitForText(text, 0.5);
    }

    private static View shownText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString().trim())) return v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View f = shownText(((android.view.ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The texts of a list's rows, top to bottom, as a reader scrolling through it reads them. */
    private static List<String> shownTexts(View v, List<String> out) {
        if (!v.isShown()) return out;
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString().trim());
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) shownTexts(((android.view.ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** Taps the banner's page at position and returns the intent it started. */
    private Intent tapBannerPage(ViewPager banner, int position) {
        banner.setCurrentItem(position, false);
        AppHost.idle();
        for (int i = 0; i < banner.getChildCount(); i++) {
            View page = banner.getChildAt(i);
            if (page.getLeft() == banner.getScrollX()) page.performClick();
        }
        return shadowOf(host.app).getNextStartedActivity();
    }

    /** The chat tab's "说点什么..." entry, after turning to the tab. */
    private View chatInput() {
        ((ViewPager) host.top().findViewById(R.id.id_viewpager)).setCurrentItem(1, false);
        host.settle();
        Fragment chat = ((AppCompatActivity) host.top()).getSupportFragmentManager().getFragments().get(1);
        return chat.getView().findViewById(R.id.news_comment);
    }

    private AppCompatActivity hostFragment(Fragment f) {
        org.robolectric.android.controller.ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        hosted.add(c);
        AppCompatActivity a = c.get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    /** What the first start leaves: the face pack's files on the card and their list under "videoface". */
    private void cacheFacePack() throws Exception {
        JSONArray faces = new JSONArray();
        File dir = new File(Environment.getExternalStorageDirectory(), "ZBYJ/face");
        dir.mkdirs();
        for (Object name : JSON.parseObject(get("asset/face/index.json")).getJSONArray("默认")) {
            File file = new File(dir, (String) name);
            try (InputStream in = new URL(host.serverUrl + "asset/face/" + name).openStream(); FileOutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            }
            JSONObject face = new JSONObject();
            face.put("faceName", name);
            face.put("key", "默认");
            face.put("localPath", file.getPath());
            faces.add(face);
        }
        SPUtils.put(host.app, "videoface", faces.toJSONString());
    }

    /** Opens the chat input, its emoji panel, and picks the smile face. */
    private void pickSmile(View input) {
        input.performClick();
        host.waitFor(0.3);
        host.topWindow().findViewById(R.id.btn_emotion).performClick();
        host.waitFor(0.5);
        faceNamed(host.topWindow(), "smile.png").performClick();
    }

    /** The shown face item with that file name (the tag EmotionGridView reads), or null. */
    private static View faceNamed(View v, String name) {
        if (v instanceof ImageView && v.isShown() && name.equals(v.getTag(SmileyDataSet.FACE_NAME_TAG))) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = faceNamed(((android.view.ViewGroup) v).getChildAt(i), name);
                if (f != null) return f;
            }
        }
        return null;
    }

    private Map<String, String> posted(String path) {
        List<Map<String, String>> got = server.received(path);
        assertFalse(path + " not posted", got.isEmpty());
        return got.get(got.size() - 1);
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(path.startsWith("http") ? path : host.serverUrl + path).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
