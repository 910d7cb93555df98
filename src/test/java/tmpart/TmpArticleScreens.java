package tmpart;

import android.content.Intent;
import com.raltetix.news.AppHost;
import com.raltetix.news.server.NewsServer;
import com.raltetix.news.yangjiangrb.homenews.activity.*;
import com.raltetix.news.yangjiangrb.zhuye.PaikeTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TmpArticleScreens {
    @Test
    public void screens() throws Exception {
        NewsServer.shared().reset();
        AppHost host = new AppHost(System.out, new File("/work/build/article/screens"));
        PaikeTestSupport.login(host, "13800000001");
        host.app.startActivity(new Intent(host.app, YJNewsDetailActivity.class).putExtra("jsonUrl", host.serverUrl + "story/101/index.json")
                .putExtra("endJsonUrl", "story/101/index.json").putExtra("id", "101").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle(); host.waitFor(2); host.screen();
        host.tap("share_news"); host.screen(); host.back();
        host.tap("写评论…"); host.screen(); host.back();
        host.tap("goto_comment"); host.waitFor(2); host.screen();
        host.back(); host.back();
        host.app.startActivity(new Intent(host.app, NewsPhotoDetailActivity.class).putExtra("imgs", host.serverUrl + "story/107/index.json").putExtra("id", "107").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle(); host.waitFor(2); host.screen();
        host.app.startActivity(new Intent(host.app, com.raltetix.news.activity.WebUrlActivity.class).putExtra("web", "story/112/index.json").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle(); host.waitFor(2); host.screen();
        host.app.startActivity(new Intent(host.app, com.raltetix.news.activity.HelpDocumentActivity.class).putExtra("url", "https://app.news-portal.example/asset/readme/protocol.html").putExtra("title", "隐私政策").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        host.settle(); host.waitFor(1); host.screen();
    }
}
