package apiserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Small builders for the JSON replies. Gson writes a Map as an object and leaves out keys whose
 * value is null.
 */
final class Json {

    private Json() {
    }

    /** An object from key/value pairs: obj("id", 1, "name", "x"). */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Keys placed next to "result" at the top of the reply instead of under "data". */
    static Top top(Object... keyValues) {
        Top top = new Top();
        top.putAll(obj(keyValues));
        return top;
    }

    static final class Top extends LinkedHashMap<String, Object> {
    }

    static <T> List<T> list(Collection<T> items) {
        return items == null ? new ArrayList<T>() : new ArrayList<>(items);
    }
}
