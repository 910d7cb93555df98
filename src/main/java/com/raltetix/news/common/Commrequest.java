/*
 * Builds and sends the app's network requests through the shared Okhttp3Utils instance. Each
 * public method fills a request model's urlPrefix and urlEnd, then hands the model to one private
 * helper that picks the transport call. The prefix is the API, static, photo-web API or photo-web
 * static base from UrlUtil, or an empty string when the caller gives a full address. The end is a
 * fixed path, a caller-supplied path, or a path with query values appended as given. Login tokens
 * come from BaseApp at call time: they go into the URL, into the model's token field, or decide
 * the needToken flag. The class has no fields of its own.
 */
package com.raltetix.news.common;

import android.content.Context;

import com.raltetix.news.application.BaseApp;
import com.raltetix.news.httpModel.AnserToEditorModel;
import com.raltetix.news.httpModel.AppRegisterModel;
import com.raltetix.news.httpModel.BaoliaoCommentModel;
import com.raltetix.news.httpModel.BaseModel;
import com.raltetix.news.httpModel.CancelCollectionModel;
import com.raltetix.news.httpModel.CancelCollectionedStoryModel;
import com.raltetix.news.httpModel.CollectAppActionModel;
import com.raltetix.news.httpModel.CollectionStoryModel;
import com.raltetix.news.httpModel.DestroyModel;
import com.raltetix.news.httpModel.GetVerifycodeModel;
import com.raltetix.news.httpModel.GoodBaoliaoModel;
import com.raltetix.news.httpModel.GoodCommentModel;
import com.raltetix.news.httpModel.GoodNewsModel;
import com.raltetix.news.httpModel.GoodPhotoWebModel;
import com.raltetix.news.httpModel.LiveVideoCommentModel;
import com.raltetix.news.httpModel.LoginModel;
import com.raltetix.news.httpModel.ModifyInfoModel;
import com.raltetix.news.httpModel.ModifyMobileModel;
import com.raltetix.news.httpModel.ModifyPswModel;
import com.raltetix.news.httpModel.PWebCommentModel;
import com.raltetix.news.httpModel.StoryCommentModel;
import com.raltetix.news.httpModel.SubmitVoteModel;
import com.raltetix.news.httpModel.ThirdLoginModel;
import com.raltetix.news.httpModel.VerifycodeModel;
import com.raltetix.news.httpModel.VideoCommentModel;
import com.raltetix.news.httpModel.ZWHAddCancelSubscriptionModel;
import com.raltetix.news.https.Okhttp3Utils;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.https.ResponsePageListener;
import com.raltetix.news.yangjiangrb.apputils.CommentPathUtil;
import com.raltetix.news.yangjiangrb.apputils.UrlUtil;
import com.raltetix.news.yangjiangrb.zhuye.ZuoPinDeleteModel;

/**
 * 网络请求
 */
public class Commrequest {


	/**
	 * 获取验证码
	 */
	public static void getValifycode(Context context, VerifycodeModel model, ResponseListener listener){
		// Posts to the same guest endpoint as getVarificationCode, but with a VerifycodeModel.
		// Every public POST in this class goes through postNoCache with refreshCache true; here
		// isfromPhoto is false.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/guest/send_valification_code";
		postNoCache( context, model, true, listener,false);
	}
	/**
	 * 服务协议
	 */
	public static void services(Context context, String shareKey, ResponseListener listener){
		// The service-agreement path is not fixed here but comes from UrlUtil.getServiceUrl. The
		// response goes through getSharePreCache, so the caller's shareKey becomes the key
		// argument given to fromShareGet.
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = UrlUtil.getServiceUrl(context);
		getSharePreCache( context, listener, false,shareKey, model);
	}
	/**
	 * 注册应用
	 */
	public static void appRegister(Context context, AppRegisterModel model, ResponseListener listener){
		// Neither the model nor the URL gets a token here, so registration works before login.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/collect/register";
		postNoCache( context, model, true, listener,false);
	}

	/**
	 * Identical to collectActionP except for the base URL, the path and the isfromPhoto flag,
	 * which is false here.
	 */
	public static void collectAction(Context context, CollectAppActionModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/collect/submit";
		postNoCache( context, model, true, listener,false);
	}

	/**
	 * This is the photo-web form of collectAction. It uses the photo-web API base and a web/guest
	 * path, and passes isfromPhoto true, as the other photo-web posts do.
	 */
	public static void collectActionP(Context context, CollectAppActionModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getPhotoWebApiUrl(context);
		model.urlEnd = "web/guest/api/collect/submit";
		postNoCache( context, model, true, listener,true);
	}

	/**
	 * 查询直播状态
	 */
	public static void queryLiveStatus(Context context, String idstr, ResponseListener listener){
		// idstr is appended to the query unchanged: for idstr "12" the end becomes
		// mobile/api/zb/get_zb_status?idstr=12. The status is fetched through getNoCache with
		// needToken false.
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/zb/get_zb_status?idstr="+idstr;
		getNoCache( context, listener, false, model);
	}

	/**
	 * 加载热门爆料列表
	 * @param context
	 * @param listener
	 */
	public static void getHotBaoliao(Context context , ResponseListener listener){
		// Fetches the same static zwh/class/index.json as getMoreZWWHMenu, but through getCache
		// rather than the shared-preference helper, so no shareKey is involved.
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = "zwh/class/index.json";
		getCache(context, listener, false, model);
	}



	/**
	 * Hot words come from the API base, not the static one, even though the path ends in
	 * index.json. The response is routed through getSharePreCache under the caller's shareKey.
	 */
	public static void getHotWords(Context context , String shareKey,ResponseListener listener){
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "asset/hot/index.json";
		getSharePreCache(context, listener, false,shareKey, model);
	}
	/**
	 * 查询我的爆料列表
	 * @param context
	 * @param page
	 * @param lisener
	 */
    public static void getBaoLiaoList(Context context, int page, String shareKey, ResponseListener lisener) {

		// The token is read from BaseApp.getToken() at call time and joined into the query, while
		// needToken is passed as false. With token "t" and page 2, the end is
		// mobile/api/bl/query_my_bl_list?token=t&page=2.
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/bl/query_my_bl_list?token=" + BaseApp.getToken() + "&page=" + page;
		getNoCache( context, lisener, false, model);
	}

		/**
         * 获取评论赞的状态
         * @param context
         * @param comment_id
         * @param lisener
         */
	public static void getCommentGoodInfo(Context context, String comment_id, ResponseListener lisener) {

		// The next several getters share this pattern. When BaseApp.getToken() is non-null and
		// non-empty, the token goes into the query and needToken is true; otherwise the token
		// parameter is left out and needToken is false. The null test must come first, because
		// calling equals on a null token would throw a NullPointerException.
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getApiUrl(context);
		if(BaseApp.getToken() != null && !BaseApp.getToken().equals("")){
			model.urlEnd = "mobile/api/comment/get_good_info?token=" + BaseApp.getToken() + "&comment_id=" + comment_id;
			getNoCache( context, lisener, true, model);
		}else{
			model.urlEnd = "mobile/api/comment/get_good_info?comment_id=" + comment_id;
			getNoCache( context, lisener, false, model);
		}
	}

		/**
		 * 获取头条当前评论数目
		 * @param context
		 * @param comment_id
		 * @param lisener
		 */
	public static void getGOOdCommentCount(Context context, String comment_id, String shareKey, ResponseListener lisener) {
		BaseModel model = new BaseModel();
		// The static path nests the id under a directory chosen by CommentPathUtil.getPath. For id
		// "abc" the end is articles/tj/, then getPath("abc"), then /abc/index.json, all on the
		// static base.
		String url =  "articles/tj/" + CommentPathUtil.getPath(comment_id)+"/"+comment_id+"/index.json";
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = url;
		getSharePreCache( context, lisener, false,shareKey ,model);
	}

	/**
	 * Same path layout as getGOOdCommentCount, but keyed by a story id and read from the photo-web
	 * static base.
	 */
	public static void getGOOdCommentCountP(Context context, String storyId, String shareKey, ResponseListener lisener) {

		BaseModel model = new BaseModel();
		String url =  "articles/tj/" + CommentPathUtil.getPath(storyId)+"/"+storyId+"/index.json";
		model.urlPrefix = UrlUtil.getPhotoWebStaticUrl(context);
		model.urlEnd = url;
		getSharePreCache( context, lisener, false,shareKey ,model);
	}

	public static void getBaoliaoGoodInfo(Context context, String bl_id, ResponseListener lisener) {
		BaseModel model = new BaseModel();
		// Uses the same token-or-anonymous branching as getCommentGoodInfo, with the id sent as
		// bl_id.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		if(BaseApp.getToken() != null && !BaseApp.getToken().equals("")){
			model.urlEnd = "mobile/api/get_bl_good_info?token=" + BaseApp.getToken() + "&bl_id=" + bl_id;
			getNoCache( context, lisener, true, model);
		}else{
			model.urlEnd = "mobile/api/get_bl_good_info?bl_id=" + bl_id;
			getNoCache( context, lisener, false, model);
		}
	}

	public static void getBaoliaoGoodState(Context context, int page, ResponseListener lisener) {
		BaseModel model = new BaseModel();
		// Requests mobile/api/user/get_collection_list with the page number. With a token present,
		// the URL and needToken match what getCollectionList builds. Without one, only page is
		// sent and needToken is false.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		if(BaseApp.getToken() != null && !BaseApp.getToken().equals("")){
			model.urlEnd = "mobile/api/user/get_collection_list?token=" + BaseApp.getToken() + "&page=" + page;
			getNoCache( context, lisener, true, model);
		}else{
			model.urlEnd = "mobile/api/user/get_collection_list?page=" + page;
			getNoCache( context, lisener, false, model);
		}
	}

	public static void getNewsUserState(Context context, String story_id, ResponseListener lisener) {
		BaseModel model = new BaseModel();
		// Story status uses the same branching. For story_id "9" and no token, the end is
		// mobile/api/story/get_status?story_id=9 and needToken is false.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		if(BaseApp.getToken() != null && !BaseApp.getToken().equals("")){
			model.urlEnd = "mobile/api/story/get_status?token=" + BaseApp.getToken() + "&story_id=" + story_id;
			getNoCache( context, lisener, true, model);
		}else{
			model.urlEnd = "mobile/api/story/get_status?story_id=" + story_id;
			getNoCache( context, lisener, false, model);
		}
	}

	public static void getVoteInfo(Context context, String vote_id, ResponseListener lisener) {

		BaseModel model = new BaseModel();
		// Vote status follows the same token branching as the getters above, with the id sent as
		// vote_id.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		if(BaseApp.getToken() != null && !BaseApp.getToken().equals("")){
			model.urlEnd = "mobile/api/vote/get_status?token=" + BaseApp.getToken() + "&vote_id=" + vote_id;
			getNoCache( context, lisener, true, model);
		}else{
			model.urlEnd = "mobile/api/vote/get_status?&vote_id=" + vote_id;
			getNoCache( context, lisener, false, model);
		}
	}
	/**
	 * 查询订阅状态
	 */
	public static void querySubscribe(Context context, ResponseListener listener){

		BaseModel model = new BaseModel();
		// Unlike the branching getters, this always appends BaseApp.getToken() without checking
		// it. The request goes through getCache with needToken true.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/subject/query_subscribe?token=" + BaseApp.getToken();
		getCache(context, listener, true, model);
	}

	/**
	 * 添加or取消尊问号订阅
	 */
	public static void addSubscription(Context context, ZWHAddCancelSubscriptionModel model, ResponseListener listener){
		// The same path is used whether the call adds or cancels a subscription. This method sets
		// only the URL, so the choice travels in the model's own fields.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/subscribe";
		postNoCache( context, model, true, listener,false);
	}
	/**
	 * 加载更多栏目菜单
	 *
	 */
	public static void getMoreZWWHMenu(Context context, String shareKey, ResponseListener listener) {

		BaseModel model = new BaseModel();
		// Same static file as getHotBaoliao, but routed through getSharePreCache under the
		// caller's key instead of getCache.
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = "zwh/class/index.json";
		getSharePreCache( context, listener, false, shareKey, model);
	}

	public static void getCollectionList(Context context, int page, ResponseListener listener){

		BaseModel model = new BaseModel();
		// Always puts the token in the query and passes needToken true, with no fallback for an
		// empty token.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/get_collection_list?token=" + BaseApp.getToken() + "&page=" + page;
		getNoCache( context, listener, true, model);
	}

	/**
	 * 爆料点赞
	 */
	public static void addGoodBaoliao(Context context, GoodBaoliaoModel model, ResponseListener listener){
		// Like-style posts to the main API leave the model's token field untouched.
		// cancelCollection and the other account posts, by contrast, fill it from BaseApp.token.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/good_bl";
		postNoCache( context, model, true, listener,false);
	}

	/**
	 * 取消点赞
	 */
	public static void cancelGoodPhotoWeb(Context context, GoodPhotoWebModel model, ResponseListener listener){
		// Cancelling and adding a photo-web like use the same GoodPhotoWebModel type and differ
		// only in the path, cancelLike versus like. Both pass isfromPhoto true.
		model.urlPrefix = UrlUtil.getPhotoWebApiUrl(context);
		model.urlEnd = "web/guest/cancelLike";
		postNoCache( context, model, true, listener,true);
	}

	/**
	 * 添加点赞
	 */
	public static void addGoodPhotoWeb(Context context, GoodPhotoWebModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getPhotoWebApiUrl(context);
		model.urlEnd = "web/guest/like";
		postNoCache( context, model, true, listener,true);
	}


	/**
	 * 给评论点赞
	 * @param context
	 * @param model
	 * @param listener
	 */
	public static void addGoodComment(Context context, GoodCommentModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/comment_good";
		postNoCache( context, model, true, listener,false);
	}
	/**
	 * 点赞新闻
	 */
	public static void addGoodNews(Context context, GoodNewsModel model, ResponseListener listener){
		// addGoodNews and cancelGoodNews take the same GoodNewsModel type. Only urlEnd differs
		// between them, so the model's fields must suit both endpoints.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/good_story";
		postNoCache( context, model, true, listener,false);
	}

	/**
	 * 取消点赞新闻
	 */
	public static void cancelGoodNews(Context context, GoodNewsModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/cancel_good_story";
		postNoCache( context, model, true, listener,false);
	}

	/**
	 * 收藏新闻
	 */
	public static void collectionStory(Context context, CollectionStoryModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/collection_story";
		postNoCache( context, model, true, listener,false);
	}

	/**
	 * 取消关注的栏目
	 */
	public static void cancelCollection(Context context, CancelCollectionModel model, ResponseListener listener){
		// Copies BaseApp.token into the model before posting, replacing any token the caller set.
		// It reads the field directly rather than through getToken().
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/cancel_collection";
		model.token = BaseApp.token;
		postNoCache( context, model, true, listener,false);
	}
	/**
	 * 取消关注的新闻
	 */
	public static void cancelSingeCollection(Context context, CancelCollectionedStoryModel model, ResponseListener listener){
		// Same token overwrite as cancelCollection, posted to the per-story cancel path.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/cancel_collection_story";
		model.token = BaseApp.token;
		postNoCache( context, model, true, listener,false);
	}
	/**
	 * 提交投票
	 */
	public static void submitVote(Context context, SubmitVoteModel model, ResponseListener listener){
		// The vote post also overwrites the model token with BaseApp.token, so callers need not
		// set it.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/save_vote";
		model.token = BaseApp.token;
		postNoCache( context, model, true, listener,false);
	}
	public static void getZTDetail(Context context ,String id,String shareKey, ResponseListener listener) {

		// id is the whole path after the static base and is used verbatim, unlike getZWHDetail,
		// which wraps the id in a template. For example, "zt/5/index.json" is requested as given.
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = id;
		getSharePreCache(context, listener, false, shareKey, model);
	}
	public static void getZWHDetail(Context context ,String id,String shareKey, ResponseListener listener) {

		// The id is wrapped in a fixed template: for id "7" the end becomes zwh/7/index.json.
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = "zwh/"+id+"/index.json";
		getSharePreCache(context, listener, false, shareKey, model);
	}
	/**
	 * 提交评论
	 */
	public static void submitComment(Context context, StoryCommentModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/save_story_comment";
		postNoCache( context, model, true, listener,false);
	}

	/**
	 * 提交直播的评论
	 */
	public static void submitLiveComment(Context context, LiveVideoCommentModel model, ResponseListener listener){
		// Live comments post to save_zhibo_comment with a LiveVideoCommentModel.
		// submitTWLiveComment sends the same model type to save_video_comment instead.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/save_zhibo_comment";
		postNoCache( context, model, true, listener,false);
	}

	/**
	 * 提交动态的评论
	 */
	public static void submitCommentPhotoWeb(Context context, PWebCommentModel model, ResponseListener listener){
		// The photo-web comment uses the photo-web API base with a web/guest path and passes
		// isfromPhoto true.
		model.urlPrefix = UrlUtil.getPhotoWebApiUrl(context);
		model.urlEnd = "web/guest/save_comment";
		postNoCache( context, model, true, listener,true);
	}
	/**
	 * 提交视频的评论
	 */
	public static void submitVideoComment(Context context, VideoCommentModel model, ResponseListener listener){
		// submitVideoComment and submitTWLiveComment post to the same path,
		// mobile/api/user/save_video_comment, with different model classes.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/save_video_comment";
		postNoCache( context, model, true, listener,false);
	}
	/**
	 * 提交视频直播的评论
	 */
	public static void submitTWLiveComment(Context context, LiveVideoCommentModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/save_video_comment";
		postNoCache( context, model, true, listener,false);
	}
	/**
	 * 提交爆料的评论
	 */
	public static void submitBaoliaoComment(Context context, BaoliaoCommentModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/save_bl_comment";
		postNoCache( context, model, true, listener,false);
	}

	/**
	 * 获取文章列表
	 */
	public static void getZWHNewsList(Context context, String url, ResponseListener listener) {
		// This overload goes through getCache with no key. The overload taking a shareKey routes
		// the same URL through getSharePreCache instead.
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = url;
		getCache( context, listener, false, model);
	}
	/**
	 * 获取文章列表
	 */
	public static void getZWHNewsList(Context context, String url,String shareKey, ResponseListener listener) {
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = url;
		getSharePreCache( context, listener, false,shareKey, model);
	}

	public static void getRecommendList(Context context,String flagword,String classname,String keyword, ResponseListener listener) {
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		// The three arguments are joined into the query unchanged. For flagword "a", classname "b"
		// and keyword "c", the end is apps/search?flagword=a&classname=b&keyword=c.
		model.urlEnd = "apps/search?flagword="+flagword+"&classname="+classname+"&keyword="+keyword;
		getCache( context, listener, false, model);
	}

	/**
	 * 获取专题详细
	 */
	public static void getZWHDetailChildrenList(Context context, String url, ResponseListener listener) {
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = url;
		getCache( context, listener, false, model);
	}
	/**
	 * 获取头条首页焦点图片
	 */
	public static void getZWHHomeFocus(Context context, String url,String shareKey, ResponseListener listener) {
		// The caller supplies both the relative path and the shared-preference key. The two are
		// kept separate here, unlike in getLanMuDataFromShare.
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = url;
		getSharePreCache( context, listener, false,shareKey, model);
	}
	/**
	 * 获取头条首页
	 */
	public static void getZWHIndex(Context context, String shareKey,ResponseListener listener) {

		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		// zwh/index.json goes through the shared-preference helper, while getZWHHome fetches
		// zwh/home.json through getCache.
		model.urlEnd = "zwh/index.json";
		getSharePreCache( context, listener, false, shareKey,model);
	}

	/**
	 * 获取头条首页
	 */
	public static void getZWHHome(Context context, ResponseListener listener) {
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = "zwh/home.json";
		getCache( context, listener, false, model);
	}

	/**
	 * 修改个人信息
	 */
	public static void modifyInfo(Context context, ModifyInfoModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/modify_info";
		// The profile, password, mobile and account-removal posts all copy BaseApp.token into the
		// model before sending.
		model.token = BaseApp.token;
		postNoCache( context, model, true, listener,false);
	}
	/**
	 * 修改密码
	 */
	public static void modifyPsw(Context context, ModifyPswModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/modify_psw";
		model.token = BaseApp.token;
		postNoCache( context, model, true, listener,false);
	}
	/**
	 * 修改手机号
	 */
	public static void modifyMobile(Context context, ModifyMobileModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/modify_mobile";
		model.token = BaseApp.token;
		postNoCache( context, model, true, listener,false);
	}

	/**
	 * 注销账号
	 */
	public static void destroy(Context context, DestroyModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/user/destroy";
		model.token = BaseApp.token;
		postNoCache( context, model, true, listener,false);
	}

	/**
	 * 退出登录
	 */
	public static void logout(Context context, ResponseListener listener) {
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getApiUrl(context);
		// Logout puts the token in the query and also passes needToken true to getNoCache.
		model.urlEnd = "mobile/api/guest/logout?token=" + BaseApp.getToken();
		getNoCache( context, listener, true, model);
	}

	/**
	 * 登录
	 */
	public static void login(Context context, LoginModel model, ResponseListener listener){

		// Login posts credentials without setting any token on the model.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/guest/login";
		postNoCache( context, model, true, listener,false);
	}

	/**
	 * 第三方登录
	 */
	public static void thirdLogin(Context context, ThirdLoginModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/guest/third_login";
		postNoCache( context, model, true, listener,false);
	}
	public static void getVarificationCode(Context context, GetVerifycodeModel model,ResponseListener listener){

		// Same endpoint as getValifycode, but takes a GetVerifycodeModel.
		model.urlPrefix = UrlUtil.getApiUrl(context);
		model.urlEnd = "mobile/api/guest/send_valification_code";
		postNoCache( context, model, true, listener,false);
	}

	/**
	 * 获取公共接口json
	 */
	public static void getCommonJson(Context context, String url, ResponseListener listener) {

		BaseModel model = new BaseModel();
		// getCommonJson and getArticlesDataCount build identical requests: the static base plus
		// the caller's path, sent through getCache.
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = url;
		getCache( context, listener, false, model);
	}
	public static void getArticlesDataCount(Context context, String url, ResponseListener listener) {

		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = url;

		getCache( context, listener, false, model);
	}
public static void getJson(Context context, String url, ResponseListener listener) {
		BaseModel model = new BaseModel();
		// The empty prefix means url must be a complete address. This method uses getCache,
		// whereas getJsonData builds the same model and uses getNoCache.
		model.urlPrefix = "";
		model.urlEnd = url;
		getCache( context, listener, false, model);
	}
	/**
	 * 获取公共接口json
	 */
	public static void getCommonPageJson(Context context, String url, ResponsePageListener listener) {
		// The only request with a ResponsePageListener. getPageCache passes it to
		// Okhttp3Utils.getJson with the cache flag true.
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = url;
		getPageCache( context, listener, false, model);
	}

	/**
	 * 获取图片接口json
	 */
	public static void getTpLanMuData(Context context, ResponseListener listener,String url) {
		BaseModel model = new BaseModel();
		// The listener comes before url in the parameter list. The photo-web static base is
		// fetched through getNoCache.
		model.urlPrefix = UrlUtil.getPhotoWebStaticUrl(context);
		model.urlEnd = url;
		getNoCache( context, listener, false, model);
	}



	/**
	 * 获取栏目数据
	 * @param context
	 * @param listener
	 */
	public static void getLanMuData(Context context, ResponseListener listener,String url) {

		BaseModel model = new BaseModel();
		// Builds the same model as getCommonJson but fetches it through getNoCache.
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = url;

		getNoCache( context, listener, false, model);
	}
/**
	 * 按完整地址获取json
	 * @param context
	 * @param listener
	 */
	public static void getJsonData(Context context, ResponseListener listener,String url) {

		BaseModel model = new BaseModel();
		// With an empty prefix, url has to be a full address, as in getJson.
		model.urlPrefix = "";
		model.urlEnd = url;

		getNoCache( context, listener, false, model);
	}
	public static void getLanMuDataFromShare(Context context, ResponseListener listener,String shareKey) {

		BaseModel model = new BaseModel();
		// shareKey is used both as the relative path and as the key argument to fromShareGet. A
		// key such as "news/list.json" therefore names both the file fetched and that key.
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = shareKey;

		getSharePreCache( context, listener, false, shareKey, model);
	}

	/**
	 * 搜索
	 * @param context
	 * @param url 搜索关键字
	 */
	public static void getSearchData(Context context, String url, ResponseListener listener) {


		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		// The search text is wrapped in literal double quotes and followed by scroll=1. For "rain"
		// the end is apps/app_search/?text="rain"&scroll=1.
		model.urlEnd = "apps/app_search/?text=\"" + url + "\"&scroll=1";

		getNoCache( context, listener, false, model);
	}
	public static void getRuleSearchData(Context context, String url1, String url2, String url3, ResponseListener listener) {

		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		// The three terms are joined with a bare OR, with no spaces, inside parentheses. For a, b
		// and c the end is apps/app_search/?text=(aORbORc).
		model.urlEnd = "apps/app_search/?text=("+url1+"OR"+ url2+"OR"+ url3+")";

		getNoCache( context, listener, false, model);
	}

	/**
	 * 获取生活新闻列表
	 * @param context
	 * @param url 列表地址
	 */
	public static void getLifeNewsList(Context context, String url,String shareKey, ResponseListener listener) {

		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		model.urlEnd = url;

		// The only caller of getSharePreCache1, which uses fromShareGetLife instead of
		// fromShareGet.
		getSharePreCache1( context, listener, false,shareKey, model);
	}


	/**
	 * 加载更多搜索结果
	 * @param context
	 * @param sid 搜索id
	 */
	public static void getSearchMoreData(Context context, String sid,ResponseListener listener) {

		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		// The next page of a plain search is requested by sid, through getNoCache.
		model.urlEnd = "apps/app_search/?sid=" + sid;

		getNoCache(context, listener, false, model);
	}


	public static void getRuleSearchMoreData(Context context, String sid,ResponseListener listener) {

		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getStaticUrl(context);
		// The rule-search variant sends the same kind of id as the scroll parameter rather than
		// sid.
		model.urlEnd = "apps/app_search/?scroll=" + sid;

		getNoCache(context, listener, false, model);
	}

	/**
	 * 记者、编辑回复稿件
	 * @param context
	 */
	public static void submitAnToEt(Context context, AnserToEditorModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getApiUrl(context);
		// Reporter and editor replies post to the bl save_answer path without setting the model
		// token here.
		model.urlEnd = "mobile/api/bl/save_answer";
		postNoCache( context, model, true, listener,false);
	}

	public static void getEditorAnswer(Context context,String blId, ResponseListener listener){
		BaseModel model = new BaseModel();
		model.urlPrefix = UrlUtil.getApiUrl(context);
		// The token always goes into the query, and needToken is true even when the token is
		// empty.
		model.urlEnd = "mobile/api/bl/query_bl_answer?token=" + BaseApp.getToken() + "&bl_id=" + blId;

		getNoCache(context, listener, true, model);
	}

	/**
	 * 删除作品
	 * @param context
	 * @param model
	 * @param listener
	 */
	public static void deleteZuoPin(Context context, ZuoPinDeleteModel model, ResponseListener listener){
		model.urlPrefix = UrlUtil.getApiUrl(context);
		// The only post on the main API base that passes isfromPhoto true.
		model.urlEnd = "mobile/api/app/deletePaike";
		postNoCache( context, model, true, listener,true);
	}

	/////////////////////////////////////////////////私有缓存方法///////////////////////////////////////////////////////////////////////////

	/**
	 * 带缓存的 Get 请求
	 * @param model
	 * @param listener
	 */
	private static void getCache(final Context context, final ResponseListener listener, boolean needToken, BaseModel model) {
		// getCache and getNoCache differ only in the third argument to Okhttp3Utils.get, true
		// versus false. needToken is passed through unchanged.
		Okhttp3Utils.getInstance().get(context, model, true, needToken, listener);
	}


	/**
	 * 带缓存的 Post 请求
	 * @param baseModel
	 * @param listener
	 */
	private static void postCache(final Context context, BaseModel baseModel, boolean refreshCache, final ResponseListener listener,boolean isfromPhoto) {
		// Passes true as the cache argument, where postNoCache passes false. refreshCache and
		// isfromPhoto go through unchanged.
		Okhttp3Utils.getInstance().post( context, baseModel, true, refreshCache, listener,isfromPhoto);
	}


	/**
	 * 不带缓存的 Post 请求
	 * @param baseModel
	 * @param listener
	 */
	private static void postNoCache( final Context context, BaseModel baseModel, boolean refreshCache, final ResponseListener listener,boolean isfromPhoto) {
		// Every public POST in this class ends here, with the cache argument false.
		Okhttp3Utils.getInstance().post(context, baseModel, false, refreshCache, listener,isfromPhoto);
	}

	/**
	 * 不带缓存的 Get 请求
	 * @param model
	 * @param listener
	 */
	private static void getNoCache(final Context context, final ResponseListener listener, boolean needToken, BaseModel model) {
		Okhttp3Utils.getInstance().get(context, model, false, needToken, listener);
	}

	private static void getPageCache(final Context context, final ResponsePageListener listener, boolean needToken, BaseModel model) {
		// Same argument order as getCache, but calls getJson so that a page listener can receive
		// the result.
		Okhttp3Utils.getInstance().getJson(context, model, true, needToken, listener);
	}

	private static void getSharePreCache(final Context context,final ResponseListener listener, boolean needToken, String url,BaseModel model) {
		// The url parameter receives the caller's shareKey, not the request address, which is
		// already in the model. The cache flag is always true.
		Okhttp3Utils.getInstance().fromShareGet(context, model, true, needToken, url, listener);
	}
	private static void getSharePreCache1(final Context context,final ResponseListener listener, boolean needToken, String url,BaseModel model) {
		// Same arguments as getSharePreCache, handed to fromShareGetLife instead.
		Okhttp3Utils.getInstance().fromShareGetLife(context, model, true, needToken, url, listener);
	}

}
