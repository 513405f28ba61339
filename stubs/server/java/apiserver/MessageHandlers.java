package apiserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static apiserver.Json.obj;

/**
 * The message centre: messages are made when others answer, comment, reply or praise (praise of
 * one item gathers into one message with everyone who praised it), official ones come from the
 * seed. Lists per tab (1 reminders, 2 praise, 3 official), unread counts, read and delete.
 */
final class MessageHandlers {

    static final int COMMENT = 1;
    static final int REPLY = 2;
    static final int PRAISE = 3;
    static final int ANSWER = 5;
    static final int FOLLOW = 4;

    private MessageHandlers() {
    }

    /** Records what user from did to owner's content as a message of the app's types. */
    static void notify(Store store, String owner, String from, int kind, long question, long answer, long article, long comment) {
        if (owner == null || owner.equals(from) || kind == FOLLOW) {
            return;
        }
        int type;
        int classify = 1;
        long repliedTo = 0;
        if (kind == ANSWER) {
            type = 10044;
        } else if (kind == COMMENT) {
            if (answer == 0 && article == 0) {
                return; // opinions on a vote have no message type
            }
            type = answer != 0 ? 10001 : 10002;
        } else if (kind == REPLY) {
            if (answer == 0 && article == 0) {
                return;
            }
            type = answer != 0 ? 10003 : 10077;
            repliedTo = store.comments.get(comment).refer;
        } else {
            classify = 2;
            type = comment != 0 ? (answer != 0 ? 10078 : 10081) : answer != 0 ? 10047 : 10049;
            for (Store.Message m : store.messages.values()) {
                if (!m.deleted && !m.read && m.owner.equals(owner) && m.type == type
                        && m.answer == answer && m.article == article && m.comment == comment) {
                    // another praise of the same item: gathered into the unread message, which moves to the top
                    store.messages.remove(m.id);
                    m.id = store.nextId();
                    m.users.remove(from);
                    m.users.add(0, from);
                    m.count++;
                    m.created = store.now();
                    store.messages.put(m.id, m);
                    return;
                }
            }
        }
        Store.Message m = new Store.Message();
        m.id = store.nextId();
        m.owner = owner;
        m.users.add(from);
        m.type = type;
        m.classify = classify;
        m.question = question;
        m.answer = answer;
        m.article = article;
        m.comment = comment;
        m.repliedTo = repliedTo;
        m.created = store.now();
        store.messages.put(m.id, m);
    }

    /** Unread messages of a user in one tab (classify 1 to 3), or in all tabs (0). */
    static int unread(Store store, String uid, int classify) {
        int n = 0;
        for (Store.Message m : store.messages.values()) {
            if (!m.deleted && !m.read && m.owner.equals(uid) && (classify == 0 || m.classify == classify)) {
                n++;
            }
        }
        return n;
    }

    private static List<Integer> unreadCounts(Store store, String uid) {
        List<Integer> counts = new ArrayList<>();
        for (int classify = 1; classify <= 3; classify++) {
            counts.add(unread(store, uid, classify));
        }
        return counts;
    }

    /** A user's live messages of a tab, newest first. */
    private static List<Store.Message> inbox(Store store, String uid, int classify) {
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message m : store.messages.values()) {
            if (!m.deleted && m.owner.equals(uid) && (classify == 0 || m.classify == classify)) {
                list.add(m);
            }
        }
        list.sort((x, y) -> Long.compare(y.id, x.id));
        return list;
    }

    private static Store.Message message(Store store, Request r, String key) throws ApiError {
        Store.User u = r.requireUser();
        Store.Message m;
        try {
            m = store.messages.get(Long.parseLong(key));
        } catch (NumberFormatException e) {
            m = null;
        }
        if (m == null || m.deleted || !m.owner.equals(u.uid)) {
            throw ApiError.notFound("消息");
        }
        return m;
    }

    static void register(ApiServer s, final Store store, final Views v) {
        // NewMessageResult.data: {msgList, slipupAnchor, unreadCount[3]} of one tab
        s.route("/wapi/ldapp/msg/list", r -> {
            Store.User u = r.requireUser();
            Paging<Store.Message> page = Paging.of(inbox(store, u.uid, r.integer("classify", 1)), m -> m.id, "msg",
                    r.str("locationAnchor", null), r.limit("limit", 20));
            List<Object> list = new ArrayList<>();
            for (Store.Message m : page.items) {
                list.add(newMessage(store, v, r, m));
            }
            return obj("msgList", list, "slipupAnchor", page.anchor, "isFinal", page.isFinal ? 1 : 0,
                    "unreadCount", unreadCounts(store, u.uid));
        });

        s.route("/wapi/ldapp/msg/unread-count", r -> {
            Store.User u = r.requireUser();
            return obj("count", unread(store, u.uid, 0), "unreadCount", unreadCounts(store, u.uid));
        });

        // read one message (msgKey), all of mine, or delete all of mine
        s.route("/submit/ldapp/msg/read", r -> {
            Store.Message m = message(store, r, r.required("msgKey"));
            m.read = true;
            m.count = 0;
            return String.valueOf(unread(store, m.owner, 0));
        });
        s.route("/submit/ldapp/msg/read-all", r -> {
            Store.User u = r.requireUser();
            for (Store.Message m : inbox(store, u.uid, 0)) {
                m.read = true;
                m.count = 0;
            }
            return "0";
        });
        s.route("/submit/ldapp/msg/delete-all", r -> {
            Store.User u = r.requireUser();
            for (Store.Message m : inbox(store, u.uid, 0)) {
                m.deleted = true;
            }
            return "0";
        });

        // RelatedData: {relatedList of SimpleUser, locationAnchor} — everyone gathered into a message
        s.route("/wapi/ldapp/msg/related-list", r -> {
            Store.Message m = message(store, r, r.required("msgKey"));
            List<String> users = m.users;
            Paging<String> page = Paging.of(users, uid -> users.size() - users.indexOf(uid), "rel" + m.id,
                    r.str("locationAnchor", null), r.limit("limit", 10));
            List<Object> list = new ArrayList<>();
            for (String uid : page.items) {
                list.add(v.userBrief(r, uid));
            }
            return obj("relatedList", list, "locationAnchor", page.anchor, "isFinal", page.isFinal ? 1 : 0);
        });

        // ---- legacy message list (MyMessageListFragment, MessageAdapter2/3, MessageBoxActivity) ----

        // MessageListData.data: {msgList of legacy Message, slipupAnchor, slipdownAnchor, unreadCount}
        s.route("/v4/user/msg/list", r -> {
            Store.User u = r.requireUser();
            Paging<Store.Message> page = Paging.of(inbox(store, u.uid, r.integer("classify", 0)), m -> m.id, "lmsg",
                    r.str("location_anchor", null), 20);
            List<Object> list = new ArrayList<>();
            for (Store.Message m : page.items) {
                list.add(legacyMessage(store, v, r, m));
            }
            return obj("msgList", list, "slipupAnchor", page.anchor, "slipdownAnchor", page.topAnchor,
                    "unreadCount", unreadCounts(store, u.uid));
        });
        s.route("/v1/user/msg/read", r -> {
            Store.Message m = message(store, r, r.required("msg_key"));
            m.read = true;
            m.count = 0;
            return String.valueOf(unread(store, m.owner, 0));
        });
        // MsgInfo.data: {relatedList of MessageBoxItem, anchor_last} — anchor_last is the position to continue from
        s.route("/v1/user/msg/relatedlist", r -> {
            Store.Message m = message(store, r, r.required("msg_key"));
            int from = Math.max(0, r.integer("anchor_last", 0));
            List<Object> list = new ArrayList<>();
            int to = Math.min(m.users.size(), from + 20);
            for (int i = from; i < to; i++) {
                Store.Answer answer = store.answers.get(m.answer);
                list.add(obj("userInfo", v.userBrief(r, m.users.get(i)),
                        "answerInfo", answer == null ? null : v.answer(r, answer), "read", m.read));
            }
            return obj("relatedList", list, "anchor_last", to);
        });
    }

    /** NewMessage: the users, the content it is about and, for comments, the comment and the one replied to. */
    private static Map<String, Object> newMessage(Store store, Views v, Request r, Store.Message m) {
        Map<String, Object> o = obj("msgKey", String.valueOf(m.id), "type", m.type, "ownerUid", m.owner,
                "timestamp", Views.seconds(m.created), "read", m.read, "newNumber", m.count,
                "userList", v.users(r, m.users), "reasonStr", m.text);
        if (m.question != 0 && store.questions.containsKey(m.question)) {
            o.put("questionInfo", v.question(r, store.questions.get(m.question)));
        }
        if (m.answer != 0 && store.answers.containsKey(m.answer)) {
            o.put("answerInfo", v.answer(r, store.answers.get(m.answer)));
        }
        if (m.article != 0 && store.articles.containsKey(m.article)) {
            Map<String, Object> article = v.article(r, store.articles.get(m.article));
            o.put("articleInfo", article);
            o.put("ysArticleInfo", article);
        }
        if (m.comment != 0 && store.comments.containsKey(m.comment)) {
            o.put("commentInfo", v.comment(r, store.comments.get(m.comment)));
        }
        if (m.repliedTo != 0 && store.comments.containsKey(m.repliedTo)) {
            o.put("replyCommentInfo", v.comment(r, store.comments.get(m.repliedTo)));
        }
        return o;
    }

    /** The legacy Message: msg_key, new_number, is_read, string time, legacy comments. */
    private static Map<String, Object> legacyMessage(Store store, Views v, Request r, Store.Message m) {
        List<Object> users = new ArrayList<>();
        for (String uid : m.users) {
            if (store.users.containsKey(uid)) {
                users.add(v.userBrief(r, uid));
            }
        }
        Map<String, Object> o = obj("msg_key", String.valueOf(m.id), "type", m.type,
                "timestamp", String.valueOf(Views.seconds(m.created)), "new_number", m.count,
                "is_read", m.read ? 1 : 0,
                "is_followed", m.users.isEmpty() ? 0 : Store.follows(store.userFollows, m.owner, m.users.get(0)) ? 1 : 0,
                "userList", users);
        if (m.question != 0 && store.questions.containsKey(m.question)) {
            o.put("questionInfo", v.question(r, store.questions.get(m.question)));
        }
        if (m.answer != 0 && store.answers.containsKey(m.answer)) {
            List<Object> answers = new ArrayList<>();
            answers.add(v.answer(r, store.answers.get(m.answer)));
            o.put("answerList", answers);
        }
        if (m.article != 0 && store.articles.containsKey(m.article)) {
            o.put("articleInfo", v.article(r, store.articles.get(m.article)));
        }
        if (m.comment != 0 && store.comments.containsKey(m.comment)) {
            o.put("commentInfo", DetailHandlers.legacyComment(store, v, r, store.comments.get(m.comment)));
        }
        if (m.repliedTo != 0 && store.comments.containsKey(m.repliedTo)) {
            o.put("replyCommentInfo", DetailHandlers.legacyComment(store, v, r, store.comments.get(m.repliedTo)));
        }
        return o;
    }
}
