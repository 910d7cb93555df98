/*
 * Stands in for the app's news server: the live-room socket (socket.io namespace "/socket/connect/zb").
 * A netty-socketio server on a second loopback port does the socket.io work; the news server's own port
 * hands it every "/socket.io/" request (long-polling transport), so the app reaches it at staticUrl.
 * Rooms are live ids: "register"/"unregister" {"id"} join/leave; "comment" {commentType} is sent when a
 * comment is posted to the room, "zb" {status} (and "end" when it is "2") when its status changes.
 */
package com.raltetix.news.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LiveRooms {
    static final String NAMESPACE = "/socket/connect/zb";
    private SocketIOServer io;
    private SocketIONamespace rooms;
    private int port;


    /** Started on the first socket request, so that runs without live rooms need no netty. */
    private synchronized void start() throws IOException {
        if (io != null) return;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        c.setTransports(Transport.POLLING);
        c.setPingInterval(5000);   // the client pings this often, so a held poll ends before its 10 s read timeout
        io = new SocketIOServer(c);
        rooms = io.addNamespace(NAMESPACE);
        rooms.addEventListener("register", Object.class, (client, data, ack) -> {
            String id = id(data);
            if (id != null) client.joinRoom(id);
        });
        rooms.addEventListener("unregister", Object.class, (client, data, ack) -> {
            String id = id(data);
            if (id != null) client.leaveRoom(id);
        });
        io.start();
    }

    /** The app sends {"id":...} as a JSON string (or an object). */
    private static String id(Object data) {
        JSONObject o = data instanceof String ? JSON.parseObject((String) data) : (JSONObject) JSON.toJSON(data);
        return o == null ? null : o.getString("id");
    }

    void commented(String liveId, String commentType, JSONObject comment) {
        if (rooms == null) return;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentType", commentType);
        m.put("id", comment.getString("id"));
        m.put("content", comment.getString("content"));
        rooms.getRoomOperations(liveId).sendEvent("comment", m);
    }

    int listeners(String liveId) {
        return rooms == null ? 0 : rooms.getRoomOperations(liveId).getClients().size();
    }

    void statusChanged(String liveId, String status) {
        if (rooms == null) return;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        rooms.getRoomOperations(liveId).sendEvent("zb", m);
        if ("2".equals(status)) rooms.getRoomOperations(liveId).sendEvent("end", m);
    }

    /** Hands a "/socket.io/..." request to netty-socketio and its answer back. */
    void proxy(HttpExchange ex) throws IOException {
        start();
        String q = ex.getRequestURI().getRawQuery();
        URL u = new URL("http://127.0.0.1:" + port + ex.getRequestURI().getRawPath() + (q == null ? "" : "?" + q));
        HttpURLConnection c = (HttpURLConnection) u.openConnection();
        c.setRequestMethod(ex.getRequestMethod());
        c.setReadTimeout(60000);
        for (String h : new String[]{"Content-Type", "Cookie", "Origin"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null) c.setRequestProperty(h, v);
        }
        byte[] body = readAll(ex.getRequestBody());
        if (body.length > 0) {
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body);
            }
        }
        int status;
        try {
            status = c.getResponseCode();
        } catch (SocketTimeoutException gone) {
            return;                                  // a poll held past its client's leaving ends quietly
        }
        InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
        byte[] answer = in == null ? new byte[0] : readAll(in);
        for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
            if (h.getKey() == null) continue;
            String k = h.getKey();
            if (k.equalsIgnoreCase("Content-Type") || k.equalsIgnoreCase("Set-Cookie") || k.toLowerCase().startsWith("access-control-")) {
                for (String v : h.getValue()) ex.getResponseHeaders().add(k, v);
            }
        }
        ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
