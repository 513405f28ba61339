package apiserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static apiserver.Json.obj;

/**
 * Feeds and topics: home channels and feed, discover, the feed of followed topics, the topic
 * square, a topic's page, forum and contributor ranking, and following a topic or its pushes.
 * Feed entries are answers (with their question) and articles, newest first; anchors are ids.
 */
final class FeedHandlers {

    private FeedHandlers() {
    }

    static void register(ApiServer s, final Store store, final Views v) {
        // HomepageTagResult.data: the home channels — "推荐" (id 0), then my topics, or the default channels
        s.route("/wapi/ldapp/index/tag", r -> {
            List<Object> tags = new ArrayList<>();
            tags.add(obj("tag_id", "0", "tag_name", "推荐", "level", 0));
            List<String> mine = UserHandlers.byNewest(Store.targets(store.topicFollows, r.uid()));
            if (mine.isEmpty()) {
                for (Store.Topic t : store.topics.values()) {
                    if (t.home) {
                        mine.add(t.id);
                    }
                }
            }
            tags.addAll(v.topics(r, mine));
            return tags;
        });

        // HomeFeedData: one page of a channel ("0" = everything), newest first
        s.route("/wapi/ldapp/feedlist", r -> {
            String tagId = r.str("tagId", "0");
            List<Long> ids = "0".equals(tagId) ? content(store, topics -> true)
                    : content(store, topics -> store.inTopic(topics, tagId));
            Paging<Long> page = feedPage(r, ids, "home", 10);
            Map<String, Object> data = feedData(r, v, page);
            data.put("recList", recommendTopics(store, v, r, 5));
            if (!"0".equals(tagId)) {
                data.put("tagInfo", v.topic(r, store.topic(tagId)));
            }
            return data;
        });

        // DiscoverData: everything, newest first, with topics to discover and the areas on the first page
        // (the app's cards have four recommended slots and eight area slots)
        s.route("/wapi/ldapp/discover-feedlist", r -> {
            Paging<Long> page = feedPage(r, content(store, topics -> true), "discover", r.limit("limit", 10));
            Map<String, Object> data = feedData(r, v, page);
            if (r.str("locationAnchor", null) == null) {
                data.put("recList", recommendTopics(store, v, r, 4));
                List<Object> areas = new ArrayList<>();
                for (Store.Topic t : store.topics.values()) {
                    if (t.parent == null && areas.size() < 8) {
                        areas.add(v.topic(r, t));
                    }
                }
                data.put("topicCategoryList", areas);
            }
            return data;
        });

        // TopicFocusContentData: what is new in the topics I follow
        s.route("/wapi/ldapp/followed-feedlist", r -> {
            Store.User u = r.requireUser();
            Map<String, Long> mine = Store.targets(store.topicFollows, u.uid);
            List<Long> ids = content(store, topics -> {
                for (String id : mine.keySet()) {
                    if (store.inTopic(topics, id)) {
                        return true;
                    }
                }
                return false;
            });
            return feedData(r, v, feedPage(r, ids, "followed", r.limit("limit", 10)));
        });

        // TopicSquareData: the areas as tabs (topTagList) and the first page of the first area (firstTagList)
        s.route("/wapi/ldapp/topic-square", r -> {
            List<Object> areas = new ArrayList<>();
            String first = null;
            for (Store.Topic t : store.topics.values()) {
                if (t.parent == null) {
                    areas.add(v.topic(r, t));
                    first = first == null ? t.id : first;
                }
            }
            List<Object> firstTopics = first == null ? new ArrayList<>() : squarePage(store, v, r, first, 0, 10);
            return obj("topTagList", areas, "firstTagList", firstTopics);
        });

        // TopicSquareMoreResult.data: topics of an area from position start, most followed first
        s.route("/wapi/ldapp/topic-square/more", r -> {
            Store.Topic area = store.topic(r.required("tag_id"));
            return squarePage(store, v, r, area.id, Math.max(0, r.integer("start", 0)), r.limit("limit", 10));
        });

        // TopicDetailData: the topic, whether I may publish in it, and a page of its content
        s.route("/wapi/ldapp/topicpage-feedlist", r -> {
            Store.Topic t = store.topic(r.required("topicId"));
            List<Long> ids = content(store, topics -> store.inTopic(topics, t.id));
            Paging<Long> page = Paging.of(ids, id -> id, "tp" + t.id, r.str("locationAnchor", null), r.limit("limit", 10));
            return obj("topic", topicDetail(store, v, r, t),
                    "articlePublish", r.user == null ? 0 : 1,
                    "noPublishReason", r.user == null ? "请先登录" : "",
                    "anchor", page.anchor, "slipupAnchor", page.anchor, "slipdownAnchor", page.topAnchor,
                    "isFinal", page.isFinal ? 1 : 0, "topicInfoList", items(r, v, page.items));
        });

        // the topic's forum: its articles (posts), newest first
        s.route("/wapi/ldapp/topicpage-forum-feedlist", r -> {
            Store.Topic t = store.topic(r.required("topicId"));
            List<Long> ids = new ArrayList<>();
            for (Long id : content(store, topics -> store.inTopic(topics, t.id))) {
                if (store.articles.containsKey(id)) {
                    ids.add(id);
                }
            }
            Paging<Long> page = Paging.of(ids, id -> id, "tf" + t.id, r.str("locationAnchor", null), r.limit("limit", 10));
            return obj("anchor", page.anchor, "slipupAnchor", page.anchor, "slipdownAnchor", page.topAnchor,
                    "isFinal", page.isFinal ? 1 : 0, "topicInfoList", items(r, v, page.items));
        });

        // UserJoinTopicData: who contributed most to a topic (answers and articles, then praise received)
        s.route("/wapi/ldapp/topic/rank", r -> {
            Store.Topic t = store.topic(r.required("topicId"));
            List<String[]> ranking = ranking(store, t.id);
            List<String> uids = new ArrayList<>();
            for (String[] row : ranking) {
                uids.add(row[0]);
            }
            Paging<String> page = Paging.of(uids, uid -> uids.size() - uids.indexOf(uid), "rk" + t.id,
                    r.str("anchor", null), r.limit("limit", 20));
            List<Object> list = new ArrayList<>();
            for (String uid : page.items) {
                list.add(rankedUser(store, v, r, ranking, uid));
            }
            Object me = r.user == null ? null : rankedUser(store, v, r, ranking, r.user.uid);
            return obj("anchor", page.anchor, "isFinal", page.isFinal ? 1 : 0, "rankList", list, "curUserRank", me);
        });

        // CommonResponse: follow (tagStatus 1) or unfollow one topic (tagId) or several (tagIdsStr)
        s.route("/submit/ldapp/follow-tag", r -> {
            Store.User u = r.requireUser();
            List<String> ids = new ArrayList<>();
            if (r.str("tagId", null) != null) {
                ids.add(r.str("tagId"));
            }
            for (String id : r.str("tagIdsStr", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            if (ids.isEmpty()) {
                throw ApiError.bad("缺少参数 tagId");
            }
            boolean follow = "1".equals(r.str("tagStatus"));
            for (String id : ids) {
                store.topic(id);
            }
            for (String id : ids) {
                if (follow) {
                    Store.follow(store.topicFollows, u.uid, id, store.nextId());
                } else {
                    // the push choice stays: the app keeps it across an unfollow and, following
                    // again, asks for push only when its own flag says it is off
                    Store.unfollow(store.topicFollows, u.uid, id);
                }
            }
            return String.valueOf(Store.targets(store.topicFollows, u.uid).size());
        });

        // push the topic's news to me (type 1) or stop (-1); only for topics I follow
        s.route("/submit/ldapp/topic/push", r -> {
            Store.User u = r.requireUser();
            Store.Topic t = store.topic(r.required("topicId"));
            if ("1".equals(r.str("type"))) {
                if (!Store.follows(store.topicFollows, u.uid, t.id)) {
                    throw ApiError.bad("请先关注该话题");
                }
                pushed(store, u.uid).add(t.id);
            } else {
                pushed(store, u.uid).remove(t.id);
            }
            return String.valueOf(pushed(store, u.uid).contains(t.id) ? 1 : 0);
        });
    }

    private static Set<String> pushed(Store store, String uid) {
        return store.topicPush.computeIfAbsent(uid, k -> new HashSet<>());
    }

    /** Ids of the live answers and articles whose topics pass the filter, newest first. */
    static List<Long> content(Store store, Predicate<List<String>> topicFilter) {
        List<Long> ids = new ArrayList<>();
        for (Store.Answer a : store.answers.values()) {
            Store.Question q = store.questions.get(a.question);
            if (!a.deleted && q != null && !q.deleted && topicFilter.test(q.topics)) {
                ids.add(a.id);
            }
        }
        for (Store.Article a : store.articles.values()) {
            if (!a.deleted && topicFilter.test(a.topics)) {
                ids.add(a.id);
            }
        }
        ids.sort(Comparator.reverseOrder());
        return ids;
    }

    /** Content of a topic newer than the given id (what appeared since I followed it). */
    static List<Long> topicContent(Store store, String topicId, long after) {
        List<Long> ids = new ArrayList<>();
        for (Long id : content(store, topics -> store.inTopic(topics, topicId))) {
            if (id > after) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** slipDirection 1 with an anchor: the newer items above it; otherwise the page after the anchor. */
    private static Paging<Long> feedPage(Request r, List<Long> ids, String prefix, int limit) {
        String anchor = r.str("locationAnchor", null);
        if ("1".equals(r.str("slipDirection")) && anchor != null) {
            return Paging.newer(ids, id -> id, prefix, anchor, limit);
        }
        return Paging.of(ids, id -> id, prefix, anchor, limit);
    }

    private static Map<String, Object> feedData(Request r, Views v, Paging<Long> page) {
        return obj("dataList", items(r, v, page.items), "slipupAnchor", page.anchor,
                "slipdownAnchor", page.topAnchor, "isFinal", page.isFinal ? 1 : 0);
    }

    static List<Object> items(Request r, Views v, List<Long> ids) {
        List<Object> list = new ArrayList<>();
        for (Long id : ids) {
            list.add(v.feedItem(r, id));
        }
        return list;
    }

    /** Topics (not areas) the user does not follow yet, most followed first. */
    private static List<Object> recommendTopics(Store store, Views v, Request r, int count) {
        List<Store.Topic> list = new ArrayList<>();
        for (Store.Topic t : store.topics.values()) {
            if (t.parent != null && !Store.follows(store.topicFollows, r.uid(), t.id)) {
                list.add(t);
            }
        }
        list.sort(Comparator.comparingInt((Store.Topic t) -> Store.countHolders(store.topicFollows, t.id)).reversed());
        List<Object> out = new ArrayList<>();
        for (Store.Topic t : list.subList(0, Math.min(count, list.size()))) {
            out.add(v.topic(r, t));
        }
        return out;
    }

    static List<Object> squarePage(Store store, Views v, Request r, String areaId, int start, int limit) {
        List<Store.Topic> children = v.childrenOf(areaId);
        children.sort(Comparator.comparingInt((Store.Topic t) -> Store.countHolders(store.topicFollows, t.id)).reversed());
        List<Object> out = new ArrayList<>();
        for (int i = start; i < Math.min(children.size(), start + limit); i++) {
            out.add(v.topic(r, children.get(i)));
        }
        return out;
    }

    /** Topic with its top contributors (userList) and itself as the tag to publish under (interestList). */
    private static Map<String, Object> topicDetail(Store store, Views v, Request r, Store.Topic t) {
        Map<String, Object> topic = v.topic(r, t);
        List<String> uids = new ArrayList<>();
        for (String[] row : ranking(store, t.id)) {
            if (uids.size() < 5) {
                uids.add(row[0]);
            }
        }
        topic.put("userList", v.users(r, uids));
        List<Object> tags = new ArrayList<>();
        tags.add(v.topic(r, t));
        topic.put("interestList", tags);
        return topic;
    }

    /** [uid, contributions, praise] for everyone who answered or wrote in the topic, best first. */
    static List<String[]> ranking(Store store, String topicId) {
        Map<String, int[]> scores = new LinkedHashMap<>();
        for (Long id : content(store, topics -> store.inTopic(topics, topicId))) {
            boolean isAnswer = store.answers.containsKey(id);
            String author = isAnswer ? store.answers.get(id).author : store.articles.get(id).author;
            int[] score = scores.computeIfAbsent(author, k -> new int[2]);
            score[0]++;
            score[1] += store.praiseCount(isAnswer ? "answer" : "article", id);
        }
        List<String[]> rows = new ArrayList<>();
        for (Map.Entry<String, int[]> e : scores.entrySet()) {
            rows.add(new String[]{e.getKey(), String.valueOf(e.getValue()[0]), String.valueOf(e.getValue()[1])});
        }
        rows.sort((a, b) -> Integer.parseInt(b[1]) != Integer.parseInt(a[1]) ? Integer.parseInt(b[1]) - Integer.parseInt(a[1])
                : Integer.parseInt(b[2]) - Integer.parseInt(a[2]));
        return rows;
    }

    /** NewUser with signinRank = place in the ranking (-1 when not ranked) and recvPraiseNum = praise in the topic. */
    private static Map<String, Object> rankedUser(Store store, Views v, Request r, List<String[]> ranking, String uid) {
        Store.User u = store.users.get(uid);
        if (u == null) {
            return null;
        }
        Map<String, Object> o = v.user(r, u);
        o.put("signinRank", -1);
        o.put("recvPraiseNum", 0);
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i)[0].equals(uid)) {
                o.put("signinRank", i + 1);
                o.put("signinNum", Integer.parseInt(ranking.get(i)[1]));
                o.put("recvPraiseNum", Integer.parseInt(ranking.get(i)[2]));
            }
        }
        return o;
    }
}
