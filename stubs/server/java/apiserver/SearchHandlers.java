package apiserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static apiserver.Json.obj;

/**
 * Search: content (answers with their question, unanswered questions, and articles) and topics
 * whose text holds every word of the query, newest content first.
 */
final class SearchHandlers {

    private SearchHandlers() {
    }

    static void register(ApiServer s, final Store store, final Views v) {
        // SearchResult.DataBean: {searchList, topicList (first page only), hasMore, anchor}
        s.route("/wapi/ldapp/search/info", r -> {
            String[] words = words(r);
            List<Long> hits = new ArrayList<>();
            for (Long id : FeedHandlers.content(store, topics -> true)) {
                if (store.answers.containsKey(id)) {
                    Store.Answer a = store.answers.get(id);
                    Store.Question q = store.questions.get(a.question);
                    if (matches(words, q.title, q.content, a.content)) {
                        hits.add(id);
                    }
                } else {
                    Store.Article a = store.articles.get(id);
                    if (matches(words, a.title, a.content)) {
                        hits.add(id);
                    }
                }
            }
            // A question nobody has answered yet is found by itself: an "answer" item without
            // answerInfo (the app shows the question's title and opens the question).
            for (Store.Question q : store.questions.values()) {
                if (!q.deleted && !answered(store, q.id) && matches(words, q.title, q.content)) {
                    hits.add(q.id);
                }
            }
            hits.sort(Comparator.reverseOrder());
            String anchor = r.str("anchor", null);
            Paging<Long> page = Paging.of(hits, id -> id, "s", anchor, r.limit("limit", 10));
            List<Object> searchList = new ArrayList<>();
            for (Long id : page.items) {
                Store.Question q = store.questions.get(id);
                searchList.add(q == null ? v.feedItem(r, id) : obj("type", "answer",
                        "questionInfo", v.question(r, q), "timestamp", Views.seconds(q.created)));
            }
            List<Object> topicList = anchor == null ? topics(store, v, r, words, 3) : new ArrayList<>();
            return obj("searchList", searchList, "topicList", topicList,
                    "hasMore", page.isFinal ? 0 : 1, "anchor", page.anchor);
        });

        // SearchResult.DataBean with topics only: {topicList, hasMore, anchor}
        s.route("/wapi/ldapp/search/topic", r -> {
            String[] words = words(r);
            List<Object> all = topics(store, v, r, words, Integer.MAX_VALUE);
            int from = (int) Paging.idIn(r.str("anchor", null));
            int limit = r.limit("limit", 10);
            int to = Math.min(all.size(), from + limit);
            return obj("topicList", from < to ? all.subList(from, to) : new ArrayList<>(),
                    "hasMore", to < all.size() ? 1 : 0, "anchor", "t_" + to);
        });
    }

    private static boolean answered(Store store, long questionId) {
        for (Store.Answer a : store.answers.values()) {
            if (a.question == questionId && !a.deleted) {
                return true;
            }
        }
        return false;
    }

    private static String[] words(Request r) throws ApiError {
        String query = r.str("query", "").trim();
        if (query.isEmpty()) {
            throw ApiError.bad("请输入搜索内容");
        }
        return query.toLowerCase(Locale.ROOT).split("\\s+");
    }

    private static boolean matches(String[] words, String... texts) {
        StringBuilder all = new StringBuilder();
        for (String text : texts) {
            if (text != null) {
                all.append(Views.plainText(text).toLowerCase(Locale.ROOT)).append('\n');
            }
        }
        for (String word : words) {
            if (all.indexOf(word) < 0) {
                return false;
            }
        }
        return true;
    }

    /** TopicListBean items {topicInfo} for topics whose name or description matches. */
    private static List<Object> topics(Store store, Views v, Request r, String[] words, int max) {
        List<Object> list = new ArrayList<>();
        for (Store.Topic t : store.topics.values()) {
            if (list.size() < max && matches(words, t.name, t.desc)) {
                list.add(obj("topicInfo", v.topic(r, t)));
            }
        }
        return list;
    }
}
