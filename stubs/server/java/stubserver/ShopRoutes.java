/*
 * Stand-in for the store's API server: the online shop's catalogue and baskets (/aog) —
 * departments, categories and the filter tree, products with prices, options, images and similar
 * products, the wish list, the grocery cart, and meal kits with their own cart. Line prices are
 * the product's price (its special price when on sale) plus the chosen options; cart totals are
 * computed from them. Replies carry status "success" or "error" with the message the app shows.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static stubserver.Json.error;
import static stubserver.Json.money;
import static stubserver.Json.o;
import static stubserver.Json.s;
import static stubserver.Json.success;

final class ShopRoutes {
    static final String SIGN_IN = "Please sign in to continue.";
    static final String NO_MORE = "No new orders available.";
    /** Rows a page, as the app's lists expect: a page shorter than 20 ends their paging. */
    static final int PAGE = 20;

    private final StubServer server;
    private final Data data;

    ShopRoutes(StubServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.on("POST", "AogGetAllCategory", this::departments);
        server.on("POST", "AogGetAllSubCategory", q -> categories(q.s("category_ids")));
        server.on("POST", "AogGetMealSubCategory", q -> categories(q.s("category_ids")));
        server.on("POST", "AogGetSubDepartmentTreeView", this::tree);
        server.on("POST", "AogGetProducts", q -> products(q, false));
        server.on("POST", "AogGetAllMealProducts", q -> products(q, true));
        server.on("POST", "AogFeaturedMealkitItemList", this::featuredMeals);
        server.on("POST", "AogGetProductsDetails", this::details);
        server.on("POST", "AogGetCartProductDetails", this::details);
        server.on("POST", "AogGetMealProductDetails", this::details);
        server.on("POST", "AogGetMealKitCartProductDetails", this::details);
        server.on("POST", "AogGetProductsSuggested", this::similar);
        server.on("POST", "AogAddToWishlist", q -> wish(q, true));
        server.on("POST", "AogRemoveFromWishlist", q -> wish(q, false));
        server.on("POST", "AogGetWishlist", this::wishlist);
        server.on("POST", "AogAddToCart", q -> addToCart(q, false));
        server.on("POST", "AogCartItemEdit", q -> addToCart(q, false));
        server.on("POST", "AogMealkitAddToCart", q -> addToCart(q, true));
        server.on("POST", "AogUpdateMealKitItem", q -> addToCart(q, true));
        server.on("POST", "AogRemoveFromCart", q -> removeFromCart(q, false));
        server.on("POST", "AogRemoveFromMealKitItem", q -> removeFromCart(q, true));
        server.on("POST", "AogClearCart", q -> clearCart(q, false));
        server.on("POST", "AogClearMealKitCart", q -> clearCart(q, true));
        server.on("POST", "AogGetCart", q -> cart(q, false));
        server.on("POST", "AogGetMealkitCart", q -> cart(q, true));
    }

    Data.Member member(StubServer.Req q) {
        return data.byNumber(q.s("member_number"));
    }

    static boolean isMealKit(JsonObject p) {
        return p.has("mealkit");
    }

    // region catalogue

    private JsonElement departments(StubServer.Req q) {
        JsonObject store = data.store(q.s("clientStoreId"));
        boolean meals = store == null || store.get("mealkit").getAsBoolean();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.departments()) {
            JsonObject d = e.getAsJsonObject();
            String mk = s(d, "is_mealkit").equals("1") ? "1" : "0";
            if (mk.equals("0") || meals) {
                long n = data.products.values().stream().filter(p -> data.departmentOf(s(p, "category")) == d).count();
                out.add(o("id", s(d, "id"), "name", s(d, "name"), "is_mealkit", mk, "order_by", s(d, "order_by"),
                        "image", data.image("department-" + s(d, "id")), "product_count", n));
            }
        }
        boolean ads = data.products.values().stream().anyMatch(p -> p.has("on_ad"));
        JsonObject reply = success("", Json.arr(out));
        reply.addProperty("has_weekly_ads", ads ? "1" : "0");
        return reply;
    }

    private JsonElement categories(String departmentId) {
        for (JsonElement e : data.departments()) {
            if (s(e.getAsJsonObject(), "id").equals(departmentId)) {
                return success("", e.getAsJsonObject().get("categories"));
            }
        }
        return error("No categories found.");
    }

    /**
     * The filter tree: level 2 rows are the departments (or the given department's categories),
     * a department opens into its categories and a category into its brands.
     */
    private JsonElement tree(StubServer.Req q) {
        List<JsonObject> rows = new ArrayList<>();
        String level = q.s("level");
        String text = q.s("text");
        for (JsonElement e : data.departments()) {
            JsonObject d = e.getAsJsonObject();
            if (level.isEmpty() && q.s("category_id").isEmpty()) {
                rows.add(row(s(d, "id"), "2", s(d, "name"), "0", "department"));
            }
            boolean open = level.isEmpty() ? s(d, "id").equals(q.s("category_id")) : s(d, "name").equals(text);
            for (JsonElement c : d.getAsJsonArray("categories")) {
                JsonObject cat = c.getAsJsonObject();
                if (open) {
                    rows.add(row(s(cat, "id"), level.isEmpty() ? "2" : String.valueOf(Json.i(level) + 1), s(cat, "name"), s(d, "id"), "category"));
                } else if (!level.isEmpty() && s(cat, "name").equals(text)) {
                    data.products.values().stream().filter(p -> s(p, "category").equals(s(cat, "id"))).map(p -> s(p, "brand")).distinct()
                            .forEach(b -> rows.add(row(b, String.valueOf(Json.i(level) + 1), b, s(cat, "id"), "brand")));
                }
            }
        }
        return success("", Json.arr(rows));
    }

    private static JsonObject row(String id, String level, String text, String parent, String functionalLevel) {
        return o("id", id, "level", level, "text", text, "parent", parent, "funtional_level", functionalLevel);
    }

    /** The price a product sells at now: its special price when it has one. */
    static double price(JsonObject p) {
        double special = Json.d(s(p, "special_price"));
        return special > 0 ? special : Json.d(s(p, "price"));
    }

    boolean hasCoupon(JsonObject p) {
        return data.coupons.values().stream().anyMatch(c -> s(c, "ProductId").equals(s(p, "id")));
    }

    /** A product as the app's product lists read it, with the member's cart and wish-list state. */
    JsonObject product(JsonObject p, Data.Member m) {
        String id = s(p, "id");
        boolean meal = isMealKit(p);
        JsonObject line = m == null ? null : (meal ? m.mealCart : m.cart).stream().filter(l -> s(l, "product_id").equals(id)).findFirst().orElse(null);
        boolean sale = Json.d(s(p, "special_price")) > 0;
        String img = data.image("product-" + id);
        JsonObject dept = data.departmentOf(s(p, "category"));
        return o("id", id, "product_id", id, "name", s(p, "name"), "sku", s(p, "sku"), "product_sku", s(p, "sku"),
                "description", p.has("description") ? s(p, "description") : s(p, "name"), "short_description", s(p, "name"),
                "image", img, "image_small", img, "image_medium", img,
                "price", money(Json.d(s(p, "price"))), "special_price", sale ? money(price(p)) : "", "store_price", money(Json.d(s(p, "price"))),
                "store_special_price", sale ? money(price(p)) : "", "each_price", money(price(p)),
                "price1", "$" + money(price(p)), "price2", sale ? "Reg. $" + money(Json.d(s(p, "price"))) : "",
                "price3", s(p, "unit").equals("lb") ? "per lb" : "", "price4", "",
                "unit", s(p, "unit"), "store_unit", s(p, "unit"), "each_unit", s(p, "unit"), "calc_type", s(p, "unit").equals("lb") ? "weight" : "each",
                "category_ids", s(p, "category"), "parent_category", s(dept, "id"), "aog_master_department", s(dept, "name"), "brand_id", s(p, "brand"),
                "has_option", p.has("options") ? "1" : "0", "is_mealkit", meal ? "1" : "0",
                "in_cart", line == null ? "0" : "1", "qty", line == null ? "0" : s(line, "qty"),
                "in_wishlist", m != null && m.wishlist.contains(id) ? "1" : "0", "has_coupon", hasCoupon(p) ? "1" : "0",
                "status", "1", "stock_status", "1", "min_quantity", "1", "hide", "0", "type", "simple", "product_type", "simple");
    }

    /** The words a product can be found by: name, brand, category, department and code (a scanned UPC). */
    private String words(JsonObject p) {
        JsonObject dept = data.departmentOf(s(p, "category"));
        String cat = "";
        for (JsonElement c : dept.getAsJsonArray("categories")) {
            if (s(c.getAsJsonObject(), "id").equals(s(p, "category"))) {
                cat = s(c.getAsJsonObject(), "name");
            }
        }
        return (s(p, "name") + " " + s(p, "brand") + " " + cat + " " + s(dept, "name") + " " + s(p, "sku")).toLowerCase(Locale.US);
    }

    private static List<String> ids(String list) {
        return list.isEmpty() ? List.of() : Arrays.asList(list.split("[,|]"));
    }

    /** AogGetProducts / AogGetAllMealProducts: the products matching every filter given, a page at a time. */
    private JsonElement products(StubServer.Req q, boolean meals) {
        Data.Member m = member(q);
        String keyword = q.s("aog_search_keyword").trim().toLowerCase(Locale.US);
        List<String> cats = ids(q.s("category_ids"));
        List<String> subs = new ArrayList<>(ids(q.s("subcate_ids")));
        subs.addAll(ids(q.s("department_ids")));
        List<String> ifts = ids(q.s("ift"));
        double max = Json.d(q.s("max_price"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : data.products.values()) {
            String cat = s(p, "category");
            String dept = s(data.departmentOf(cat), "id");
            String level = q.s("funtional_level");
            String text = q.s("funtional_text").toLowerCase(Locale.US);
            boolean ok = isMealKit(p) == meals
                    && (keyword.isEmpty() || words(p).contains(keyword))
                    && (cats.isEmpty() || cats.contains(dept) || cats.contains(cat))
                    && (subs.isEmpty() || subs.contains(cat) || subs.contains(dept))
                    && (max <= 0 || price(p) <= max)
                    && (text.isEmpty() || (level.equals("brand") ? s(p, "brand").toLowerCase(Locale.US).equals(text) : words(p).contains(text)))
                    && (!ifts.contains("sales") || Json.d(s(p, "special_price")) > 0 || p.has("on_ad"))
                    && (!ifts.contains("featured") || p.has("on_ad") || p.has("featured"))
                    && (!ifts.contains("coupon") || hasCoupon(p))
                    && (!ifts.contains("best_seller") || data.orders.values().stream().anyMatch(ord -> ord.getAsJsonArray("lines").toString().contains("\"product_id\":\"" + s(p, "id") + "\"")));
            if (ok) {
                out.add(meals ? meal(p) : product(p, m));
            }
        }
        return page(out, Math.max(1, Json.i(q.s("page_no"))), "No products found.");
    }

    /** A page of a list, with total_records; an empty first page is the given error, a page past the end is NO_MORE. */
    static JsonObject page(List<JsonObject> all, int page, String empty) {
        int from = (page - 1) * PAGE;
        List<JsonObject> items = all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
        JsonObject reply = items.isEmpty() ? error(page == 1 ? empty : NO_MORE) : success("", null);
        reply.add("data", Json.arr(items));
        reply.addProperty("total_records", String.valueOf(all.size()));
        reply.addProperty("page_no", String.valueOf(page));
        return reply;
    }

    private JsonObject meal(JsonObject p) {
        return o("product_id", s(p, "id"), "id", s(p, "id"), "name", s(p, "name"), "description", s(p, "description"),
                "price1", "$" + money(price(p)), "price2", "", "price3", "", "price4", "", "price", money(price(p)),
                "image", data.image("product-" + s(p, "id")), "image_medium", data.image("product-" + s(p, "id")), "has_option", "1");
    }

    private JsonElement featuredMeals(StubServer.Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : data.products.values()) {
            if (isMealKit(p) && p.has("featured")) {
                out.add(product(p, member(q)));
            }
        }
        return success("", o("feature_mealkit_product_list", Json.arr(out)));
    }

    /** The product's options as the details screens read them. */
    static JsonArray options(JsonObject p) {
        JsonArray out = new JsonArray();
        if (!p.has("options")) {
            return out;
        }
        int pos = 0;
        for (JsonElement e : p.getAsJsonArray("options")) {
            JsonObject opt = Json.copy(e.getAsJsonObject());
            opt.addProperty("position", ++pos);
            opt.addProperty("is_add_option_price", "1");
            int vpos = 0;
            for (JsonElement v : opt.getAsJsonArray("values")) {
                v.getAsJsonObject().addProperty("option_id", s(opt, "id"));
                v.getAsJsonObject().addProperty("is_default", "0");
                v.getAsJsonObject().addProperty("position", ++vpos);
            }
            out.add(opt);
        }
        return out;
    }

    /**
     * The four details routes: a product (or meal kit) with its options; with an item_id (grocery)
     * or for the meal-kit cart route, the cart line's chosen options, quantity and note.
     */
    private JsonElement details(StubServer.Req q) {
        JsonObject p = data.products.get(q.s("product_id"));
        if (p == null) {
            return error("This product is no longer available.");
        }
        Data.Member m = member(q);
        boolean meal = isMealKit(p);
        JsonObject line = null;
        if (m != null) {
            for (JsonObject l : meal ? m.mealCart : m.cart) {
                if (s(l, "product_id").equals(s(p, "id")) && (q.s("item_id").isEmpty() || s(l, "item_id").equals(q.s("item_id")))) {
                    line = line == null ? l : line;
                }
            }
        }
        JsonObject d = product(p, m);
        JsonObject cat = new JsonObject();
        for (JsonElement c : data.departmentOf(s(p, "category")).getAsJsonArray("categories")) {
            if (s(c.getAsJsonObject(), "id").equals(s(p, "category"))) {
                cat = c.getAsJsonObject();
            }
        }
        JsonArray categories = new JsonArray();
        categories.add(cat);
        d.addProperty("like_code", s(p, "sku"));
        d.addProperty("mark_as_age_restricted_department_message", "");
        d.addProperty("quantity", line == null ? "0" : s(line, "qty"));
        d.addProperty("product_note", line == null ? "" : s(line, "note"));
        d.addProperty("item_note", line == null ? "" : s(line, "note"));
        d.add("stores_inventory", o("has_coupon", hasCoupon(p) ? "1" : "0"));
        d.add("categories", categories);
        d.add("custom_options", options(p));
        d.add("custom_options_arr", line == null ? new JsonArray() : line.get("options"));
        d.add("custom_options_arr_select", new JsonArray());
        return success("", d);
    }

    private JsonElement similar(StubServer.Req q) {
        JsonObject p = data.products.get(q.s("product_id"));
        if (p == null) {
            return error("This product is no longer available.");
        }
        String dept = s(data.departmentOf(s(p, "category")), "id");
        List<JsonObject> same = new ArrayList<>();
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject o : data.products.values()) {
            if (o != p && isMealKit(o) == isMealKit(p)) {
                if (s(o, "category").equals(s(p, "category"))) {
                    same.add(product(o, member(q)));
                } else if (s(data.departmentOf(s(o, "category")), "id").equals(dept)) {
                    near.add(product(o, member(q)));
                }
            }
        }
        same.addAll(near);
        return success("", Json.arr(same));
    }

    // endregion

    // region wish list

    private JsonElement wish(StubServer.Req q, boolean add) {
        Data.Member m = member(q);
        String id = q.s("product_id");
        if (m == null) {
            return error(SIGN_IN);
        }
        if (!data.products.containsKey(id)) {
            return error("This product is no longer available.");
        }
        if (add ? !m.wishlist.add(id) : !m.wishlist.remove(id)) {
            return error(add ? "This product is already in your wish list." : "This product is not in your wish list.");
        }
        return success(add ? "Added to your wish list." : "Removed from your wish list.", null);
    }

    private JsonElement wishlist(StubServer.Req q) {
        Data.Member m = member(q);
        if (m == null) {
            return error(SIGN_IN);
        }
        List<JsonObject> out = new ArrayList<>();
        for (String id : m.wishlist) {
            out.add(product(data.products.get(id), m));
        }
        return page(out, Math.max(1, Json.i(q.s("page_no"))), NO_MORE);
    }

    // endregion

    // region carts

    /**
     * The chosen options of a request (custom_options_arr, a JSON array or its text), checked
     * against the product's options: every value must exist and every required option be chosen.
     * Returns the options as stored on the line, or an error reply.
     */
    private Object chosenOptions(StubServer.Req q, JsonObject p) {
        JsonElement raw = q.body.get("custom_options_arr");
        if (raw != null && raw.isJsonPrimitive()) {
            raw = JsonParser.parseString(raw.getAsString());
        }
        JsonArray chosen = raw != null && raw.isJsonArray() ? raw.getAsJsonArray() : new JsonArray();
        JsonArray out = new JsonArray();
        JsonArray opts = options(p);
        for (JsonElement c : chosen) {
            JsonObject value = null;
            JsonObject option = null;
            for (JsonElement o : opts) {
                for (JsonElement v : o.getAsJsonObject().getAsJsonArray("values")) {
                    if (s(v.getAsJsonObject(), "id").equals(s(c.getAsJsonObject(), "id"))) {
                        value = v.getAsJsonObject();
                        option = o.getAsJsonObject();
                    }
                }
            }
            if (value == null) {
                return error("The option " + s(c.getAsJsonObject(), "value") + " is not available.");
            }
            out.add(o("id", s(value, "id"), "option_id", s(option, "id"), "label", s(option, "title"), "value", s(value, "value"),
                    "price", s(value, "price"), "is_add_option_price", s(option, "is_add_option_price")));
        }
        for (JsonElement o : opts) {
            if (s(o.getAsJsonObject(), "is_required").equals("1") && !out.toString().contains("\"option_id\":\"" + s(o.getAsJsonObject(), "id") + "\"")) {
                return error("Please select " + s(o.getAsJsonObject(), "title") + ".");
            }
        }
        return out;
    }

    /** A line's unit price: the product's price plus (or, for a replacing option, instead of) its options. */
    double unitPrice(JsonObject line) {
        double unit = price(data.products.get(s(line, "product_id")));
        for (JsonElement e : line.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            unit = s(o, "is_add_option_price").equals("0") ? Json.d(s(o, "price")) : unit + Json.d(s(o, "price"));
        }
        return unit;
    }

    /**
     * AogAddToCart / AogCartItemEdit / AogMealkitAddToCart / AogUpdateMealKitItem. qty is the
     * line's new quantity (0 removes it). A product without options has one line; a product with
     * options gets a line per add, and an edit names its line (item_id / meal_item_id). A grocery
     * request without custom_options_arr (a quantity change from a list, the wish list or the cart)
     * changes the product's line and keeps its options.
     */
    private JsonElement addToCart(StubServer.Req q, boolean meal) {
        Data.Member m = member(q);
        JsonObject p = data.products.get(q.s("product_id"));
        if (m == null) {
            return error(SIGN_IN);
        }
        if (p == null || isMealKit(p) != meal) {
            return error("This product is no longer available.");
        }
        int qty = Json.i(q.s("qty"));
        if (qty < 0 || q.s("qty").isEmpty()) {
            return error("Please enter a valid quantity.");
        }
        List<JsonObject> cart = meal ? m.mealCart : m.cart;
        String itemId = meal ? q.s("meal_item_id") : q.s("item_id");
        boolean keep = !meal && !q.body.has("custom_options_arr");
        JsonObject line = null;
        for (JsonObject l : cart) {
            boolean match = itemId.isEmpty() ? (keep || !p.has("options")) && s(l, "product_id").equals(s(p, "id")) : s(l, "item_id").equals(itemId);
            line = match && line == null ? l : line;
        }
        Object options = keep && line != null ? line.get("options") : chosenOptions(q, p);
        if (options instanceof JsonObject) {
            return (JsonObject) options;
        }
        if (line == null && !itemId.isEmpty()) {
            return error("This item is no longer in your cart.");
        }
        if (line == null) {
            line = o("item_id", data.newId(), "product_id", s(p, "id"));
            cart.add(line);
        }
        if (qty == 0) {
            cart.remove(line);
        }
        line.addProperty("qty", String.valueOf(qty));
        line.add("options", (JsonArray) options);
        line.addProperty("note", meal ? q.s("item_note") : q.s("product_note"));
        if (meal ? m.mealCartId.isEmpty() : m.cartId.isEmpty()) {
            if (meal) {
                m.mealCartId = data.newId();
            } else {
                m.cartId = data.newId();
            }
        }
        JsonObject reply = success("", null);
        reply.addProperty("cart_id", meal ? m.mealCartId : m.cartId);
        return reply;
    }

    private JsonElement removeFromCart(StubServer.Req q, boolean meal) {
        Data.Member m = member(q);
        if (m == null) {
            return error(SIGN_IN);
        }
        String itemId = meal ? q.s("meal_item_id") : q.s("item_id");
        List<JsonObject> cart = meal ? m.mealCart : m.cart;
        JsonObject line = cart.stream().filter(l -> itemId.isEmpty() ? s(l, "product_id").equals(q.s("product_id")) : s(l, "item_id").equals(itemId))
                .findFirst().orElse(null);
        return cart.remove(line) ? success("Removed from your cart.", null) : error("This item is no longer in your cart.");
    }

    private JsonElement clearCart(StubServer.Req q, boolean meal) {
        Data.Member m = member(q);
        if (m == null) {
            return error(SIGN_IN);
        }
        (meal ? m.mealCart : m.cart).clear();
        return success("Your cart has been cleared.", null);
    }

    /** A cart line as the cart screens and order details read it: name, image, prices and options. */
    JsonObject line(JsonObject l, String cartKey, String cartId, boolean meal) {
        JsonObject p = data.products.get(s(l, "product_id"));
        double unit = unitPrice(l);
        JsonObject out = o(cartKey, cartId, "item_id", s(l, "item_id"), meal ? "meal_item_id" : "cart_item_id", s(l, "item_id"),
                "product_id", s(p, "id"), "name", s(p, "name"), "image", data.image("product-" + s(p, "id")),
                "qty", s(l, "qty"), "final_price", money(unit), "row_total", money(unit * Json.i(s(l, "qty"))),
                "product_note", s(l, "note"), "item_note", s(l, "note"), "mark_as_age_restricted_department", "0",
                "custom_option_id", "1", "custom_option_value", "Allow substitution",
                "custom_options_arr", l.get("options"));
        JsonArray subs = new JsonArray();
        subs.add(o("title", "Substitution", "values", Json.arr(List.of(o("option_id", "1", "value", "Allow substitution"),
                o("option_id", "2", "value", "Do not substitute")))));
        out.add("custom_options_select", meal ? new JsonArray() : subs);
        return out;
    }

    /** The cart's item total: the sum of its line totals. */
    double itemTotal(List<JsonObject> cart) {
        return cart.stream().mapToDouble(l -> unitPrice(l) * Json.i(s(l, "qty"))).sum();
    }

    /** A member's (meal-kit) cart with its line and item totals; a guest's cart is empty. */
    private JsonElement cart(StubServer.Req q, boolean meal) {
        Data.Member m = member(q);
        List<JsonObject> lines = m == null ? List.of() : meal ? m.mealCart : m.cart;
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject l : lines) {
            items.add(line(l, meal ? "meal_cart_id" : "cart_id", meal ? m.mealCartId : m.cartId, meal));
        }
        return success("", o("items", Json.arr(items), "item_total", money(itemTotal(lines)),
                "total_items_count", String.valueOf(items.size()), "mark_as_age_restricted_department_message", ""));
    }

    // endregion
}
