/*
 * Stand-in for the store's API server: small JSON helpers shared by the handlers (building
 * objects, reading values, money text, and the two reply envelopes the app reads: the loyalty
 * API's ErrorMessage block and the online shop's status/message/data).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.Locale;

final class Json {
    private Json() {
    }

    /** An object from key/value pairs; values are added as text, numbers, booleans or JSON. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String key, Object v) {
        if (v instanceof JsonElement) {
            o.add(key, (JsonElement) v);
        } else if (v instanceof Boolean) {
            o.addProperty(key, (Boolean) v);
        } else if (v != null) {
            o.addProperty(key, String.valueOf(v));
        }
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** A value as text: "" when absent or null; objects and arrays as their JSON. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(String text) {
        try {
            return Double.parseDouble(text.replace("$", "").replace(",", "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(String text) {
        return (int) d(text);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** A copy of an object that the handler may change without touching state. */
    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    /** The loyalty API's success block: ErrorCode "1". */
    static JsonObject errorBlock(String code, String details) {
        return o("ErrorCode", code, "ErrorDetails", details, "OfflineMessage", "");
    }

    /** A loyalty API reply: the given pairs plus ErrorMessage with ErrorCode "1". */
    static JsonObject ok(Object... kv) {
        JsonObject o = o(kv);
        o.add("ErrorMessage", errorBlock("1", ""));
        return o;
    }

    /** A loyalty API refusal: ErrorMessage with ErrorCode "0" and the text the app shows. */
    static JsonObject fail(String details) {
        return o("ErrorMessage", errorBlock("0", details));
    }

    /** An online-shop reply: status "success", a message and the data. */
    static JsonObject success(String message, Object data) {
        return o("status", "success", "message", message, "data", data);
    }

    /** An online-shop refusal: status "error" and the message the app shows. */
    static JsonObject error(String message) {
        return o("status", "error", "message", message);
    }
}
