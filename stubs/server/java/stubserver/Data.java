/*
 * Stand-in for the store's API server: its state, kept in memory and seeded from
 * stubs/server/seed.json. Catalogue entries (stores, products, coupons, events, rewards, messages)
 * are kept as the seed's JSON objects; each member carries their own wallet, carts, wish list,
 * addresses and settings. Seed dates written "+Nd" / "-Nd" become dates N days from the start.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

public final class Data {
    /** The date format of every date the server writes (the app's Utility.SERVER_DATE_FORMAT). */
    static final String DATE_FORMAT = "MM/dd/yyyy";

    /** One member and everything that is theirs. */
    public static final class Member {
        /** Seed fields: MemberNumber, UserId, UserDetailId, CustomerId, FirstName, LastName, Email, Phone, Password, ZipCode, ClientStoreId. */
        public final JsonObject info;
        /** Coupon ids clipped to the card: the wallet. */
        public final Set<String> clipped = new LinkedHashSet<>();
        /** Grocery cart lines: item_id, product_id, qty, options, note, prices. */
        public final List<JsonObject> cart = new ArrayList<>();
        /** Meal-kit cart lines. */
        public final List<JsonObject> mealCart = new ArrayList<>();
        public final Set<String> wishlist = new LinkedHashSet<>();
        public final List<JsonObject> addresses = new ArrayList<>();
        /** Event ids the member opted in to. */
        public final Set<String> events = new LinkedHashSet<>();
        public final Set<String> deletedMessages = new HashSet<>();
        /** Online-shop coupon ids applied to the next order. */
        public final List<String> appliedCoupons = new ArrayList<>();
        public final Map<String, String> settings = new HashMap<>();
        public String cartId = "";
        public String mealCartId = "";
        public boolean termsAccepted;
        public int points;

        Member(JsonObject info) {
            this.info = info;
        }

        public String number() {
            return Json.s(info, "MemberNumber");
        }

        String get(String key) {
            return Json.s(info, key);
        }
    }

    final JsonObject seed;
    final Supplier<String> base;
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, JsonObject> stores = new LinkedHashMap<>();
    /** Grocery products and meal kits by id. */
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    final Map<String, JsonObject> shopCoupons = new LinkedHashMap<>();
    final Map<String, JsonObject> events = new LinkedHashMap<>();
    final Map<String, JsonObject> rewards = new LinkedHashMap<>();
    final Map<String, JsonObject> messages = new LinkedHashMap<>();
    final Set<String> cards = new LinkedHashSet<>();
    private int nextId = 1000;

    Data(Path seedFile, Supplier<String> base) {
        this.base = base;
        try {
            seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("seed data not found: " + seedFile.toAbsolutePath(), e);
        }
        dates(seed);
        index("stores", "ClientStoreId", stores);
        index("products", "id", products);
        index("mealkits", "id", products);
        seed.getAsJsonArray("mealkits").forEach(k -> k.getAsJsonObject().addProperty("mealkit", true));
        index("coupons", "SSNewsId", coupons);
        index("shopCoupons", "coupon_id", shopCoupons);
        index("events", "EventID", events);
        index("rewards", "LMRewardId", rewards);
        index("messages", "MessageId", messages);
        seed.getAsJsonArray("cards").forEach(c -> cards.add(c.getAsString()));
        for (JsonElement e : seed.getAsJsonArray("members")) {
            JsonObject info = e.getAsJsonObject();
            Member m = new Member(info);
            m.points = info.get("Points").getAsInt();
            m.termsAccepted = info.get("TermsAccepted").getAsBoolean();
            info.getAsJsonArray("Clipped").forEach(c -> m.clipped.add(c.getAsString()));
            members.put(m.number(), m);
        }
    }

    private void index(String list, String key, Map<String, JsonObject> into) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            into.put(Json.s(e.getAsJsonObject(), key), e.getAsJsonObject());
        }
    }

    /** Replaces every "+Nd" / "-Nd" text in the seed with the date N days from today. */
    private static void dates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsString().matches("[+-]\\d+d")) {
                    en.setValue(new JsonPrimitive(date(Integer.parseInt(v.getAsString().replace("d", "").replace("+", "")))));
                } else {
                    dates(v);
                }
            }
        } else if (e.isJsonArray()) {
            e.getAsJsonArray().forEach(Data::dates);
        }
    }

    static String date(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysFromToday);
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(c.getTime());
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The member a sign-in token belongs to, or null (unknown token, or the guest's "mobileguest"). */
    Member byToken(String token) {
        String number = tokens.get(token);
        return number == null ? null : members.get(number);
    }

    /** The member with this member number, or null. */
    Member byNumber(String number) {
        return members.get(number);
    }

    /** The member whose e-mail (any case), phone or member number this sign-in name is, or null. */
    Member byUserName(String name) {
        String n = name.trim();
        for (Member m : members.values()) {
            if (m.get("Email").equalsIgnoreCase(n) || (!n.isEmpty() && (n.equals(m.get("Phone")) || n.equals(m.number())))) {
                return m;
            }
        }
        return null;
    }

    JsonObject store(String id) {
        return stores.get(id);
    }

    /** An image URL on this server for a name. */
    String image(String name) {
        return base.get() + "/images/" + name + ".png";
    }

    /** The department a product's category belongs to. */
    JsonObject departmentOf(String categoryId) {
        for (JsonElement d : seed.getAsJsonArray("departments")) {
            for (JsonElement c : d.getAsJsonObject().getAsJsonArray("categories")) {
                if (Json.s(c.getAsJsonObject(), "id").equals(categoryId)) {
                    return d.getAsJsonObject();
                }
            }
        }
        return new JsonObject();
    }

    JsonArray departments() {
        return seed.getAsJsonArray("departments");
    }
}
