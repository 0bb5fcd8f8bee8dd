/*
 * Stand-in for the store's API server: the online shop's checkout and orders (/aog) and the
 * billing routes (/card, /card-sandbox request.api and the Stripe routes). Store details and the
 * shop endpoint, addresses and states, time slots from the store's hours, coupons applied to an
 * order, amounts computed from the cart, orders placed from the cart (the app clears it), their
 * items, order again, meal-kit cancel, curbside vehicles and check-in. Billing answers declined
 * unless StubServer.paid is set; a payment is recorded as paid only for a charge it approved.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubserver.Json.error;
import static stubserver.Json.money;
import static stubserver.Json.o;
import static stubserver.Json.s;
import static stubserver.Json.success;
import static stubserver.ShopRoutes.NO_MORE;
import static stubserver.ShopRoutes.SIGN_IN;

final class OrderRoutes {
    static final String DECLINED = "Your card was declined.";

    private final StubServer server;
    private final Data data;
    private final ShopRoutes shop;
    /** Transaction / payment-intent ids the billing routes approved. */
    private final Set<String> charges = new HashSet<>();

    OrderRoutes(StubServer server) {
        this.server = server;
        this.data = server.data;
        this.shop = new ShopRoutes(server);
    }

    void register() {
        server.on("POST", "AogGetStoreDetail", q -> storeDetail(q.s("clientStoreId")));
        server.on("POST", "AogGetApiUrl_v2", q -> data.store(q.s("clientStoreId")) == null ? error("This store was not found.")
                : success("", o("ApiEndPointAOG", server.base() + "/aog")));
        server.on("POST", "AogUpdateCustomerInfo", this::updateCustomer);
        server.on("POST", "AogCustomerAddressList", this::addresses);
        server.on("POST", "AogCustomerAddressAddEdit", this::saveAddress);
        server.on("POST", "AogCustomerAddressDelete", this::deleteAddress);
        server.on("POST", "AogState", q -> states());
        server.on("POST", "AogStoreTimeSlots", q -> slots(q, false));
        server.on("POST", "AogMealkitStoreTimeSlots", q -> slots(q, true));
        server.on("POST", "AogGetCoupon", this::coupons);
        server.on("POST", "AogCouponApply", this::applyCoupons);
        server.on("POST", "AogGetCartAmountCalculation", this::amounts);
        server.on("POST", "AogSaveOrder", q -> placeOrder(q, false));
        server.on("POST", "AogMealKitSaveOrder", q -> placeOrder(q, true));
        server.on("POST", "AogSaveTransaction", q -> saveTransaction(q, "last_new_order_id"));
        server.on("POST", "AogSaveStripeTransaction", q -> saveTransaction(q, "last_new_order_id"));
        server.on("POST", "AogMealKitSaveTransaction", q -> saveTransaction(q, "last_mealkit_order_id"));
        server.on("POST", "AogStripeMealKitSaveTransaction", q -> saveTransaction(q, "last_mealkit_order_id"));
        server.on("POST", "AogGetMyOrder", q -> orders(q, false));
        server.on("POST", "AogGetMyMealKitOrder", q -> orders(q, true));
        server.on("POST", "AogGetMyOrderDetails", q -> orderDetails(q, false));
        server.on("POST", "AogGetMyMealKitOrderDetails", q -> orderDetails(q, true));
        server.on("POST", "AogCancelMealkitOrder", this::cancel);
        server.on("POST", "AogOrderAgain", this::orderAgain);
        server.on("GET", "AogVehicleInfo", q -> vehicles());
        server.on("POST", "AogCheckIn", this::checkIn);
        server.on("POST", "request.api", this::charge);
        server.on("POST", "AogStripeCreateCustom", this::stripeCustomer);
        server.on("POST", "AogStripeCreateClientSecretKey", this::stripeIntent);
        server.on("POST", "AogStripeAuthorizePaymentIntent", this::stripeIntent);
    }

    // region store, customer, addresses

    private JsonElement storeDetail(String storeId) {
        JsonObject st = data.store(storeId);
        if (st == null) {
            return error("This store was not found.");
        }
        JsonObject d = Json.copy(st.getAsJsonObject("shop"));
        for (String k : new String[]{"ClientStoreId", "ClientStoreName", "AddressLine1", "AddressLine2", "City", "StateName", "ZipCode", "StorePhoneNumber", "StoreEmail"}) {
            d.addProperty(k, s(st, k));
        }
        String key = "standin-" + storeId;
        Json.put(d, "store_id", storeId);
        Json.put(d, "POSStoreId", s(st, "StoreNumber"));
        Json.put(d, "rsa_client_id", "1");
        Json.put(d, "is_enabled", st.get("ecom").getAsBoolean() ? "1" : "0");
        Json.put(d, "store_name_key", key);
        Json.put(d, "ClientProfile", "");
        Json.put(d, "pickup_order_processing_fees_amount", s(d, "pickup_fee"));
        Json.put(d, "deliver_order_processing_fees_amount", s(d, "delivery_fee"));
        Json.put(d, "pickup_order_processing_fees_percentage", "0");
        Json.put(d, "delivery_order_processing_fees_percentage", "0");
        Json.put(d, "cost_plus_fees_per", "0");
        Json.put(d, "merchant_login_id", key);
        Json.put(d, "merchant_transaction_key", key);
        Json.put(d, "client_key", key);
        Json.put(d, "stripe_public_key", "pk_test_" + key);
        Json.put(d, "stripe_secret_key", "");
        Json.put(d, "googlepay_payment_gateway_id", key);
        Json.put(d, "authorize_test_info", o("enable_test_creditcard_orders", "0", "client_key", key, "merchant_transaction_key", key,
                "authorize_mode", s(d, "authorize_mode"), "merchant_login_id", key));
        return success("", d);
    }

    private JsonElement updateCustomer(StubServer.Req q) {
        Data.Member m = shop.member(q);
        if (m == null) {
            return error(SIGN_IN);
        }
        if (data.store(q.s("clientStoreId")) == null) {
            return error("This store was not found.");
        }
        m.settings.put("ShopStoreId", q.s("clientStoreId"));
        return success("", null);
    }

    private JsonElement addresses(StubServer.Req q) {
        Data.Member m = shop.member(q);
        if (m == null) {
            return error(SIGN_IN);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : m.addresses) {
            if (q.s("status").isEmpty() || q.s("status").equalsIgnoreCase(s(a, "status"))) {
                out.add(a);
            }
        }
        return out.isEmpty() ? error("Customer address data not found.") : success("", Json.arr(out));
    }

    /** Adds an address, or edits the one named by address_id. A primary address makes the others of its kind not primary. */
    private JsonElement saveAddress(StubServer.Req q) {
        Data.Member m = shop.member(q);
        if (m == null) {
            return error(SIGN_IN);
        }
        if (q.s("address_1").trim().isEmpty() || q.s("city").trim().isEmpty()) {
            return error("Please enter the street address and city.");
        }
        if (!q.s("zip_code").isEmpty() && !q.s("zip_code").matches("\\d{5}")) {
            return error("Please enter a valid 5-digit zip code.");
        }
        JsonObject a = null;
        for (JsonObject x : m.addresses) {
            a = s(x, "address_id").equals(q.s("address_id")) ? x : a;
        }
        if (a == null && !q.s("address_id").isEmpty()) {
            return error("This address was not found.");
        }
        if (a == null) {
            a = o("address_id", data.newId());
            m.addresses.add(a);
        }
        String status = q.s("status").isEmpty() ? "Shipping" : q.s("status");
        String primary = q.s("is_primary").equals("1") ? "1" : "0";
        if (primary.equals("1")) {
            m.addresses.stream().filter(x -> s(x, "status").equalsIgnoreCase(status)).forEach(x -> x.addProperty("is_primary", "0"));
        }
        for (String k : new String[]{"address_1", "address_2", "city", "state", "zip_code", "contact"}) {
            a.addProperty(k, q.s(k).trim());
        }
        a.addProperty("status", status);
        a.addProperty("is_primary", primary);
        a.addProperty("country", "US");
        return success(q.s("address_id").isEmpty() ? "Address added successfully." : "Address updated successfully.", null);
    }

    private JsonElement deleteAddress(StubServer.Req q) {
        Data.Member m = shop.member(q);
        if (m == null) {
            return error(SIGN_IN);
        }
        return m.addresses.removeIf(a -> s(a, "address_id").equals(q.s("address_id")))
                ? success("Address deleted successfully.", null) : error("This address was not found.");
    }

    private JsonElement states() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.seed.getAsJsonArray("states")) {
            out.add(o("state_name", s(e.getAsJsonObject(), "name"), "state_code", s(e.getAsJsonObject(), "code"), "id", s(e.getAsJsonObject(), "id")));
        }
        JsonObject reply = success("", Json.arr(out));
        reply.addProperty("allow_zip_code_in_address", "1");
        return reply;
    }

    // endregion

    // region time slots

    /**
     * Two-hour slots within the store's opening hours for the next seven days, starting an hour
     * (a meal kit: mealkit_asap_time hours) from now. Grocery: pickup and delivery lists; meal
     * kits: one entry per day with both.
     */
    private JsonElement slots(StubServer.Req q, boolean meal) {
        JsonObject st = data.store(q.s("clientStoreId"));
        if (st == null) {
            return error("This store was not found.");
        }
        JsonObject shop = st.getAsJsonObject("shop");
        boolean pickup = s(shop, meal ? "allow_mealkit_pickup" : "allow_pickup").equals("1");
        boolean delivery = s(shop, meal ? "allow_mealkit_delivery" : "allow_delivery").equals("1");
        int lead = meal ? Json.i(s(shop, "mealkit_asap_time")) : 1;
        Calendar earliest = Calendar.getInstance();
        earliest.add(Calendar.HOUR_OF_DAY, lead);
        JsonArray pickups = new JsonArray();
        JsonArray deliveries = new JsonArray();
        JsonArray mealDays = new JsonArray();
        for (int day = 0; day < 7; day++) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, day);
            // The grocery review screen reads its slot date as yyyy-MM-dd.
            String date = new SimpleDateFormat(meal ? Data.DATE_FORMAT : "yyyy-MM-dd", Locale.US).format(c.getTime());
            String weekday = new SimpleDateFormat("EEEE", Locale.US).format(c.getTime());
            JsonArray p = new JsonArray();
            JsonArray d = new JsonArray();
            for (int h = st.get("open").getAsInt(); h + 2 <= st.get("close").getAsInt(); h += 2) {
                c.set(Calendar.HOUR_OF_DAY, h);
                c.set(Calendar.MINUTE, 0);
                if (c.before(earliest)) {
                    continue;
                }
                String time = MemberRoutes.clock(h) + " - " + MemberRoutes.clock(h + 2);
                if (pickup) {
                    p.add(o("shipping_time", time, "end_time", MemberRoutes.clock(h + 2), "shipping_method_data", "store_pickup|" + date + "|" + time));
                }
                if (delivery) {
                    d.add(o("shipping_time", time, "end_time", MemberRoutes.clock(h + 2), "shipping_method_data", "delivery|" + date + "|" + time));
                }
            }
            pickups.add(o("shipping_day", weekday, "shipping_date", date, "process_slots", p));
            deliveries.add(o("shipping_day", weekday, "shipping_date", date, "process_slots", d));
            mealDays.add(o("shipping_day", weekday, "shipping_date", date, "process_slots", p, "delivery_slots", d,
                    "mealkit_message", pickup || delivery ? "" : "Meal kits cannot be ordered at this store."));
        }
        if (meal) {
            return success("", mealDays);
        }
        return success("", o("pickup_slots", pickups, "delivery_slots", deliveries,
                "pickup_slots_message", pickup ? "" : "Pickup is not available at this store.",
                "delivery_slots_message", delivery ? "" : "Delivery is not available at this store."));
    }

    // endregion

    // region coupons and amounts

    /** The coupons a member can use on this cart: the shop's own and the wallet's coupons for products in the cart. */
    private List<JsonObject> usableCoupons(Data.Member m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : data.shopCoupons.values()) {
            out.add(o("CouponId", s(c, "coupon_id"), "Title", s(c, "title"), "Description", s(c, "description"),
                    "DiscountAmount", s(c, "discount"), "MinAmount", s(c, "min_amount"), "ExpiresOn", s(c, "expires")));
        }
        for (String id : m.clipped) {
            JsonObject c = data.coupons.get(id);
            String product = s(c, "ProductId");
            if (c != null && (product.isEmpty() || m.cart.stream().anyMatch(l -> s(l, "product_id").equals(product)))) {
                out.add(o("CouponId", id, "Title", s(c, "Title"), "Description", s(c, "Details"), "DiscountAmount", s(c, "DiscountAmount"),
                        "MinAmount", "0.00", "ExpiresOn", s(c, "ExpiresOn")));
            }
        }
        return out;
    }

    /** Why a coupon can't be used on this cart, or null when it can. */
    private String refusal(Data.Member m, String id) {
        JsonObject c = usableCoupons(m).stream().filter(x -> s(x, "CouponId").equals(id)).findFirst().orElse(null);
        if (c == null) {
            return "This coupon is not available for your cart.";
        }
        double min = Json.d(s(c, "MinAmount"));
        return shop.itemTotal(m.cart) < min ? "Your cart must total at least $" + money(min) + " for this coupon." : null;
    }

    private JsonElement coupons(StubServer.Req q) {
        Data.Member m = shop.member(q);
        if (m == null) {
            return error(SIGN_IN);
        }
        // The review has every listed coupon applied before the order goes on: list only those
        // this cart meets.
        List<JsonObject> list = usableCoupons(m);
        list.removeIf(c -> refusal(m, s(c, "CouponId")) != null);
        m.appliedCoupons.removeIf(id -> refusal(m, id) != null);
        return success("", o("coupons", Json.arr(list), "applied_coupons", Json.arr(m.appliedCoupons.stream().map(com.google.gson.JsonPrimitive::new).toList())));
    }

    /** Applies the chosen coupons: each one answers ErrorCode 1, or 0 with the reason; the good ones go on the next order. */
    private JsonElement applyCoupons(StubServer.Req q) {
        Data.Member m = shop.member(q);
        if (m == null) {
            return error(SIGN_IN);
        }
        if (m.cart.isEmpty()) {
            return error("Your cart is empty.");
        }
        JsonObject result = new JsonObject();
        List<String> applied = new ArrayList<>();
        JsonArray chosen = q.body.has("applied_coupons") ? q.body.getAsJsonArray("applied_coupons") : new JsonArray();
        for (JsonElement e : chosen) {
            String id = e.getAsString();
            String why = refusal(m, id);
            JsonObject block = o("ErrorDetails", why == null ? "" : why);
            block.addProperty("ErrorCode", why == null ? 1 : 0);
            result.add(id, o("ErrorMessage", block));
            if (why == null) {
                applied.add(id);
            }
        }
        m.appliedCoupons.clear();
        m.appliedCoupons.addAll(applied);
        return success(applied.isEmpty() ? "No coupons were applied." : "Coupons applied successfully.", o("coupons_applied", result));
    }

    static boolean isCard(String payment) {
        return !payment.isEmpty() && !payment.equals("cod");
    }

    /** A grocery order's amounts, from the cart, the store's tax and fees, the applied coupons and the payment method. */
    private Map<String, Double> compute(Data.Member m, JsonObject store, String method, String payment) {
        JsonObject sh = store.getAsJsonObject("shop");
        Map<String, Double> a = new LinkedHashMap<>();
        double items = shop.itemTotal(m.cart);
        double discount = 0;
        for (String id : m.appliedCoupons) {
            if (refusal(m, id) == null) {
                discount += usableCoupons(m).stream().filter(x -> s(x, "CouponId").equals(id)).mapToDouble(x -> Json.d(s(x, "DiscountAmount"))).sum();
            }
        }
        discount = Math.min(discount, items);
        double sub = items - discount;
        double tax = Math.round(sub * Json.d(s(sh, "tax_per"))) / 100.0;
        double fee = Json.d(s(sh, "delivery".equals(method) ? "delivery_fee" : "pickup_fee"));
        double card = isCard(payment) ? Json.d(s(sh, "credit_card_processing_fees_amount")) : 0;
        double total = sub + tax + fee + card;
        a.put("item_total", items);
        a.put("discount_total", discount);
        a.put("sub_total", sub);
        a.put("tax_amount", tax);
        a.put("order_fee_amount", fee);
        a.put("cost_plus_fees_amount", 0.0);
        a.put("credit_card_fee_amount", card);
        a.put("order_total", total);
        a.put("tip_amount", 0.0);
        a.put("total_amount", total);
        a.put("authorized_amount", isCard(payment) ? Math.round(total * (100 + Json.d(s(sh, "additional_authorization_percentage_on_total_order")))) / 100.0 : total);
        return a;
    }

    /** A meal-kit order's amounts as the app sends them: its review shows and charges the kits' total, no tax or fee. */
    private static Map<String, Double> sent(StubServer.Req q) {
        Map<String, Double> a = new LinkedHashMap<>();
        for (String k : LABELS.keySet()) {
            a.put(k, Json.d(q.s(k)));
        }
        a.put("item_total", a.get("sub_total"));
        a.put("authorized_amount", a.get("total_amount"));
        return a;
    }

    private static final Map<String, String> LABELS = Map.ofEntries(Map.entry("item_total", "Items Total"), Map.entry("discount_total", "Coupons"),
            Map.entry("sub_total", "Subtotal"), Map.entry("tax_amount", "Tax"), Map.entry("order_fee_amount", "Service Fee"),
            Map.entry("cost_plus_fees_amount", "Cost Plus Fee"), Map.entry("credit_card_fee_amount", "Card Fee"),
            Map.entry("order_total", "Order Total"), Map.entry("tip_amount", "Tip"), Map.entry("total_amount", "Total"),
            Map.entry("authorized_amount", "Authorized Amount"));

    private JsonElement amounts(StubServer.Req q) {
        Data.Member m = shop.member(q);
        JsonObject store = data.store(q.s("clientStoreId"));
        if (m == null) {
            return error(SIGN_IN);
        }
        if (store == null || m.cart.isEmpty()) {
            return error(store == null ? "This store was not found." : "Your cart is empty.");
        }
        Map<String, Double> a = compute(m, store, q.s("shipping_method"), q.s("payment_method"));
        List<JsonObject> rows = new ArrayList<>();
        int n = 0;
        for (Map.Entry<String, Double> e : a.entrySet()) {
            rows.add(o("key_name", e.getKey(), "label", LABELS.get(e.getKey()), "amount", money(e.getValue()), "sort_order", String.valueOf(++n)));
        }
        JsonObject reply = success("", Json.arr(rows));
        reply.addProperty("authorized_notes", isCard(q.s("payment_method")) ? "Your card is authorized for $" + money(a.get("authorized_amount"))
                + ", a little over the total, in case weighed items cost more; you are charged only for what you get." : "");
        return reply;
    }

    // endregion

    // region orders

    /**
     * AogSaveOrder / AogMealKitSaveOrder: an order from the member's (meal-kit) cart, with amounts
     * computed here (a meal kit's as the app sends them); the applied coupons are used up.
     */
    private JsonElement placeOrder(StubServer.Req q, boolean meal) {
        Data.Member m = shop.member(q);
        JsonObject store = data.store(q.s("clientStoreId"));
        if (m == null) {
            return error(SIGN_IN);
        }
        List<JsonObject> cart = meal ? m.mealCart : m.cart;
        String method = q.s("shipping_method").equals("delivery") ? "delivery" : "store_pickup";
        JsonObject sh = store == null ? new JsonObject() : store.getAsJsonObject("shop");
        String payment = q.s("payment_method");
        String refusal = store == null ? "This store was not found."
                : cart.isEmpty() ? "Your cart is empty."
                : q.s("shipping_date").isEmpty() && !q.s("shipping_timing_method").equals("asap") ? "Please choose a pickup or delivery time."
                : method.equals("delivery") && !s(sh, meal ? "allow_mealkit_delivery" : "allow_delivery").equals("1") ? "Delivery is not available at this store."
                : !meal && method.equals("delivery") && m.addresses.stream().noneMatch(a -> s(a, "address_id").equals(q.s("shipping_address_id"))) ? "Please choose a delivery address."
                : payment.equals("cod") && !s(sh, method.equals("delivery") ? "delivery_cod" : "pickup_cod").equals("1") ? "Paying on " + (method.equals("delivery") ? "delivery" : "pickup") + " is not available at this store."
                : null;
        double min = Json.d(s(sh, method.equals("delivery") ? "MinimumDeliveryOrderAmount" : "MinimumPickupOrderAmount"));
        if (refusal == null && !meal && shop.itemTotal(cart) < min) {
            refusal = "The minimum order for " + (method.equals("delivery") ? "delivery" : "pickup") + " is $" + money(min) + ".";
        }
        if (refusal != null) {
            return error(refusal);
        }
        Map<String, Double> a = meal ? sent(q) : compute(m, store, method, payment);
        String id = data.newId();
        JsonArray lines = new JsonArray();
        for (JsonObject l : cart) {
            lines.add(shop.line(l, meal ? "meal_cart_id" : "cart_id", meal ? m.mealCartId : m.cartId, meal));
        }
        boolean curbside = !meal && method.equals("store_pickup") && q.s("is_curbside_pickup").equals("1");
        String status = meal ? "1" : method.equals("store_pickup") ? "6" : "1";
        JsonObject order = o("kind", meal ? "mealkit" : "grocery", "order_id", id, "meal_order_id", meal ? id : "", "order_number", "W" + id,
                "member_number", m.number(), "clientStoreId", q.s("clientStoreId"), "ClientStoreName", s(store, "ClientStoreName"),
                "status", status, "order_status_id", status, "status_name", status.equals("6") ? "Ready for Pickup" : "Order Received",
                "payment_method", payment, "payment_status_name", isCard(payment) ? "Pending" : method.equals("delivery") ? "Pay on Delivery" : "Pay at Pickup",
                "shipping_method", method, "shipping_method_name", method.equals("delivery") ? "Delivery" : "Store Pickup",
                "shipping_date", q.s("shipping_date"), "shipping_day", q.s("shipping_day"), "shipping_time", q.s("shipping_time"),
                "shipping_timing_method", q.s("shipping_timing_method"), "shipping_method_data", q.s("shipping_method_data"),
                "shipping_address_id", q.s("shipping_address_id"), "billing_address_id", q.s("billing_address_id"),
                "order_note", first(q.s("order_note"), ""), "total_items_count", String.valueOf(lines.size()),
                "grand_total", money(a.get("total_amount")), "order_placed_on", Data.date(0),
                "customer_checked_in", "0", "is_curbside_pickup", curbside ? "1" : "0", "lines", lines,
                "coupons", Json.arr(m.appliedCoupons.stream().map(com.google.gson.JsonPrimitive::new).toList()));
        JsonObject amounts = new JsonObject();
        a.forEach((k, v) -> amounts.addProperty(k, money(v)));
        order.add("amounts", amounts);
        data.orders.put(id, order);
        if (!meal) {
            m.clipped.removeAll(m.appliedCoupons);
            m.appliedCoupons.clear();
        }
        if (!isCard(payment)) {
            credit(m, amounts);
        }
        JsonObject d = o("order_id", id, "meal_order_id", id, "order_number", "W" + id, "store_id", q.s("clientStoreId"), "clientStoreId", q.s("clientStoreId"),
                "customer_id", m.get("CustomerId"), "customer_first_name", m.get("FirstName"), "customer_last_name", m.get("LastName"),
                "customer_email", m.get("Email"), "member_number", m.number(), "payment_method", payment, "status", status,
                "amount", money(a.get("item_total")), "sub_total", money(a.get("sub_total")), "discount_total", money(a.get("discount_total")),
                "tax", money(a.get("tax_amount")), "order_total", money(a.get("order_total")), "total_amount", money(a.get("total_amount")),
                "grand_total", money(a.get("total_amount")), "authorized_amount", money(a.get("authorized_amount")),
                "additional_authorization_percentage_on_total_order", s(sh, "additional_authorization_percentage_on_total_order"),
                "shipping_method", method, "shipping_date", q.s("shipping_date"), "shipping_time", q.s("shipping_time"),
                "billing_address_1", q.s("billing_address_1"), "billing_city", q.s("billing_city"), "billing_state", q.s("billing_state"),
                "billing_zipcode", q.s("billing_zipcode"), "order_placed_on", Data.date(0));
        JsonObject reply = success("Your order has been placed.", d);
        reply.addProperty(meal ? "last_mealkit_order_id" : "last_new_order_id", id);
        reply.addProperty("redirectURL", server.base() + "/pages/payment");
        return reply;
    }

    private static String first(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    /** Credits the member with an order's savings and points: once it is paid, or placed to pay at pickup or on delivery. */
    private static void credit(Data.Member m, JsonObject amounts) {
        m.info.addProperty("TotalSavingsAmount", money(Json.d(m.get("TotalSavingsAmount")) + Json.d(s(amounts, "discount_total"))));
        m.points += (int) Math.floor(Json.d(s(amounts, "total_amount")));
    }

    /** Records an order's payment: paid (payment_status 1 or 2) only for a charge the billing routes approved. */
    private JsonElement saveTransaction(StubServer.Req q, String key) {
        Data.Member m = shop.member(q);
        JsonObject order = data.orders.get(q.s(key));
        if (order == null) {
            for (JsonObject o : data.orders.values()) {
                order = s(o, "order_number").equals(q.s("order_number")) ? o : order;
            }
        }
        if (m == null || order == null || !s(order, "member_number").equals(m.number())) {
            return error(m == null ? SIGN_IN : "This order was not found.");
        }
        String transaction = first(q.s("transaction_id"), q.s("stripeToken"));
        boolean paid = (q.s("payment_status").equals("1") || q.s("payment_status").equals("2")) && charges.contains(transaction);
        order.addProperty("payment_status_name", paid ? "Paid" : "Payment Failed");
        order.addProperty("transaction_id", transaction);
        order.addProperty("payment_message", q.s("payment_message"));
        if (paid) {
            credit(m, order.getAsJsonObject("amounts"));
        }
        return success(paid ? "Payment received." : "The payment failed; the order is waiting for payment.", null);
    }

    private List<JsonObject> memberOrders(Data.Member m, boolean meal) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : data.orders.values()) {
            if (s(o, "member_number").equals(m.number()) && s(o, "kind").equals(meal ? "mealkit" : "grocery")) {
                JsonObject c = Json.copy(o);
                c.remove("lines");
                c.remove("amounts");
                out.add(0, c);
            }
        }
        return out;
    }

    private JsonElement orders(StubServer.Req q, boolean meal) {
        Data.Member m = shop.member(q);
        if (m == null) {
            return error(SIGN_IN);
        }
        return ShopRoutes.page(memberOrders(m, meal), Math.max(1, Json.i(q.s("page_no"))), NO_MORE);
    }

    private JsonObject memberOrder(StubServer.Req q, String id) {
        Data.Member m = shop.member(q);
        JsonObject o = data.orders.get(id);
        return m != null && o != null && s(o, "member_number").equals(m.number()) ? o : null;
    }

    private JsonElement orderDetails(StubServer.Req q, boolean meal) {
        JsonObject o = memberOrder(q, meal ? q.s("meal_order_id") : q.s("order_id"));
        if (o == null) {
            return error(shop.member(q) == null ? SIGN_IN : "This order was not found.");
        }
        JsonObject d = Json.copy(o);
        JsonObject a = (JsonObject) d.remove("amounts");
        d.add("order_item_list", d.remove("lines"));
        JsonObject store = data.store(s(o, "clientStoreId"));
        for (String k : new String[]{"AddressLine1", "AddressLine2", "City", "ZipCode"}) {
            d.addProperty(k, s(store, k));
        }
        String percent = s(store.getAsJsonObject("shop"), "additional_authorization_percentage_on_total_order");
        double extra = Json.d(s(a, "authorized_amount")) - Json.d(s(a, "total_amount"));
        String[][] keys = {{"amount", "item_total"}, {"subtotal_amount", "item_total"}, {"sub_total", "sub_total"}, {"api_sub_total", "sub_total"},
                {"department_tax_amount", "tax_amount"}, {"transaction_tax_amount", "tax_amount"}, {"order_total", "order_total"},
                {"transaction_grand_total", "order_total"}, {"discount_total", "discount_total"}, {"total_discount_amount", "discount_total"},
                {"total_amount", "total_amount"}, {"transaction_total_amount", "total_amount"}, {"grand_total", "total_amount"},
                {"credit_card_fee_amount", "credit_card_fee_amount"}, {"api_credit_card_fee_amount", "credit_card_fee_amount"},
                {"cost_plus_fees_amount", "cost_plus_fees_amount"}, {"api_cost_plus_fees_amount", "cost_plus_fees_amount"}};
        for (String[] k : keys) {
            d.addProperty(k[0], s(a, k[1]));
        }
        d.addProperty("additional_authorization_percentage_on_total_order", percent + "%");
        d.addProperty("additional_authorization_amount", money(Math.max(0, extra)));
        d.addProperty("STATUS_COLUMN_DISPLAY", "10");
        return success("", d);
    }

    private JsonElement cancel(StubServer.Req q) {
        JsonObject o = memberOrder(q, q.s("meal_order_id"));
        if (o == null) {
            return error(shop.member(q) == null ? SIGN_IN : "This order was not found.");
        }
        if (Json.i(s(o, "order_status_id")) >= 2) {
            return error("This order can no longer be cancelled.");
        }
        o.addProperty("status", "9");
        o.addProperty("order_status_id", "9");
        o.addProperty("status_name", "Cancelled");
        return success("Your order has been cancelled.", null);
    }

    /** Puts an order's items back in the cart (grocery or meal kit, as the order was), adding to what is there. */
    private JsonElement orderAgain(StubServer.Req q) {
        Data.Member m = shop.member(q);
        JsonObject o = memberOrder(q, q.s("order_id"));
        if (o == null) {
            return error(m == null ? SIGN_IN : "This order was not found.");
        }
        boolean meal = s(o, "kind").equals("mealkit");
        List<JsonObject> cart = meal ? m.mealCart : m.cart;
        int added = 0;
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject p = data.products.get(s(l, "product_id"));
            if (p == null) {
                continue;
            }
            JsonObject existing = p.has("options") ? null
                    : cart.stream().filter(x -> s(x, "product_id").equals(s(p, "id"))).findFirst().orElse(null);
            if (existing != null) {
                existing.addProperty("qty", String.valueOf(Json.i(s(existing, "qty")) + Json.i(s(l, "qty"))));
            } else {
                cart.add(o("item_id", data.newId(), "product_id", s(p, "id"), "qty", s(l, "qty"), "options", l.get("custom_options_arr"), "note", s(l, "product_note")));
            }
            added++;
        }
        if (added == 0) {
            return error("The items of this order are no longer available.");
        }
        if (meal ? m.mealCartId.isEmpty() : m.cartId.isEmpty()) {
            if (meal) {
                m.mealCartId = data.newId();
            } else {
                m.cartId = data.newId();
            }
        }
        return success("The items of order " + s(o, "order_number") + " are in your cart.", null);
    }

    private JsonElement vehicles() {
        JsonObject v = data.seed.getAsJsonObject("vehicles");
        List<JsonObject> types = new ArrayList<>();
        for (JsonElement t : v.getAsJsonArray("types")) {
            types.add(o("name", t.getAsString(), "image", data.image("vehicle-" + t.getAsString().toLowerCase(Locale.US))));
        }
        List<JsonObject> colours = new ArrayList<>();
        for (JsonElement c : v.getAsJsonArray("colors")) {
            colours.add(Json.copy(c.getAsJsonObject()));
        }
        return success("", o("vehicle_type", Json.arr(types), "vehicle_color", Json.arr(colours)));
    }

    private JsonElement checkIn(StubServer.Req q) {
        JsonObject o = memberOrder(q, q.s("order_id"));
        if (o == null) {
            return error(shop.member(q) == null ? SIGN_IN : "This order was not found.");
        }
        JsonObject sh = data.store(s(o, "clientStoreId")).getAsJsonObject("shop");
        String refusal = !s(o, "is_curbside_pickup").equals("1") || !s(o, "status").equals("6") ? "This order is not ready for curbside pickup."
                : s(o, "customer_checked_in").equals("1") ? "You have already checked in for this order."
                : q.s("curbside_vehicle_name").isEmpty() || q.s("curbside_vehicle_color").isEmpty() ? "Please choose your vehicle type and colour."
                : s(sh, "checkin_have_parking_slot").equals("1") && q.s("curbside_location_number").trim().isEmpty() ? "Please enter your parking spot number."
                : s(sh, "checkin_ask_for_license").equals("1") && q.s("customer_checkin_license_number").trim().isEmpty() ? "Please enter your licence plate number."
                : null;
        if (refusal != null) {
            return error(refusal);
        }
        o.addProperty("customer_checked_in", "1");
        o.addProperty("status_name", "Checked In");
        o.add("checkin", o("vehicle", q.s("curbside_vehicle_name"), "colour", q.s("curbside_vehicle_color"),
                "spot", q.s("curbside_location_number"), "licence", q.s("customer_checkin_license_number")));
        return success("Thanks, you are checked in. We will bring your order out shortly.", null);
    }

    // endregion

    // region billing

    /** request.api (card charge): declined unless a test set StubServer.paid. */
    private JsonElement charge(StubServer.Req q) {
        // Only the amount is read from this request. Merchant credentials and card details are
        // ignored, and while StubServer.paid is set, any positive amount is approved. The payment
        // gateway whose reply shape this mimics checks both.
        JsonObject req = q.body.has("createTransactionRequest") ? q.body.getAsJsonObject("createTransactionRequest") : new JsonObject();
        double amount = Json.d(s(req.getAsJsonObject("transactionRequest"), "amount"));
        if (!StubServer.paid || amount <= 0) {
            String text = amount <= 0 && StubServer.paid ? "A valid amount is required." : "This transaction has been declined.";
            JsonArray errors = new JsonArray();
            errors.add(o("errorCode", "2", "errorText", text));
            JsonArray messages = new JsonArray();
            messages.add(o("code", "E00027", "text", text));
            return o("transactionResponse", o("responseCode", "2", "authCode", "", "transId", "0", "errors", errors),
                    "messages", o("resultCode", "Error", "description", text, "message", messages));
        }
        String id = data.newId() + "0" + data.newId();
        charges.add(id);
        JsonArray tm = new JsonArray();
        tm.add(o("code", "1", "description", "This transaction has been approved."));
        JsonArray messages = new JsonArray();
        messages.add(o("code", "I00001", "text", "Successful."));
        return o("transactionResponse", o("responseCode", "1", "authCode", "A" + id.substring(0, 5), "transId", id, "messages", tm),
                "messages", o("resultCode", "Ok", "description", "Successful.", "message", messages));
    }

    private JsonElement stripeCustomer(StubServer.Req q) {
        Data.Member m = shop.member(q);
        if (m == null) {
            return error(SIGN_IN);
        }
        if (!StubServer.paid) {
            return error(DECLINED);
        }
        JsonArray objects = new JsonArray();
        objects.add(o("id", "cus_" + m.number(), "type", "customer"));
        long now = System.currentTimeMillis() / 1000;
        // Stripe is never called here: the customer id, ephemeral key id and secret are all made
        // up by this stub, whereas Stripe issues them itself.
        JsonObject d = o("id", "ephkey_" + data.newId(), "object", "ephemeral_key", "associated_objects", objects,
                "livemode", false, "secret", "ek_test_" + data.newToken());
        d.addProperty("created", now);
        d.addProperty("expires", now + 3600);
        return success("", d);
    }

    /** A payment intent for the amount: declined unless a test set StubServer.paid. */
    private JsonElement stripeIntent(StubServer.Req q) {
        if (shop.member(q) == null) {
            return error(SIGN_IN);
        }
        if (!StubServer.paid || Json.d(q.s("amount")) <= 0) {
            return error(StubServer.paid ? "A valid amount is required." : DECLINED);
        }
        // Stripe is never called here either. The intent id and client secret are made up and only
        // recorded in charges, whereas Stripe issues both when a payment intent is created for the
        // amount.
        String id = "pi_" + data.newToken().substring(0, 16);
        charges.add(id);
        return success("", o("id", id, "client_secret", id + "_secret_" + data.newToken().substring(0, 8)));
    }

    // endregion
}
