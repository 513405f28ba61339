package apiserver;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToLongFunction;

/**
 * One page of an ordered list. An anchor names the last item the app has seen, as
 * "prefix_id" (the prefix says which list, e.g. "q12" for the answers of question 12), so a call
 * that sends only the anchor still finds its list. The next page starts after that item; if it
 * is gone, after the first item with a smaller id (lists run newest first).
 */
final class Paging<T> {

    final List<T> items = new ArrayList<>();
    /** Anchor for the next page (the last item of this one); the sent anchor when the page is empty. */
    String anchor;
    /** Anchor of the first item of this page (the newer end). */
    String topAnchor;
    boolean isFinal;

    static <T> Paging<T> of(List<T> ordered, ToLongFunction<T> id, String prefix, String anchor, int limit) {
        Paging<T> page = new Paging<>();
        long after = idIn(anchor);
        int start = 0;
        if (after > 0) {
            start = -1;
            for (int i = 0; i < ordered.size(); i++) {
                if (id.applyAsLong(ordered.get(i)) == after) {
                    start = i + 1;
                    break;
                }
            }
            // not found: the anchor item is gone (when it is the last item, the page is empty)
            if (start < 0) {
                start = ordered.size();
                for (int i = 0; i < ordered.size(); i++) {
                    if (id.applyAsLong(ordered.get(i)) < after) {
                        start = i;
                        break;
                    }
                }
            }
        }
        int end = Math.min(ordered.size(), start + limit);
        page.items.addAll(ordered.subList(start, end));
        page.isFinal = end >= ordered.size();
        page.anchor = page.items.isEmpty() ? (anchor == null ? "" : anchor)
                : prefix + "_" + id.applyAsLong(page.items.get(page.items.size() - 1));
        page.topAnchor = page.items.isEmpty() ? "" : prefix + "_" + id.applyAsLong(page.items.get(0));
        return page;
    }

    /** Items newer than the anchor (ids above it), newest first, at most limit of them. */
    static <T> Paging<T> newer(List<T> ordered, ToLongFunction<T> id, String prefix, String anchor, int limit) {
        long before = idIn(anchor);
        List<T> newer = new ArrayList<>();
        for (T item : ordered) {
            if (id.applyAsLong(item) > before) {
                newer.add(item);
            }
        }
        int from = Math.max(0, newer.size() - limit);
        Paging<T> page = of(newer.subList(from, newer.size()), id, prefix, null, limit);
        page.isFinal = false;
        return page;
    }

    /** The id part of an anchor ("q12_345" gives 345); 0 for none. */
    static long idIn(String anchor) {
        if (anchor == null || anchor.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(anchor.substring(anchor.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The prefix part of an anchor ("q12_345" gives "q12"); null for none. */
    static String prefixOf(String anchor) {
        if (anchor == null || anchor.indexOf('_') < 0) {
            return null;
        }
        return anchor.substring(0, anchor.lastIndexOf('_'));
    }
}
