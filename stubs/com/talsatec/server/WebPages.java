// Stand-in for the app's server (which cannot be had): the web pages the app opens in its browser (ActivityBrowser)
// and that its share links point at. /page/{name} answers seed.json "webPages" {name: {title, body}}; /share/... the
// page a shared link opens, with the share text of ConfigApi's getShareMessage.
package com.talsatec.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;

class WebPages implements HttpHandler {

    private final ServerState state;

    WebPages(ServerState state) {
        this.state = state;
    }

    void addTo(HttpServer server) {
        server.createContext("/page/", this);
        server.createContext("/share/", this);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        JSONObject page;
        synchronized (state) {
            if (path.startsWith("share/")) {
                JSONObject message = state.seed.getJSONObject("shareMessages").getJSONObject("default");
                page = new JSONObject();
                page.put("title", message.getString("title"));
                page.put("body", "<p>" + message.getString("context") + "</p>");
            } else {
                page = state.seed.getJSONObject("webPages").getJSONObject(path.substring("page/".length()));
            }
        }
        int status = page == null ? 404 : 200;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + (page == null ? "页面不存在" : page.getString("title")) + "</title></head><body>"
                + (page == null ? "" : page.getString("body")) + "</body></html>";
        byte[] body = html.getBytes(MockServer.UTF8);
        exchange.getResponseHeaders().set("Content-Type", "text/html;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
