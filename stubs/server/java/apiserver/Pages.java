package apiserver;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Web pages the app opens in its web views: the share page of a question, answer, article or
 * topic (/share/{kind}/{id}, also the link of web articles) built from the store, and the static
 * pages of the seed's config (/pages/{name}: terms, privacy, picture search).
 */
final class Pages {

    private Pages() {
    }

    static byte[] html(Store store, String path) {
        String[] parts = path.split("/");
        String title = "页面不存在";
        String body = "";
        try {
            if (parts.length == 4 && "share".equals(parts[1])) {
                String kind = parts[2];
                String id = parts[3];
                if ("question".equals(kind)) {
                    Store.Question q = store.question(Long.parseLong(id));
                    title = q.title;
                    body = q.content == null ? "" : q.content;
                } else if ("answer".equals(kind)) {
                    Store.Answer a = store.answer(Long.parseLong(id));
                    title = store.questions.get(a.question).title;
                    body = a.content;
                } else if ("article".equals(kind)) {
                    Store.Article a = store.article(Long.parseLong(id));
                    title = a.title;
                    body = a.content;
                } else if ("topic".equals(kind)) {
                    Store.Topic t = store.topic(id);
                    title = t.name;
                    body = t.desc;
                }
            } else if (parts.length == 3 && "pages".equals(parts[1]) && store.config.pages.containsKey(parts[2])) {
                List<String> page = store.config.pages.get(parts[2]);
                title = page.get(0);
                body = page.size() > 1 ? page.get(1) : "";
            }
        } catch (ApiError | NumberFormatException e) {
            title = "内容不存在或已删除";
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1><div>" + body + "</div></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
