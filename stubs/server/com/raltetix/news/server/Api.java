/*
 * Stands in for the app's news server: the dynamic API (mobile/api/..., photoweb web/guest/...). Answers in
 * the envelope {code:"success"|error, msg, data}; keeps users, likes, collections, subscriptions, comments,
 * votes, 爆料/拍客 uploads and feedback in World, where the static files pick them up.
 */
package com.raltetix.news.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes each request path to a handler that reads and changes the shared World, and answers with
 * an ok or err envelope, or null for an unknown path. answer runs three switches in order: first
 * the account and analytics cases open to guests, then a token gate followed by the handlers
 * behind it, then reads that guests may call but that add the caller's own state when a token is
 * sent. The caller is resolved once per request from the token parameter. Each token maps to the
 * account object itself, so an edit to that object reaches every token bound to it. Comments on
 * live rooms are also passed on to LiveRooms.
 */
final class Api {
    private final World w;
    private final LiveRooms live;
    /**
     * Used only to draw the six-digit SMS codes.
     */
    private final SecureRandom random = new SecureRandom();

    Api(World w, LiveRooms live) {
        this.w = w;
        this.live = live;
    }

    /**
     * new JSONObject(true) keeps insertion order, so the envelope serialises as code, msg, data in
     * that order.
     */
    static JSONObject ok(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", "success");
        o.put("msg", "操作成功");
        o.put("data", data);
        return o;
    }

    /**
     * Unlike ok, this envelope has no data key at all.
     */
    static JSONObject err(String code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        return o;
    }

    /**
     * One instance is shared by every response that needs a login, and nothing here modifies it.
     */
    private static final JSONObject NO_LOGIN = err("access_denied", "令牌不正确，请重新登录");

    NewsServer.Reply call(NewsServer.Req r) {
        // Strips the mobile/api/ prefix so that mobile and web paths share one set of cases:
        // mobile/api/guest/login becomes guest/login, and web/guest/like passes through unchanged.
        String p = r.path.startsWith("mobile/api/") ? r.path.substring("mobile/api/".length()) : r.path;
        Object o;
        // The whole lookup runs under the World monitor, so two requests never interleave inside
        // answer.
        synchronized (w) {
            o = answer(p, r);
        }
        return o == null ? null : NewsServer.Reply.json(o);
    }

    private JSONObject user(NewsServer.Req r) {
        String t = r.p("token");
        // An empty token means a guest. Otherwise the result is the account bound to the token, or
        // null if that token was never issued or has been removed.
        return t.isEmpty() ? null : w.tokens.get(t);
    }

    private Object answer(String p, NewsServer.Req r) {
        // u and uid are null for guests. Handlers behind the gate below can rely on them being
        // set.
        JSONObject u = user(r);
        String uid = u == null ? null : u.getString("id");
        switch (p) {
            // ------------------------------------------------------------ analytics
            case "collect/register":
                return ok(null);
            case "collect/submit":
            case "web/guest/api/collect/submit":
                // Only open_* actions that carry a data_id count as reads. count must be all
                // digits, otherwise one read is added: count "3" adds 3, while "x" adds 1.
                if (r.p("action").startsWith("open_") && !r.p("data_id").isEmpty()) {
                    w.reads.merge(r.p("data_id"), r.p("count").matches("\\d+") ? Integer.parseInt(r.p("count")) : 1, Integer::sum);
                }
                return ok(null);

            // ------------------------------------------------------------ account
            case "guest/send_valification_code": {
                // Prefers mobile whenever that key is present, even if it is empty, and falls back
                // to phone otherwise.
                String mobile = r.params.containsKey("mobile") ? r.p("mobile") : r.p("phone");
                // Accepts only eleven digits that begin with 1.
                if (!mobile.matches("1\\d{10}")) return err("mobile_error", "手机号码格式不正确");
                // The code is zero-padded to six digits, so a draw of 4217 becomes 004217. A new
                // code replaces any earlier one stored for that number.
                String code = String.format("%06d", random.nextInt(1000000));
                w.codes.put(mobile, code);
                // Nothing is actually sent: the code only appears on standard output.
                System.out.println("[news-server] SMS to " + mobile + ": 验证码 " + code);
                return ok(JSON.parseObject("{\"code\":\"success\",\"msg\":\"验证码已发送\"}")); // BindPhoneActivity reads code and msg from the data
            }
            case "guest/check_valification_code":
                // This check does not consume the code, so the same code can still be used by
                // register afterwards.
                return codeOk(r.p("mobile"), r.p("valification_code")) ? ok(null) : err("code_error", "验证码错误");
            case "guest/check_usercode_register":
                return w.users.containsKey(r.p("mobile")) ? err("user_exist", "该手机号已注册") : ok(null);
            case "guest/register": {
                // Registration takes the phone number in the code parameter, as login and
                // reset_psw do.
                String mobile = r.p("code");
                // The checks run in this order, so a wrong code is reported before a taken number
                // or a short password.
                if (!codeOk(mobile, r.p("valification_code"))) return err("code_error", "验证码错误");
                if (w.users.containsKey(mobile)) return err("user_exist", "该手机号已注册");
                if (r.p("password").length() < 6) return err("password_error", "密码至少6位");
                JSONObject account = new JSONObject(true);
                account.put("id", w.newId());
                account.put("mobile", mobile);
                account.put("password", r.p("password"));
                // The default name is 用户 followed by the last four digits. The substring is safe
                // for numbers whose code came from send_valification_code, which accepts only
                // eleven digits.
                account.put("name", "用户" + mobile.substring(mobile.length() - 4));
                w.users.put(mobile, account);
                // Removing the code makes it single-use for registration.
                w.codes.remove(mobile);
                // A new account is logged in at once, and the reply carries its token and
                // userinfo.
                return ok(login(account));
            }
            case "guest/login": {
                JSONObject account = w.users.get(r.p("code"));
                if (account == null) return err("user_not_exist", "该手机号未注册");
                if (!account.getString("password").equals(r.p("password"))) return err("password_error", "密码错误");
                return ok(login(account));
            }
            case "guest/third_login": {
                // bindType names the account field that holds the third-party id, such as
                // weixinId, and bindValue is that id.
                String type = r.p("bindType"), value = r.p("bindValue");
                if (type.isEmpty() || value.isEmpty()) return err("param_error", "缺少第三方账号");
                // Linear search over all accounts; the first account whose field named by type
                // equals value is logged in.
                for (JSONObject account : w.users.values()) {
                    if (value.equals(account.getString(type))) return ok(login(account));
                }
                JSONObject account = new JSONObject(true);
                account.put("id", w.newId());
                account.put("mobile", type + ":" + value); // no phone yet; keyed apart from phones
                // A random password that is not returned to the client.
                account.put("password", UUID.randomUUID().toString());
                account.put("name", r.p("nick").isEmpty() ? "用户" : r.p("nick"));
                if (!r.p("img").isEmpty()) account.put("imgUrl", r.p("img"));
                account.put(type, value);
                // The account is keyed by this pseudo-mobile, for example weixinId:abc. userinfo
                // blanks any mobile that contains a colon.
                w.users.put(account.getString("mobile"), account);
                return ok(login(account));
            }
            case "guest/reset_psw": {
                JSONObject account = w.users.get(r.p("code"));
                if (account == null) return err("user_not_exist", "该手机号未注册");
                // The account must exist before the code is checked, so an unknown number gets
                // user_not_exist even when the code is also wrong.
                if (!codeOk(r.p("code"), r.p("valification_code"))) return err("code_error", "验证码错误");
                if (r.p("password").length() < 6) return err("password_error", "密码至少6位");
                account.put("password", r.p("password"));
                w.codes.remove(r.p("code"));
                return ok(null);
            }
            case "guest/logout":
                if (u == null) return NO_LOGIN;
                // Only the token sent with this request is removed. Other tokens issued to the
                // same account stay valid.
                w.tokens.remove(r.p("token"));
                return ok(null);
            default:
                break;
        }
        // Login gate. It covers user/ paths, except feedback and except any path ending in
        // good_story (which includes cancel_good_story) when no token is sent. It also covers
        // every subject/, bl/ and app/ path, plus three web/guest writes. A non-empty but unknown
        // token still fails here: user/good_story with a stale token returns NO_LOGIN rather than
        // counting a guest like.
        if ((p.startsWith("user/") && !p.equals("user/feedback") && !(p.endsWith("good_story") && r.p("token").isEmpty())) || p.startsWith("subject/") || p.startsWith("bl/") || p.startsWith("app/")
                || p.equals("web/guest/like") || p.equals("web/guest/cancelLike")
                || p.equals("web/guest/save_comment")) {
            if (u == null) return NO_LOGIN;
        }
        switch (p) {
            case "user/modify_info":
                // The nickname is trimmed before both the empty check and storage.
                if (r.p("user_nick").trim().isEmpty()) return err("param_error", "昵称不能为空");
                u.put("name", r.p("user_nick").trim());
                return ok(userinfo(u));
            case "user/modify_psw":
                if (!u.getString("password").equals(r.p("old_password"))) return err("password_error", "原密码错误");
                if (r.p("new_password").length() < 6) return err("password_error", "密码至少6位");
                u.put("password", r.p("new_password"));
                return ok(null);
            case "user/modify_mobile": {
                String newMobile = r.p("new_mobile");
                // The old password is checked only when it is sent. The code must belong to the
                // new number, and that number must not already be registered.
                if (!r.p("old_password").isEmpty() && !u.getString("password").equals(r.p("old_password"))) return err("password_error", "密码错误");
                if (!codeOk(newMobile, r.p("valification_code"))) return err("code_error", "验证码错误");
                if (w.users.containsKey(newMobile)) return err("user_exist", "该手机号已注册");
                // Re-keys the account. The old entry is removed before the new one is added, and
                // the same object stays in tokens, so existing logins keep working under the new
                // number.
                w.users.remove(u.getString("mobile"));
                u.put("mobile", newMobile);
                w.users.put(newMobile, u);
                w.codes.remove(newMobile);
                return ok(userinfo(u));
            }
            case "user/destroy":
                w.users.remove(u.getString("mobile"));
                // Tokens are matched by identity, since each token holds the account object
                // itself. This removes every login of the deleted account.
                w.tokens.values().removeIf(x -> x == u);
                return ok(null);
            case "user/feedback": {
                if (r.p("content").trim().isEmpty()) return err("param_error", "请填写反馈内容");
                JSONObject f = new JSONObject(true);
                // Every request parameter, including any token, is copied into the stored entry.
                // Guests can reach this case because the gate exempts feedback.
                f.putAll(r.params);
                f.put("createTime", World.now());
                w.feedback.add(f);
                return ok(null);
            }

            // ---------------------------------------------------------- likes, collections, votes
            case "user/good_story":
            case "web/guest/like":
                likes(storyId(r)).add(uid != null ? uid : "guest-" + UUID.randomUUID()); // a guest's like (no token) counts each time
                return ok(null);
            case "user/cancel_good_story":
            case "web/guest/cancelLike": {
                Set<String> liked = likes(storyId(r));
                if (uid == null) liked.stream().filter(x -> x.startsWith("guest-")).findFirst().ifPresent(liked::remove); // a guest's cancel takes back one guest like
                else liked.remove(uid);
                return ok(null);
            }
            case "user/collection_story":
                // Only existing items can be collected. Removing before adding moves a repeat to
                // the end of the insertion-ordered set, so it counts as the newest.
                if (!w.items.containsKey(r.p("story_id"))) return err("not_found", "稿件不存在");
                collected(uid).remove(r.p("story_id"));
                collected(uid).add(r.p("story_id"));
                return ok(null);
            case "user/cancel_collection_story":
                collected(uid).remove(r.p("story_id"));
                return ok(null);
            case "user/cancel_collection":
                // ids is comma-separated, so "12,15" removes both; ids that are not in the set are
                // ignored.
                collected(uid).removeAll(Arrays.asList(r.p("ids").split(",")));
                return ok(null);
            case "user/get_collection_list": {
                List<String> ids = new ArrayList<>(collected(uid));
                // Reversed so that the most recently collected item comes first.
                Collections.reverse(ids);
                JSONArray data = new JSONArray();
                for (String id : ids) {
                    JSONObject it = w.listItem(id);
                    // Items that are no longer in World are skipped but stay in the collection
                    // set, so totalResult counts only the items still listed.
                    if (it == null) continue;
                    it.put("collectionId", id);
                    data.add(it);
                }
                return ok(pageOf(data, r.p("page")));
            }
            case "user/save_vote": {
                String vote = r.p("vote_id");
                // votes maps a vote id to its option ids, and each option id to the set of users
                // who chose it.
                Map<String, Set<String>> v = w.votes.computeIfAbsent(vote, k -> new ConcurrentHashMap<>());
                // A user who has chosen any option of this vote is refused, so a ballot can be
                // neither changed nor added to.
                for (Set<String> s : v.values()) if (s.contains(uid)) return err("voted", "您已经投过票了");
                // One request may pick several options. Empty pieces from stray commas are
                // skipped, so "3,,5" records options 3 and 5.
                for (String item : r.p("item_id_str").split(",")) {
                    if (!item.isEmpty()) v.computeIfAbsent(item, k -> ConcurrentHashMap.newKeySet()).add(uid);
                }
                return ok(null);
            }
            case "user/comment_good":
                if (w.findComment(r.p("comment_id")) == null) return err("not_found", "评论不存在");
                // The per-comment set ignores duplicates, so the same user liking a comment twice
                // still counts once.
                w.commentLikes.computeIfAbsent(r.p("comment_id"), k -> ConcurrentHashMap.newKeySet()).add(uid);
                return ok(null);

            // ---------------------------------------------------------- comments
            case "user/save_story_comment":
                // Comments are filed under a key made of the target and its list, so story_id 42
                // gives story/42/new.
                return comment("story/" + r.p("story_id") + "/new", u, r, null);
            case "web/guest/save_comment":
                return comment("story/" + r.p("id") + "/new", u, r, null);
            case "user/save_video_comment":
                // A video comment that carries a zhibo_id goes to that live room's chat instead,
                // and the room is notified.
                if (!r.p("zhibo_id").isEmpty()) return comment("zhibo/" + r.p("zhibo_id") + "/chat", u, r, r.p("zhibo_id"));
                return comment("video/" + r.p("video_id") + "/new", u, r, null);
            case "user/save_zhibo_comment":
                return comment("zhibo/" + r.p("zhibo_id") + "/chat", u, r, r.p("zhibo_id"));
            case "user/save_bl_comment":
                return comment("bl/" + r.p("bl_id") + "/new", u, r, null);
            case "user/good_bl":
                // 爆料 likes share the likes map with stories, with the id prefixed by "bl" to keep
                // the two apart: bl_id 7 becomes bl7. get_bl_good_info reads the same key.
                likes("bl" + r.p("bl_id")).add(uid);
                return ok(null);
            case "bl/save_answer": {
                if (r.p("content").trim().isEmpty()) return err("param_error", "请填写内容");
                JSONObject bl = baoliao(r.p("bl_id"));
                if (bl == null) return err("not_found", "爆料不存在");
                JSONObject a = new JSONObject(true);
                a.put("id", w.newId());
                a.put("content", r.p("content"));
                a.put("createTime", World.now());
                a.put("creator", w.creator(u));
                // The answers list is created the first time it is needed, on the 爆料 object
                // itself, so query_bl_answer and the my-爆料 list both see it.
                if (!bl.containsKey("answers")) bl.put("answers", new JSONArray());
                bl.getJSONArray("answers").add(a);
                return ok(a);
            }
            case "bl/query_bl_answer": {
                JSONObject bl = baoliao(r.p("bl_id"));
                if (bl == null) return err("not_found", "爆料不存在");
                return ok(bl.containsKey("answers") ? bl.getJSONArray("answers") : new JSONArray());
            }

            // ---------------------------------------------------------- subscriptions
            case "subject/query_subscribe":
                return ok(new JSONArray(new ArrayList<Object>(subscribed(uid))));
            case "user/subscribe": // status "1" subscribes, "2" cancels; data "1" says it was done
                // Any status other than "1" cancels the subscription, not only "2".
                if ("1".equals(r.p("status"))) subscribed(uid).add(r.p("subject_code"));
                else subscribed(uid).remove(r.p("subject_code"));
                return ok("1");

            // ---------------------------------------------------------- 爆料 / 拍客
            case "bl/save_bl":
                return saveBaoliao(u, r);
            case "bl/query_my_bl_list": {
                JSONArray mine = new JSONArray();
                // Locks the list itself, as baoliao does, in addition to the World lock that call
                // already holds.
                synchronized (w.baoliao) {
                    // Walks backwards so the newest 爆料 come first, since saveBaoliao appends them
                    // at the end.
                    for (int i = w.baoliao.size() - 1; i >= 0; i--) {
                        if (uid.equals(w.baoliao.get(i).getJSONObject("creator").getString("id"))) mine.add(w.baoliao.get(i));
                    }
                }
                return ok(pageOf(mine, r.p("page")));
            }
            case "app/deletePaike": {
                // Falls back to sourceId when id is empty; saveBaoliao gives a 拍客 work the same
                // value for both.
                String id = r.p("id").isEmpty() ? r.p("sourceId") : r.p("id");
                JSONObject it = w.items.get(id);
                if (it == null || !"paike".equals(it.getString("subjectCode"))) return err("not_found", "作品不存在");
                // Only the uploader, matched by cameramanId, may delete a work.
                if (!uid.equals(it.getString("cameramanId"))) return err("access_denied", "只能删除自己的作品");
                w.items.remove(id);
                // The id is removed from the item list of every subject, not only 拍客.
                for (JSONObject s : w.subjects.values()) s.getJSONArray("items").remove(id);
                return ok(null);
            }
            case "app/like/paikeList": {
                List<String> liked = new ArrayList<>();
                for (JSONObject it : w.items.values()) {
                    // Keeps the ids of the 拍客 works this user has liked, matched through the like
                    // set keyed by each item's id.
                    if ("paike".equals(it.getString("subjectCode")) && likes(it.getString("id")).contains(uid)) liked.add(it.getString("id"));
                }
                JSONObject d = new JSONObject(true);
                // The reply nests the result as data.data, a comma-joined string such as "12,15",
                // or "" when there are none.
                d.put("data", String.join(",", liked));
                return ok(d);
            }
            default:
                break;
        }
        // reads open to guests (the token, when given, adds the user's own state)
        switch (p) {
            case "story/get_status": {
                String id = r.p("story_id");
                JSONObject d = new JSONObject(true);
                d.put("goodStatus", uid != null && likes(id).contains(uid) ? "1" : "0");
                d.put("collectionStatus", uid != null && collected(uid).contains(id) ? "1" : "0");
                JSONObject o = ok(d);
                // The two status fields are placed both inside data and at the top level of the
                // envelope. A guest gets "0" for both.
                o.putAll(d);
                return o;
            }
            case "comment/get_good_info": {
                JSONObject d = new JSONObject(true);
                // comment_id may list several ids, and each gets its own entry. "5,9" gives
                // {"5":{goodCount,goodStatus},"9":{...}}, with the counts given as strings.
                for (String id : r.p("comment_id").split(",")) {
                    if (id.isEmpty()) continue;
                    Set<String> g = w.commentLikes.getOrDefault(id, Collections.emptySet());
                    JSONObject e = new JSONObject(true);
                    e.put("goodCount", String.valueOf(g.size()));
                    e.put("goodStatus", uid != null && g.contains(uid) ? "1" : "0");
                    d.put(id, e);
                }
                return ok(d);
            }
            case "get_bl_good_info": {
                // likes creates an empty set for an id it has not seen, so even this read leaves
                // an entry behind in World.
                Set<String> g = likes("bl" + r.p("bl_id"));
                JSONObject e = new JSONObject(true);
                e.put("goodCount", String.valueOf(g.size()));
                e.put("goodStatus", uid != null && g.contains(uid) ? "1" : "0");
                JSONObject d = new JSONObject(true);
                d.put(r.p("bl_id"), e);
                return ok(d);
            }
            case "zb/get_zb_status": {
                JSONObject d = new JSONObject(true);
                for (String id : r.p("idstr").split(",")) {
                    // Ids with no known status are left out of the reply rather than reported as
                    // unknown.
                    if (!w.liveStatus.containsKey(id)) continue;
                    JSONObject e = new JSONObject(true);
                    e.put("status", w.liveStatus.get(id));
                    d.put(id, e);
                }
                return ok(d);
            }
            case "vote/get_status": {
                String vote = r.p("vote_id");
                // An unknown vote gives empty items and a voteStatus of "0". Each count is the
                // number of voters for that option.
                Map<String, Set<String>> v = w.votes.getOrDefault(vote, Collections.emptyMap());
                JSONObject d = new JSONObject(true);
                String voted = "0";
                JSONObject counts = new JSONObject(true);
                for (Map.Entry<String, Set<String>> e : v.entrySet()) {
                    counts.put(e.getKey(), e.getValue().size());
                    if (uid != null && e.getValue().contains(uid)) voted = "1";
                }
                d.put("voteStatus", voted);
                d.put("items", counts);
                return ok(d);
            }
            default:
                // An unmatched path returns null, and call turns that into a null reply.
                return null;
        }
    }

    private JSONObject baoliao(String id) {
        synchronized (w.baoliao) {
            // Linear search by id under the list lock; returns null when no 爆料 has that id.
            for (JSONObject b : w.baoliao) if (b.getString("id").equals(id)) return b;
        }
        return null;
    }

    private boolean codeOk(String mobile, String code) {
        // An empty code is rejected before any lookup, so a missing parameter can never match. The
        // stored code is not removed here.
        return !code.isEmpty() && code.equals(w.codes.get(mobile));
    }

    private JSONObject login(JSONObject account) {
        // Each login issues a new 32-character hex token (a random UUID with its dashes removed)
        // and keeps any earlier ones.
        String token = UUID.randomUUID().toString().replace("-", "");
        w.tokens.put(token, account);
        JSONObject d = new JSONObject(true);
        d.put("token", token);
        d.put("userinfo", userinfo(account));
        return d;
    }

    private JSONObject userinfo(JSONObject account) {
        JSONObject i = new JSONObject(true);
        // Accounts keyed by type:value report an empty code, phone and mobile.
        String mobile = account.getString("mobile").contains(":") ? "" : account.getString("mobile");
        // The id is stored as the string from newId and sent here as a number, so "1024" becomes
        // 1024.
        i.put("id", account.getLongValue("id"));
        i.put("userId", account.getLongValue("id"));
        i.put("code", mobile);
        i.put("name", account.getString("name"));
        i.put("phone", mobile);
        i.put("mobile", mobile);
        i.put("imgUrl", w.creator(account).getString("imgUrl"));
        i.put("type", 1);
        i.put("status", 1);
        // Each bound id is reported under a short key: qqId becomes qq, weixinId weixin and
        // weiboId weibo.
        for (String k : new String[]{"qqId", "weixinId", "weiboId"}) if (account.containsKey(k)) i.put(k.replace("Id", ""), account.getString(k));
        return i;
    }

    private String storyId(NewsServer.Req r) {
        // story_id wins whenever it is present, even if empty; otherwise id is used.
        return r.params.containsKey("story_id") ? r.p("story_id") : r.p("id");
    }

    private Set<String> likes(String id) {
        // Creates the set on first use. Because it is a set, one user counts as one like however
        // often they like.
        return w.likes.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
    }

    private Set<String> collected(String uid) {
        // Insertion-ordered sets keep the order of collecting, which get_collection_list then
        // reverses.
        return w.collections.computeIfAbsent(uid, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private Set<String> subscribed(String uid) {
        return w.subscriptions.computeIfAbsent(uid, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    private static JSONObject pageOf(JSONArray all, String pageParam) {
        int size = 10;
        // Pages hold 10 items. A page that is not all digits becomes 1, and so does 0.
        int page = pageParam.matches("\\d+") ? Math.max(1, Integer.parseInt(pageParam)) : 1;
        int start = (page - 1) * size;
        JSONObject o = new JSONObject(true);
        o.put("pageSize", size);
        o.put("currentPage", page);
        o.put("totalResult", all.size());
        o.put("totalPage", (all.size() + size - 1) / size);
        o.put("start", start);
        // Both ends are clamped to the size. With 23 items, page 3 gives start 20, totalPage 3 and
        // items 20 to 22; page 5 gives start 40 and empty data.
        o.put("data", new JSONArray(all.subList(Math.min(start, all.size()), Math.min(start + size, all.size()))));
        return o;
    }

    /** A comment (content, optional reply comment_id, optional file JSON of images); live rooms hear of it. */
    private Object comment(String key, JSONObject u, NewsServer.Req r, String liveId) {
        String content = r.p("content").trim();
        // A comment may be images only: empty text is allowed when file is given.
        if (content.isEmpty() && r.p("file").isEmpty()) return err("param_error", "评论内容不能为空");
        // A comment_id that is empty or "0" marks a top-level comment. Otherwise the reply target
        // is whatever findComment returns.
        JSONObject reply = r.p("comment_id").isEmpty() || "0".equals(r.p("comment_id")) ? null : w.findComment(r.p("comment_id"));
        JSONArray attach = new JSONArray();
        if (r.p("file").startsWith("[")) { // [{url}] or, from the live rooms, [{ori_name, suffix, base64}]
            for (Object o : JSON.parseArray(r.p("file"))) {
                // Entries that are not objects are skipped.
                if (!(o instanceof JSONObject)) continue;
                JSONObject f = (JSONObject) o;
                String url = f.getString("url");
                // Inline images are decoded with the MIME decoder and stored under a fresh upload
                // path, with the suffix defaulting to png: suffix jpg gives upload/<newId>.jpg.
                if (url == null && f.containsKey("base64")) {
                    url = "upload/" + w.newId() + "." + (f.containsKey("suffix") ? f.getString("suffix") : "png");
                    w.uploads.put(url, Base64.getMimeDecoder().decode(f.getString("base64")));
                }
                if (url != null) attach.add(World.attachment(url, "image"));
            }
        }
        JSONObject c = w.addComment(key, u, content, reply, attach);
        // The comment is stored first, and only then pushed to LiveRooms on the chat channel.
        if (liveId != null) live.commented(liveId, "chat", c);
        return ok(c);
    }

    /** 爆料 (type 1 or none) is kept for "my 爆料"; 拍客 (type 2) becomes a work in the 拍客 channel. */
    private Object saveBaoliao(JSONObject u, NewsServer.Req r) {
        if (r.p("content").trim().isEmpty()) return err("param_error", "请填写内容");
        String id = w.newId();
        JSONArray images = new JSONArray(), imageList = new JSONArray();
        String video = null;
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            String name = r.fileNames.get(f.getKey());
            // The extension is taken from the uploaded file's name, dot included, and defaults to
            // .jpg when the name has none. A field f holding clip.mp4 is stored as
            // upload/<id>_f.mp4.
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            String path = "upload/" + id + "_" + f.getKey() + ext;
            w.uploads.put(path, f.getValue());
            // Only these lowercase extensions mark a file as the video. Every file is kept in
            // uploads either way.
            if (ext.matches("\\.(mp4|3gp|mpeg|mpg|mov)")) {
                video = path;
            } else {
                images.add(path);
                JSONObject img = new JSONObject(true);
                img.put("url", path);
                img.put("title", "");
                img.put("description", r.p("content"));
                imageList.add(img);
            }
        }
        JSONObject cm = w.creator(u);
        // Type "2" makes a 拍客 work. Any other type, including none, is stored as a 爆料 below.
        if ("2".equals(r.p("type"))) {
            if (video != null && images.isEmpty()) images.add("upload/" + id + "_cover_320x180.png"); // the video's cover
            JSONObject it = new JSONObject(true);
            it.put("id", id);
            it.put("sourceId", id);
            // listType is 8 for a video work and 7 for an image-only work.
            it.put("listType", video != null ? "8" : "7");
            String title = r.p("content").trim();
            // The title is the trimmed content cut to 20 characters, so 25 characters of content
            // keep only the first 20.
            it.put("title", title.length() > 20 ? title.substring(0, 20) : title);
            it.put("shortTitle", it.getString("title"));
            it.put("description", r.p("content"));
            it.put("subjectCode", "paike");
            it.put("articleType", "paike");
            it.put("publishTime", World.now());
            it.put("source", "拍客");
            it.put("author", cm.getString("name"));
            if (!images.isEmpty()) it.put("image", images.get(0));
            it.put("images", images);
            it.put("imageCount", String.valueOf(images.size()));
            it.put("imageList", imageList);
            if (video != null) {
                it.put("videoType", "2");
                // The video URL is made absolute with w.base, while image paths stay relative.
                it.put("videoUrl", w.base + video);
            }
            JSONArray cameramans = new JSONArray();
            cameramans.add(cm);
            it.put("cameramans", cameramans);
            it.put("cameramanId", u.getString("id"));
            // The url points at the story/ or video/ index.json, depending on the kind of work.
            it.put("url", (video != null ? "video/" : "story/") + id + "/index.json");
            w.items.put(id, it);
            // The work is inserted first in the 拍客 channel. This requires World to hold a paike
            // subject; otherwise get returns null and the call throws.
            w.subjects.get("paike").getJSONArray("items").add(0, id);
            return ok(w.listItem(id));
        }
        JSONObject bl = new JSONObject(true);
        bl.put("id", id);
        bl.put("content", r.p("content"));
        bl.put("contact", r.p("contact"));
        bl.put("anonymous", r.p("anonymous"));
        bl.put("location_str", r.p("location_str"));
        // type defaults to "1" when it is not sent.
        bl.put("type", r.p("type").isEmpty() ? "1" : r.p("type"));
        bl.put("createTime", World.now());
        bl.put("creator", cm);
        JSONArray attach = new JSONArray();
        // Images and the video become attachList entries, with the video last.
        for (Object i : images) attach.add(World.attachment((String) i, "image"));
        if (video != null) attach.add(World.attachment(video, "video"));
        bl.put("attachList", attach);
        w.baoliao.add(bl);
        return ok(bl);
    }
}
