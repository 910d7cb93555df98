/*
 * Stands in for the app's news server: the world of data (stubs/server/data/*.json), what the app has
 * posted (users, likes, comments, uploads ... kept in memory), and the static files computed from both:
 * config, subject index, channel bar, list scheme (index/page_info/pages/blocks/del lists), focus files,
 * details, counts, comment scheme, search services, and placeholder images and media.
 */
package com.raltetix.news.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class World {
    static final int PAGE = 10;   // items per list page (the app treats fewer as the last page)
    static final int BLOCK = 16;  // items per block file (the app's position formula uses 16)

    final String base;
    private final File dir;
    private String configText;
    private JSONObject subjectsData, zwhData, extras;
    private String appVersion = "1.0.0", appForce = "0";

    // the world: items by id, subjects by code (their "items" newest first)
    final Map<String, JSONObject> items = new LinkedHashMap<>();
    final Map<String, JSONObject> subjects = new LinkedHashMap<>();

    // what the app posted
    final Map<String, JSONObject> users = new ConcurrentHashMap<>();        // mobile -> user
    final Map<String, JSONObject> tokens = new ConcurrentHashMap<>();       // token -> user
    final Map<String, String> codes = new ConcurrentHashMap<>();            // mobile -> verification code
    final Map<String, Set<String>> likes = new ConcurrentHashMap<>();       // story id -> user ids
    final Map<String, Set<String>> collections = new ConcurrentHashMap<>(); // user id -> story ids, oldest first
    final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>(); // user id -> subject codes
    final Map<String, List<JSONObject>> comments = new ConcurrentHashMap<>(); // "story/101/new" -> oldest first
    final Map<String, Set<String>> commentLikes = new ConcurrentHashMap<>(); // comment id -> user ids
    final Map<String, Map<String, Set<String>>> votes = new ConcurrentHashMap<>(); // vote id -> item id -> users
    final Map<String, Integer> reads = new ConcurrentHashMap<>();           // story id -> opens
    final Map<String, String> liveStatus = new ConcurrentHashMap<>();       // live id -> "1"/"2"
    final List<JSONObject> baoliao = Collections.synchronizedList(new ArrayList<>());
    final List<JSONObject> feedback = Collections.synchronizedList(new ArrayList<>());
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();          // "upload/N.jpg" -> bytes
    private final Map<String, Search> searches = new ConcurrentHashMap<>();
    private int nextId = 1000;

    World(String base) {
        this.base = base;
        this.dir = dataDir();
        reset();
    }

    private static File dataDir() {
        for (String root : new String[]{System.getProperty("news.server.data"), System.getProperty("basedir"), System.getProperty("user.dir")}) {
            if (root == null) continue;
            File f = new File(root);
            if (new File(f, "config.json").isFile()) return f;
            if (new File(f, "stubs/server/data/config.json").isFile()) return new File(f, "stubs/server/data");
        }
        throw new IllegalStateException("stubs/server/data not found (set -Dnews.server.data=DIR)");
    }

    private String text(String name) {
        try {
            return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8).replace("{base}", base);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** (Re)loads the data files and forgets everything posted. */
    synchronized void reset() {
        configText = text("config.json");
        subjectsData = JSON.parseObject(text("subjects.json"));
        zwhData = JSON.parseObject(text("zwh.json"));
        extras = JSON.parseObject(text("extras.json"));
        items.clear();
        for (Object o : JSON.parseObject(text("items.json")).getJSONArray("items")) {
            JSONObject it = (JSONObject) o;
            if (!it.containsKey("images")) { // list rows read images (and the 拍客 rows take an empty one for no cover)
                JSONArray images = new JSONArray();
                if (it.containsKey("image")) images.add(it.getString("image"));
                it.put("images", images);
            }
            if (!it.containsKey("url")) {
                it.put("url", ("8".equals(it.getString("listType")) ? "video/" : "story/") + it.getString("id") + "/index.json");
            }
            items.put(it.getString("id"), it);
        }
        subjects.clear();
        for (Object o : zwhData.getJSONArray("accounts")) { // each account's own subject, under its code
            JSONObject a = (JSONObject) o;
            subjectsData.getJSONArray("subjects").add(new JSONObject(true).fluentPut("code", a.get("code")).fluentPut("name", a.get("name")).fluentPut("items", a.get("items")));
        }
        for (Object o : subjectsData.getJSONArray("subjects")) {
            JSONObject s = (JSONObject) o;
            String code = s.getString("code");
            if (!s.containsKey("jsonUrl")) s.put("jsonUrl", "subjects/" + code + "/list/index.json");
            s.put("focusUrl", "subjects/" + code + "/focus.json");
            if (!s.containsKey("items")) s.put("items", new JSONArray());
            subjects.put(code, s);
        }
        users.clear(); tokens.clear(); codes.clear(); likes.clear(); collections.clear(); subscriptions.clear();
        comments.clear(); commentLikes.clear(); votes.clear(); reads.clear(); liveStatus.clear();
        baoliao.clear(); feedback.clear(); uploads.clear(); searches.clear();
        for (Object o : extras.getJSONArray("users")) {
            JSONObject u = (JSONObject) ((JSONObject) o).clone();
            users.put(u.getString("mobile"), u);
            nextId = Math.max(nextId, u.getIntValue("id") + 1);
        }
        for (JSONObject it : items.values()) {
            if (it.containsKey("status")) liveStatus.put(it.getString("id"), it.getString("status"));
        }
        JSONArray seed = extras.getJSONArray("comments");
        for (int i = 0; i < seed.size(); i++) {
            JSONObject c = seed.getJSONObject(i);
            String type = c.getString("type");
            String key = type.contains("/") ? type.substring(0, type.indexOf('/')) + "/" + c.getString("target") + type.substring(type.indexOf('/'))
                    : type + "/" + c.getString("target") + "/new";
            JSONObject user = userById(c.getString("user"));
            JSONObject reply = c.containsKey("reply") ? comments.get(key).get(c.getIntValue("reply") - 1) : null;
            JSONObject added = addComment(key, user, c.getString("content"), reply, null);
            for (int g = 0; g < c.getIntValue("good"); g++) {
                commentLikes.computeIfAbsent(added.getString("id"), k -> ConcurrentHashMap.newKeySet()).add("seed" + g);
            }
        }
        for (Object o : extras.getJSONArray("hostPosts")) {
            JSONObject p = (JSONObject) o;
            JSONObject host = new JSONObject();
            host.put("id", "0");
            host.put("name", "主持人");
            host.put("imgUrl", "pic/host_80x80.png");
            JSONArray attach = new JSONArray();
            if (p.containsKey("imageUrl")) attach.add(attachment(p.getString("imageUrl"), "3")); // the app's types: 3 image, 4 audio, 5 video
            if (p.containsKey("videoUrl")) {
                JSONObject video = attachment(p.getString("videoUrl"), "5");
                video.put("fullUrl", base + p.getString("videoUrl")); // a video plays from fullUrl, the server's full URL
                attach.add(video);
            }
            addComment("zhibo/" + p.getString("target") + "/admin", host, p.getString("textContent"), null, attach);
        }
    }

    synchronized void setAppUpdate(String version, boolean force) {
        appVersion = version;
        appForce = force ? version : "0";
    }

    void setLiveStatus(String id, String status) {
        liveStatus.put(id, status);
    }

    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    JSONObject userById(String id) {
        for (JSONObject u : users.values()) if (u.getString("id").equals(id)) return u;
        return null;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** The app's comment/count path of an id: 9 digits split 3/3/3, each % 255 ("123" -> "0/0/123"). */
    static String idPath(String id) {
        String s = String.format("%9s", id).replace(' ', '0');
        if (s.length() > 9) s = s.substring(s.length() - 9);
        return Integer.parseInt(s.substring(0, 3)) % 255 + "/" + Integer.parseInt(s.substring(3, 6)) % 255 + "/" + Integer.parseInt(s.substring(6)) % 255;
    }

    // --------------------------------------------------------------------------------- comments

    JSONObject creator(JSONObject user) {
        JSONObject c = new JSONObject(true);
        c.put("id", user.getString("id"));
        c.put("name", user.getString("name"));
        c.put("imgUrl", user.containsKey("imgUrl") ? user.getString("imgUrl") : "asset/user/" + idPath(user.getString("id")) + "/" + user.getString("id") + "/head_80x80.png");
        return c;
    }

    static JSONObject attachment(String url, String type) {
        JSONObject a = new JSONObject(true);
        a.put("url", url);
        a.put("thumbnailUrl", url);
        a.put("previewUrl", url);
        a.put("width", 720);
        a.put("height", 400);
        a.put("type", type);
        return a;
    }

    /** key is "type/id/sub" (e.g. "story/101/new", "zhibo/110/chat"); reply is the comment answered. */
    synchronized JSONObject addComment(String key, JSONObject user, String content, JSONObject reply, JSONArray attach) {
        JSONObject c = new JSONObject(true);
        c.put("id", newId());
        c.put("type", key.substring(key.lastIndexOf('/') + 1));
        c.put("createTime", now());
        c.put("content", content);
        Matcher face = Pattern.compile("\\[face_value:([^\\]]*)\\]").matcher(content == null ? "" : content);
        c.put("facevalue", face.find() ? 1 : 0);
        c.put("creator", user.containsKey("mobile") ? creator(user) : user);
        if (reply != null) {
            JSONObject rel = new JSONObject(true);
            rel.put("id", reply.getString("id"));
            rel.put("content", reply.getString("content"));
            rel.put("createTime", reply.getString("createTime"));
            rel.put("creator", reply.get("creator"));
            rel.put("attachList", reply.get("attachList"));
            c.put("relJson", rel);
        } else if (key.startsWith("zhibo/")) {
            c.put("relJson", new JSONObject()); // the live rooms read relJson.getCreator() on every comment
        }
        c.put("attachList", attach == null ? new JSONArray() : attach);
        comments.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>())).add(c);
        return c;
    }

    JSONObject findComment(String id) {
        for (List<JSONObject> l : comments.values()) {
            synchronized (l) {
                for (JSONObject c : l) if (c.getString("id").equals(id)) return c;
            }
        }
        return null;
    }

    private JSONObject withGood(JSONObject c) {
        JSONObject o = (JSONObject) c.clone();
        Set<String> g = commentLikes.get(c.getString("id"));
        o.put("goodCount", String.valueOf(g == null ? 0 : g.size()));
        return o;
    }

    private List<JSONObject> commentList(String key) {
        List<JSONObject> l = comments.get(key);
        if (l == null) return new ArrayList<>();
        synchronized (l) {
            return new ArrayList<>(l);
        }
    }

    /**
     * comment/TYPE/P/P/P/ID/SUB/FILE: SUB "new"/"admin"/"chat" keep the newest comments (1..10) in index.json
     * and the older ones in full fixed pages of 10 (000000001.json oldest); "hot" the most liked; "barrage" all, newest first (barrage()).
     */
    private Object commentFile(String[] seg) {
        if (seg.length != 8) return null;
        String type = seg[1], id = seg[5], sub = seg[6], file = seg[7];
        String key = type + "/" + id + "/" + ("hot".equals(sub) ? "new" : sub);
        List<JSONObject> all = commentList(key);
        int n = all.size();
        int fixed = n == 0 ? 0 : (n - 1) / PAGE;
        if ("hot".equals(sub)) {
            List<JSONObject> hot = new ArrayList<>();
            for (JSONObject c : all) if (!"0".equals(withGood(c).getString("goodCount"))) hot.add(withGood(c));
            hot.sort((a, b) -> Integer.parseInt(b.getString("goodCount")) - Integer.parseInt(a.getString("goodCount")));
            return page(hot.subList(0, Math.min(PAGE, hot.size())));
        }
        switch (file) {
            case "index.json":
                if ("barrage".equals(sub)) return page(barrage(all));
                List<JSONObject> newest = good(all.subList(fixed * PAGE, n));
                Collections.reverse(newest);
                return page(newest);
            case "page_info.json":
                JSONObject info = new JSONObject(true);
                info.put("last_position", fixed * PAGE + 1);
                info.put("temp_page_count", n == 0 ? 0 : 1);
                info.put("total_count", n);
                info.put("paged_count", fixed * PAGE);
                info.put("temp_count", n - fixed * PAGE);
                info.put("fixed_page_count", fixed);
                info.put("top_count", 0);
                info.put("count_per_page", PAGE);
                return info;
            case "del_list.json":
                return delList(new ArrayList<>());
            default:
                if (!file.matches("\\d+\\.json")) return null;
                int k = Integer.parseInt(file.substring(0, file.length() - 5));
                if (k < 1 || k > fixed) return null;
                return page(good(all.subList((k - 1) * PAGE, k * PAGE)));
        }
    }

    /** Barrage entries as the live room reads them: id, n (name), i (head image), fv (face flag), c (content); newest first. */
    private static List<JSONObject> barrage(List<JSONObject> all) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : all) {
            JSONObject d = new JSONObject(true);
            d.put("id", c.getString("id"));
            d.put("n", c.getJSONObject("creator").getString("name"));
            d.put("i", c.getJSONObject("creator").getString("imgUrl"));
            d.put("fv", c.getString("facevalue"));
            d.put("c", c.getString("content"));
            out.add(0, d);
        }
        return out;
    }

    private List<JSONObject> good(List<JSONObject> l) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : l) out.add(withGood(c));
        return out;
    }

    int commentCount(String id) {
        int n = 0;
        for (Map.Entry<String, List<JSONObject>> e : comments.entrySet()) {
            String[] k = e.getKey().split("/");
            if (k[1].equals(id) && !k[2].equals("admin")) n += e.getValue().size();
        }
        return n;
    }

    // ----------------------------------------------------------------------------- list scheme

    /** An item as lists show it: no body, gallery images as plain URLs, live status current. */
    JSONObject listItem(String id) {
        JSONObject it = items.get(id);
        if (it == null) return null;
        JSONObject o = new JSONObject(true);
        for (Map.Entry<String, Object> e : it.entrySet()) {
            String k = e.getKey();
            if (k.equals("text") || k.equals("vote") || k.equals("recommend_flag")) continue;
            if (k.equals("imageList")) {
                JSONArray urls = new JSONArray();
                for (Object img : (JSONArray) e.getValue()) urls.add(((JSONObject) img).getString("url"));
                o.put(k, urls);
            } else {
                o.put(k, e.getValue());
            }
        }
        if (liveStatus.containsKey(id)) o.put("status", liveStatus.get(id));
        JSONObject s = subjects.get(it.getString("subjectCode"));
        if (s != null) o.put("subjectName", s.getString("name"));
        return o;
    }

    private JSONArray listItems(List<String> ids) {
        JSONArray a = new JSONArray();
        for (String id : ids) {
            JSONObject o = listItem(id);
            if (o != null) a.add(o);
        }
        return a;
    }

    private static JSONObject page(List<?> data) {
        JSONObject o = new JSONObject(true);
        o.put("page_data", data);
        return o;
    }

    /** del_list.json is a bare array of positions (the app wraps it as {timestemp, del_list} itself). */
    private static JSONArray delList(List<Integer> positions) {
        return new JSONArray(new ArrayList<Object>(positions));
    }

    private static List<String> strings(JSONArray a) {
        List<String> l = new ArrayList<>();
        if (a != null) for (Object o : a) l.add(String.valueOf(o));
        return l;
    }

    /**
     * A subject's items hold positions N (newest) .. 1. Full blocks of 16 hold positions 1..16k (oldest first
     * in each file); the newer ones are in the numbered pages of 10 (index.json = page 1, newest first). When
     * blocks follow, the last page is filled up to 10 with the next older items, so the app goes on to them.
     */
    private static final class Scheme {
        List<String> all;          // newest first
        Set<String> deleted;
        int blocks, temp, pages;
    }

    private Scheme scheme(JSONObject s) {
        Scheme sc = new Scheme();
        sc.all = strings(s.getJSONArray("items"));
        sc.deleted = new LinkedHashSet<>(strings(s.getJSONArray("deleted")));
        int n = sc.all.size();
        sc.blocks = n > PAGE ? Math.max(0, (n - PAGE - 1) / BLOCK) : 0;
        sc.temp = n - sc.blocks * BLOCK;
        sc.pages = Math.max(1, (sc.temp + PAGE - 1) / PAGE);
        return sc;
    }

    private List<String> pageIds(Scheme sc, int p) {
        int from = (p - 1) * PAGE;
        int to = sc.blocks > 0 && p == sc.pages ? from + PAGE : Math.min(sc.temp, from + PAGE);
        List<String> ids = new ArrayList<>();
        for (int i = from; i < Math.min(to, sc.all.size()); i++) {
            if (!sc.deleted.contains(sc.all.get(i))) ids.add(sc.all.get(i));
        }
        return ids;
    }

    private Object listFile(JSONObject s, String file) {
        Scheme sc = scheme(s);
        int n = sc.all.size();
        if (file.equals("page_info.json")) {
            JSONObject info = new JSONObject(true);
            info.put("last_position", sc.blocks * BLOCK + 1);
            info.put("temp_page_count", sc.pages);
            info.put("total_count", n - sc.deleted.size());
            info.put("paged_count", sc.blocks * BLOCK);
            info.put("temp_count", sc.temp);
            info.put("fixed_page_count", sc.blocks);
            info.put("top_count", 0);
            info.put("count_per_page", PAGE);
            return info;
        }
        if (file.equals("index.json") || file.equals(fileName(s.getString("jsonUrl")))) {
            return page(listItems(pageIds(sc, 1)));
        }
        if (!file.matches("\\d{8,9}\\.json")) return null;
        int k = Integer.parseInt(file.substring(0, file.length() - 5));
        if (file.length() == 13) { // 8 digits: page
            return k >= 1 && k <= sc.pages ? page(listItems(pageIds(sc, k))) : null;
        }
        if (k < 1 || k > sc.blocks) return null; // 9 digits: block k, positions (k-1)*16+1 .. k*16
        List<String> ids = new ArrayList<>();
        for (int pos = (k - 1) * BLOCK + 1; pos <= k * BLOCK; pos++) ids.add(sc.all.get(n - pos));
        return page(listItems(ids));
    }

    private Object delFile(JSONObject s, boolean byId) {
        Scheme sc = scheme(s);
        List<Integer> positions = new ArrayList<>();
        for (String id : sc.deleted) positions.add(byId ? Integer.parseInt(id) : sc.all.size() - sc.all.indexOf(id));
        return delList(positions);
    }

    private JSONObject focusFile(JSONObject s) {
        JSONObject o = new JSONObject(true);
        o.put("focusPic", listItems(strings(s.getJSONArray("focus"))));
        for (String k : new String[]{"notice", "express", "important"}) {
            if (s.containsKey(k)) o.put(k, listItems(strings(s.getJSONArray(k))));
        }
        return o;
    }

    static String dirName(String p) {
        int i = p.lastIndexOf('/');
        return i < 0 ? "" : p.substring(0, i);
    }

    static String fileName(String p) {
        return p.substring(p.lastIndexOf('/') + 1);
    }

    // --------------------------------------------------------------------------- bootstrap files

    String config() {
        return configText.replace("{appVersion}", appVersion).replace("{appForce}", appForce);
    }

    private JSONObject subjectIndex() {
        JSONObject index = new JSONObject(true);
        index.put("focusList", subjects.get("_home_").getString("focusUrl"));
        index.put("hotList", subjects.get("tou_tiao").getString("jsonUrl"));
        index.put("newList", subjects.get("yaowen").getString("jsonUrl"));
        index.put("subject_list", "home/subject_list.json");
        index.put("subject_story_list", "home/subject_story_list.json");
        index.put("search_params_app_shouye", "apps/q_articles/?recommend=1&rows=10&scroll=1");
        index.put("search_params_app_zwh", "apps/q_articles/?subjectType=zwh&rows=10&scroll=1");
        index.put("search_params_app_paike", "apps/q_articles/?subjectCode=paike&rows=10&scroll=1");
        index.put("search_params_yjpic_image", "apps/q_articles/?articleType=[\"t_image\",\"imagegroup\"]&rows=10&scroll=1");
        JSONArray list = new JSONArray();
        for (JSONObject s : subjects.values()) {
            JSONObject e = new JSONObject(true);
            e.put("code", s.getString("code"));
            e.put("name", s.getString("name"));
            e.put("jsonUrl", s.getString("jsonUrl"));
            e.put("focusUrl", s.getString("focusUrl"));
            e.put("hotUrl", s.getString("jsonUrl"));
            e.put("newJson", s.getString("jsonUrl"));
            e.put("newJson1", s.getString("jsonUrl"));
            e.put("subSubjectUrl", "");
            list.add(e);
        }
        JSONObject o = new JSONObject(true);
        o.put("index", index);
        o.put("list", list);
        return o;
    }

    private JSONObject subjectEntry(String code) {
        JSONObject s = subjects.get(code);
        JSONObject e = new JSONObject(true);
        e.put("code", code);
        e.put("name", s.getString("name"));
        e.put("mode", s.containsKey("mode") ? s.getString("mode") : "normal_list");
        e.put("icon", s.containsKey("icon") ? s.getString("icon") : "pic/" + code + "_80x80.png");
        e.put("count", String.valueOf(s.getJSONArray("items").size()));
        e.put("type", 0);
        e.put("description", s.getString("name"));
        return e;
    }

    private JSONObject subjectList(JSONArray codes) {
        JSONArray list = new JSONArray();
        for (Object c : codes) list.add(subjectEntry((String) c));
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        return o;
    }

    private JSONObject zwhIndex() {
        JSONArray list = new JSONArray();
        for (Object o : zwhData.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o, e = new JSONObject(true);
            for (String k : new String[]{"code", "name", "shortname", "icon", "description", "children"}) e.put(k, a.get(k));
            list.add(e);
        }
        JSONObject o = new JSONObject(true);
        o.put("list", list);
        return o;
    }

    private JSONObject zwhAccount(String code) {
        for (Object o : zwhData.getJSONArray("accounts")) {
            JSONObject a = (JSONObject) o;
            if (a.getString("code").equals(code)) {
                JSONObject e = (JSONObject) a.clone();
                e.remove("children");
                return e;
            }
        }
        return null;
    }

    private JSONObject topic(String id) {
        for (Object o : subjectsData.getJSONArray("topics")) {
            JSONObject t = (JSONObject) o;
            if (!t.getString("id").equals(id)) continue;
            JSONObject e = new JSONObject(true);
            for (String k : new String[]{"code", "name", "description", "htmlUrl", "head_bg"}) e.put(k, t.get(k));
            JSONArray children = new JSONArray();
            for (Object c : t.getJSONArray("children")) {
                JSONObject s = subjects.get((String) c), ch = new JSONObject(true);
                ch.put("code", c);
                ch.put("name", s.getString("name"));
                ch.put("jsonUrl", s.getString("jsonUrl"));
                children.add(ch);
            }
            e.put("children", children);
            return e;
        }
        return null;
    }

    /** Detail JSON of an item: everything it has, plus recommendations from its subject. */
    private JSONObject detail(String id) {
        JSONObject it = items.get(id);
        if (it == null) return null;
        JSONObject d = (JSONObject) it.clone();
        d.remove("recommend_flag");
        if (liveStatus.containsKey(id)) d.put("status", liveStatus.get(id));
        JSONObject s = subjects.get(it.getString("subjectCode"));
        if (s != null && !"8".equals(it.getString("listType"))) {
            List<String> others = new ArrayList<>(strings(s.getJSONArray("items")));
            others.remove(id);
            JSONObject rec = new JSONObject(true);
            rec.put("list", listItems(others.subList(0, Math.min(3, others.size()))));
            JSONArray rule = new JSONArray();
            rule.add(JSON.parseObject("{\"type\":\"subject\"}"));
            rec.put("rule", rule);
            d.put("recommend", rec);
        }
        return d;
    }

    private JSONObject counts(String id) {
        JSONObject o = new JSONObject(true);
        o.put("commentCount", commentCount(id));
        o.put("goodCount", likes.getOrDefault(id, Collections.emptySet()).size());
        int coll = 0;
        for (Set<String> c : collections.values()) if (c.contains(id)) coll++;
        o.put("collectionCount", coll);
        o.put("readCount", reads.getOrDefault(id, 0));
        return o;
    }

    // ---------------------------------------------------------------------------------- search

    private static final class Search {
        List<String> ids;
        int offset;
        JSONObject condition;
    }

    /** apps/app_search/ and apps/q_articles/: filter the items, newest first, `rows` per page, sid for the next. */
    JSONObject search(Map<String, String> q) {
        String sid = q.containsKey("sid") ? q.get("sid") : q.get("scroll");
        Search s = sid == null ? null : searches.get(sid);
        int rows = q.containsKey("rows") ? Integer.parseInt(q.get("rows")) : PAGE;
        if (s == null) {
            s = new Search();
            s.condition = new JSONObject(true);
            s.condition.putAll(q);
            s.condition.remove("sid");
            s.condition.remove("scroll");
            s.ids = new ArrayList<>();
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject it : items.values()) if (matches(it, q)) found.add(it);
            found.sort((a, b) -> b.getString("publishTime").compareTo(a.getString("publishTime")));
            for (JSONObject it : found) s.ids.add(it.getString("id"));
            sid = "s" + newId();
            searches.put(sid, s);
        }
        List<String> ids = s.ids.subList(Math.min(s.offset, s.ids.size()), Math.min(s.offset + rows, s.ids.size()));
        s.offset += rows;
        JSONObject result = new JSONObject(true);
        result.put("total_count", s.ids.size());
        result.put("page_data", listItems(ids));
        JSONObject data = new JSONObject(true);
        data.put("sid", sid);
        data.put("condition", s.condition);
        data.put("sort", JSON.parseObject("{\"publishTime\":\"desc\"}"));
        data.put("result", result);
        JSONObject o = new JSONObject(true);
        o.put("code", "success");
        o.put("data", data);
        return o;
    }

    private boolean matches(JSONObject it, Map<String, String> q) {
        for (Map.Entry<String, String> e : q.entrySet()) {
            String k = e.getKey(), v = e.getValue();
            switch (k) {
                case "text": {
                    String t = v.replace("\"", "").replace("(", "").replace(")", "");
                    boolean any = false;
                    for (String word : t.split("OR")) {
                        word = word.trim();
                        if (word.isEmpty()) continue;
                        String hay = it.getString("title") + " " + it.getString("description") + " " + it.getString("keyword");
                        if (hay.contains(word)) any = true;
                    }
                    if (!any) return false;
                    break;
                }
                case "subjectCode": case "subjectType": case "photographerId": case "cameramanId":
                    if (!v.equals(it.getString(k))) return false;
                    break;
                case "recommend":
                    if (!v.equals(it.getString("recommend_flag"))) return false;
                    break;
                case "id":
                    if (!Arrays.asList(v.split(",")).contains(it.getString("id"))) return false;
                    break;
                case "articleType": {
                    List<String> types = v.startsWith("[") ? strings(JSON.parseArray(v)) : Arrays.asList(v.split(","));
                    if (!types.contains(it.getString("articleType"))) return false;
                    break;
                }
                default:
                    break; // rows, scroll, sid
            }
        }
        for (JSONObject s : subjects.values()) {
            if (strings(s.getJSONArray("deleted")).contains(it.getString("id"))) return false;
        }
        return true;
    }

    // ----------------------------------------------------------------------------- static router

    NewsServer.Reply file(NewsServer.Req req) {
        String p = req.path;
        String[] seg = p.split("/");
        if (p.startsWith("apps/app_search") || p.startsWith("apps/q_articles")) return NewsServer.Reply.json(search(req.params));
        if (p.equals("config/index.json")) return NewsServer.Reply.file(config());
        if (p.startsWith("mobile/view/share_show")) return html(shareTitle(req.p("source_type"), req.p("source_id")));
        if (p.startsWith("upload/") && uploads.containsKey(p)) return NewsServer.Reply.bytes("image/jpeg", uploads.get(p));
        if (p.matches(".*\\.(png|jpg|jpeg|gif|webp)")) return NewsServer.Reply.bytes("image/png", png(p));
        if (p.startsWith("media/")) return media(p);
        if (p.startsWith("download/")) return NewsServer.Reply.bytes("application/vnd.android.package-archive", "PK\u0003\u0004 stand-in apk".getBytes(StandardCharsets.ISO_8859_1));
        if (p.startsWith("pages/")) return html(extras.getJSONObject("pages").getString(fileName(p).replace(".html", "")));
        Object o = staticJson(req.photoweb, p, seg);
        return o == null ? null : NewsServer.Reply.file(JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect));
    }

    private Object staticJson(boolean photoweb, String p, String[] seg) {
        if (photoweb) {
            if (p.equals("subject/index.json")) {
                return JSON.parseObject("{\"index\":{\"focusUrl\":\"subject/focus.json\",\"photographer_list\":\"subject/photographers.json\"}}");
            }
            if (p.equals("subject/focus.json")) return focusFile(subjects.get("imagetext"));
            if (p.equals("subject/photographers.json")) return page(extras.getJSONArray("photographers"));
        }
        switch (p) {
            case "subjects/index.json": return subjectIndex();
            case "asset/home/index2.json": return subjectList(subjectsData.getJSONArray("bar"));
            case "home/subject_list.json": return subjectList(subjectsData.getJSONArray("home"));
            case "recommend_subject/life/home.json": return subjectList(subjectsData.getJSONArray("lifeHome"));
            case "home/subject_story_list.json": {
                JSONObject o = new JSONObject(true);
                for (Object c : subjectsData.getJSONArray("home")) {
                    o.put((String) c, listItems(strings(subjects.get((String) c).getJSONArray("items"))));
                }
                return o;
            }
            case "zwh/index.json": return zwhIndex();
            case "zwh/class/index.json": {
                JSONObject o = new JSONObject(true);
                o.put("list", zwhData.getJSONArray("classes"));
                return o;
            }
            case "asset/face/index.json": return extras.getJSONObject("face");
            case "asset/hot/index.json": return extras.getJSONArray("hotWords");
            case "asset/service/index.json": return extras.getJSONArray("services");
            case "public_resource/source/icon/config.json": return extras.getJSONObject("sourceIcons");
            default: break;
        }
        if (seg.length == 3 && seg[0].equals("zwh") && seg[2].equals("index.json")) return zwhAccount(seg[1]);
        if (seg.length == 3 && seg[0].equals("topics")) return topic(seg[1]);
        if (seg.length == 3 && (seg[0].equals("story") || seg[0].equals("video")) && seg[2].equals("index.json")) return detail(seg[1]);
        if (seg.length == 7 && p.startsWith("articles/tj/")) return counts(seg[5]);
        if (seg[0].equals("comment")) return commentFile(seg);
        String dir = dirName(p), file = fileName(p);
        for (JSONObject s : subjects.values()) {
            String listDir = dirName(s.getString("jsonUrl"));
            if (p.equals(s.getString("focusUrl"))) return focusFile(s);
            if (dir.equals(listDir)) {
                Object o = listFile(s, file);
                if (o != null) return o;
            }
            if ((file.equals("del_list.json") || file.equals("del_id_list.json")) && (dir.equals(dirName(listDir)) || dir.equals(listDir))) {
                return delFile(s, file.equals("del_id_list.json"));
            }
        }
        return null;
    }

    private String shareTitle(String type, String id) {
        JSONObject it = items.get(id);
        return it != null ? it.getString("title") : "阳江日报";
    }

    private static NewsServer.Reply html(String title) {
        if (title == null) return null;
        String h = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>本页由新闻服务器的替身提供。</p></body></html>";
        return NewsServer.Reply.bytes("text/html;charset=utf-8", h.getBytes(StandardCharsets.UTF_8));
    }

    private static NewsServer.Reply media(String p) {
        if (p.endsWith(".m3u8")) {
            String m = "#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2,\n" + fileName(p).replace(".m3u8", "") + "-0.mp4\n";
            return NewsServer.Reply.bytes("application/vnd.apple.mpegurl", m.getBytes(StandardCharsets.UTF_8));
        }
        // an (empty) MP4 file type box: enough for a player stand-in, nothing to decode
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        return NewsServer.Reply.bytes("video/mp4", ftyp);
    }

    // --------------------------------------------------------------------------- placeholder PNG

    private static final int[] COLOURS = {0x2F7DE1, 0xE14B2F, 0x2FA14B, 0xE1A72F, 0x8A4FD0, 0x2FB7C4, 0x7A7A7A};
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();

    /** A solid PNG; size from "_WxH" (or "WxH") in the name, colour from the name. */
    byte[] png(String path) {
        Matcher m = Pattern.compile("(\\d{2,4})x(\\d{2,4})").matcher(fileName(path));
        int w = 200, h = 200;
        if (m.find()) {
            w = Integer.parseInt(m.group(1));
            h = Integer.parseInt(m.group(2));
        }
        CRC32 c = new CRC32();
        c.update(path.replaceAll("\\d+x\\d+", "").getBytes(StandardCharsets.UTF_8));
        int rgb = COLOURS[(int) (c.getValue() % COLOURS.length)];
        final int fw = w, fh = h;
        return pngs.computeIfAbsent(fw + "x" + fh + ":" + rgb, k -> solidPng(fw, fh, rgb));
    }

    static byte[] solidPng(int w, int h, int rgb) {
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0; y < h; y++) {
            int r = y * (w * 3 + 1);
            for (int x = 0; x < w; x++) {
                raw[r + 1 + x * 3] = (byte) (rgb >> 16);
                raw[r + 2 + x * 3] = (byte) (rgb >> 8);
                raw[r + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater d = new Deflater(9);
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w, (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 c = new CRC32();
        c.update(t);
        c.update(data);
        long v = c.getValue();
        out.write(new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v}, 0, 4);
    }
}
