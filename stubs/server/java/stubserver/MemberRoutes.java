/*
 * Stand-in for the store's API server: the loyalty service's routes (/api and /global) — members
 * (sign-in, registration, PIN, profile), stores and contact settings, terms, app version, device
 * info, coupons with the member's wallet, the weekly ad, events, messages and rewards. Replies
 * carry the ErrorMessage block the app reads: ErrorCode "1" for success, else the ErrorDetails
 * text it shows (the coupon-department list alone counts ErrorCode "0" as success).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static stubserver.Json.fail;
import static stubserver.Json.o;
import static stubserver.Json.ok;

/**
 * Each handler looks the caller up with data.byToken, answers with the EXPIRED refusal when that
 * gives null (some routes also let the guest token "mobileguest" through), and otherwise reads or
 * changes the Data held by the StubServer in place, so any change made by one route is seen by
 * later requests to any route.
 */
final class MemberRoutes {
    /**
     * The refusal text given whenever a token matches no member.
     */
    static final String EXPIRED = "Your session has expired. Please sign in again.";
    /**
     * A SettingID: updateSetting accepts only five digits for it and copies the value into the
     * member's ZipCode, and couponList puts it as CustomerID on the zip-code prompt.
     */
    static final String ZIP_SETTING = "ZipCode";

    private final StubServer server;
    private final Data data;

    /**
     * Keeps the reference server.data holds at construction, so that Data must already exist when
     * the routes are built.
     */
    MemberRoutes(StubServer server) {
        this.server = server;
        this.data = server.data;
    }

    /**
     * Nothing here answers until this runs once; several route names share one handler, such as
     * NewRegister and Register, the three forgot-PIN names, the three store-list names and the two
     * rewards and tier routes.
     */
    void register() {
        server.on("POST", "ValidateUser", this::signIn);
        server.on("POST", "NewRegister", this::register);
        server.on("POST", "Register", this::register);
        server.on("POST", "ValidateMemberNumber", q -> validateCard(q.p(0)));
        server.on("POST", "ForgotPinUsingPhoneNumber", this::forgotPin);
        server.on("POST", "ForgotPasswordV2", this::forgotPin);
        server.on("POST", "ForgotPin", this::forgotPin);
        server.on("POST", "ChangePassword", this::changePin);
        server.on("POST", "UpdateUserProfile", this::updateProfile);
        server.on("POST", "ChangeUserName", this::changeUserName);
        server.on("POST", "DeleteUser", this::deleteUser);
        server.on("POST", "UpdateDeviceInfo", this::updateDevice);
        server.on("POST", "UpdateClientUserSetting", this::updateSetting);
        server.on("GET", "GetTerms", q -> terms(data.byToken(q.p(0))));
        server.on("POST", "SaveAcceptTerms", this::acceptTerms);
        server.on("GET", "GetLatestAppVersion", q -> ok("MobileAppVersion", o("androidappversion", Json.s(data.seed, "appVersion"))));
        server.on("GET", "GetClientStoresForApp", q -> stores());
        server.on("POST", "getclientstoresbyclientapp", q -> stores());
        server.on("POST", "AogGetStore", q -> stores());
        server.on("GET", "GetClientGeneralInfo", q -> contact("ClientGeneralInfo", ""));
        server.on("POST", "GetCompanySettingsAndContactInfoByStoreGroup", q -> contact("CompanySettings", q.s("StoreId")));
        server.on("GET", "GetMyCardAndSaveAmountInfo", q -> card(data.byToken(q.p(0))));
        // couponList takes the token first, so q.p(1) goes in as the token and q.p(0) as the list;
        // the guest route passes "mobileguest" and list "0".
        server.on("POST", "GetDetailsForCoupons", q -> couponList(q.p(1), q.p(0), c -> true));
        server.on("GET", "GetAllCouponsBeforeLogIn", q -> couponList("mobileguest", "0", c -> true));
        server.on("POST", "SearchCoupons", q -> couponList(q.p(0), "0", searchFilter(q.p(1), q.p(2))));
        server.on("POST", "GetCategoriesForCoupons", q -> couponDepartments(data.byToken(q.p(0))));
        server.on("POST", "SaveMyCart", this::clip);
        // The coupon id comes from q.p(0) and the token from q.p(1), the reverse of most token
        // routes.
        server.on("POST", "RemoveFromCart", q -> unclip(q.p(0), data.byToken(q.p(1))));
        server.on("POST", "GetMyCartDetails", q -> wallet(data.byToken(q.p(0))));
        server.on("GET", "WeeklyAdGallery", q -> weeklyAd(q.p(1)));
        server.on("GET", "GetEvents", q -> events(data.byToken(q.p(0))));
        server.on("POST", "SaveEventUserClip", this::clipEvent);
        server.on("POST", "GetClientMessages", q -> messages(data.byToken(q.p(1))));
        server.on("POST", "DeleteUserMessage", this::deleteMessage);
        server.on("POST", "GetLMRewards", q -> rewards(data.byToken(q.p(0))));
        server.on("POST", "GetLMRewardsV2", q -> rewards(data.byToken(q.p(0))));
        // The reward id is q.p(2) here and in both tier routes.
        server.on("GET", "GetPointsBasedRewardDetails", q -> pointsReward(data.byToken(q.p(0)), q.p(2)));
        server.on("GET", "GetQualifiedRewardTiers", q -> qualifiedTiers(data.byToken(q.p(0)), q.p(2)));
        server.on("GET", "GetQualifiedRewardTiersV2", q -> qualifiedTiers(data.byToken(q.p(0)), q.p(2)));
        server.on("POST", "CreatePointsBasedRewardCouponForMemberNumber", this::redeemTier);
    }

    // region members

    private JsonElement signIn(StubServer.Req q) {
        // The lookup runs before the checks, but the blank-field check below comes first in the
        // chain, so a blank name or PIN is refused whatever byUserName found.
        Data.Member m = data.byUserName(q.s("UserName"));
        String error = null;
        // One message is chosen in this order: blank field, unknown name, wrong PIN.
        if (q.s("UserName").isEmpty() || q.s("Password").isEmpty()) {
            error = "Please enter your e-mail or phone number and your PIN.";
        } else if (m == null) {
            error = "No account was found for " + q.s("UserName") + ".";
        } else if (!m.get("Password").equals(q.s("Password"))) {
            error = "The PIN you entered is incorrect.";
        }
        if (error != null) {
            // Sign-in puts its block under the key ErrorMesasge, on refusal and on success alike,
            // unlike the ErrorMessage key that ok() and fail() use.
            return o("ErrorMesasge", Json.errorBlock("0", error));
        }
        // Each sign-in adds a fresh random token and leaves the member's older tokens in the map,
        // so several sessions stay valid at once.
        String token = data.newToken();
        data.tokens.put(token, m.number());
        // DeviceInfo is stored only when it is sent, so a sign-in without it keeps the earlier
        // value.
        if (!q.s("DeviceInfo").isEmpty()) {
            m.settings.put("DeviceInfo", q.s("DeviceInfo"));
        }
        // An unknown ClientStoreId gives null here, and the reply then has an empty
        // ClientStoreName.
        JsonObject store = data.store(m.get("ClientStoreId"));
        // CustomerCode repeats CustomerId, the feature flags are fixed "true", and
        // TotalSavingsAmount is "" for a member whose info lacks it, because Json.s gives "" for
        // absent keys.
        return o("UserToken", token, "MemberNumber", m.number(), "FirstName", m.get("FirstName"), "LastName", m.get("LastName"),
                "Username", m.get("Email"), "MobileNumber", m.get("Phone"), "ZipCode", m.get("ZipCode"),
                "UserId", m.get("UserId"), "UserDetailId", m.get("UserDetailId"), "CustomerId", m.get("CustomerId"),
                "CustomerCode", m.get("CustomerId"), "ClientStoreId", m.get("ClientStoreId"),
                "ClientStoreName", store == null ? "" : Json.s(store, "ClientStoreName"),
                "AOGApiEndPoint", server.base() + "/aog",
                "MyCardBarCodeImagePath", barcode(m), "TotalSavingsAmount", m.get("TotalSavingsAmount"),
                "EnableStoreManagement", "true", "ShowTotalSavings", "true", "ShowPriceInSpecials", "true",
                "ShowAddToCartForSpecials", "true", "EnableProductCouponPrice", "true", "AndroidVersion", Json.s(data.seed, "appVersion"),
                "ErrorMesasge", Json.errorBlock("1", ""));
    }

    /**
     * The card image URL under /barcode/, named by the member number.
     */
    private String barcode(Data.Member m) {
        return server.base() + "/barcode/" + m.number() + ".png";
    }

    /** NewRegister and Register: a new account, with a card number given (linked card) or a new one. */
    private JsonElement register(StubServer.Req q) {
        // Each value is the first non-empty one among the alternative field names the app may
        // send.
        String email = first(q.s("UserName"), q.s("Email"), q.s("EmailAddress"));
        String pin = first(q.s("Password"), q.s("Pin"), q.s("PIN"));
        // Only the digits are kept, so "4100 0001-23" becomes "4100000123"; the same applies to
        // the phone below.
        String card = q.s("MemberNumber").replaceAll("\\D", "");
        String phone = first(q.s("PhoneNumber"), q.s("MobileNumber"), q.s("Phone")).replaceAll("\\D", "");
        if (email.isEmpty() || pin.isEmpty()) {
            return fail("Please enter your e-mail and a PIN.");
        }
        // byUserName matches an e-mail in any case, a phone or a member number, so a new e-mail
        // equal to an existing member's phone is refused too; a blank phone is not looked up.
        if (data.byUserName(email) != null || (!phone.isEmpty() && data.byUserName(phone) != null)) {
            return fail("An account with this e-mail or phone number already exists. Please sign in.");
        }
        // A card already used as a member's number is refused before the check for issued cards.
        if (!card.isEmpty() && data.members.containsKey(card)) {
            return fail("This card is already registered. Please sign in.");
        }
        // A given card must be one of the seeded unissued cards.
        if (!card.isEmpty() && !data.cards.contains(card)) {
            return fail("The card number " + card + " is not valid.");
        }
        // One counter value serves as UserId, UserDetailId and CustomerId; the first registration
        // gets 1001, so a member without a card gets number "41000001001".
        String id = data.newId();
        String number = card.isEmpty() ? "4100000" + id : card;
        // A missing or unknown store falls back to store "1".
        String store = data.store(q.s("ClientStoreId")) != null ? q.s("ClientStoreId") : "1";
        // The new member starts with no points, terms not accepted and an empty wallet; no token
        // is issued, so the app must sign in afterwards.
        Data.Member m = new Data.Member(o("MemberNumber", number, "UserId", id, "UserDetailId", id, "CustomerId", id,
                "FirstName", q.s("FirstName"), "LastName", q.s("LastName"), "Email", email, "Phone", phone, "Password", pin,
                "ZipCode", q.s("ZipCode"), "ClientStoreId", store, "TotalSavingsAmount", "0"));
        // The used card leaves the issued set so it cannot register twice; when no card was given
        // this removes "".
        data.cards.remove(card);
        data.members.put(number, m);
        return ok();
    }

    /**
     * Returns "" when every value is empty; a null value would throw on isEmpty.
     */
    private static String first(String... values) {
        for (String v : values) {
            if (!v.isEmpty()) {
                return v;
            }
        }
        return "";
    }

    /**
     * The refusal shows the card as typed, but the lookups use its digits only.
     */
    private JsonElement validateCard(String card) {
        String number = card.replaceAll("\\D", "");
        if (data.members.containsKey(number)) {
            return fail("This card is already registered. Please sign in.");
        }
        if (!data.cards.contains(number)) {
            return fail("The card number " + card + " is not valid.");
        }
        JsonArray info = new JsonArray();
        // Json.o adds numbers as text, so UserDetailId is sent as "0", the same as UserId.
        info.add(o("MemberNumber", number, "UserId", "0", "UserDetailId", 0));
        return ok("MemberNumberInfo", info);
    }

    /** The PIN reminder: sent to the member's phone (by phone number) or e-mail (by user name). */
    private JsonElement forgotPin(StubServer.Req q) {
        // A phone number takes precedence over a user name, both for the lookup and for the
        // refusal text.
        Data.Member m = data.byUserName(first(q.s("PhoneNumber"), q.s("UserName")));
        if (m == null) {
            return fail("No account was found for " + first(q.s("PhoneNumber"), q.s("UserName")) + ".");
        }
        // The reminder only records its destination in the member's settings; the reply text
        // depends on which field was used.
        boolean byPhone = !q.s("PhoneNumber").isEmpty();
        m.settings.put("PinReminderSentTo", byPhone ? m.get("Phone") : m.get("Email"));
        JsonObject reply = ok();
        // ok() leaves ErrorDetails empty, so the success text is written into its block
        // afterwards.
        reply.getAsJsonObject("ErrorMessage").addProperty("ErrorDetails",
                "Your PIN has been sent to " + (byPhone ? "your phone." : m.get("Email") + "."));
        return reply;
    }

    private JsonElement changePin(StubServer.Req q) {
        Data.Member m = data.byToken(q.s("UserToken"));
        if (m == null) {
            return fail(EXPIRED);
        }
        // The old PIN is checked before the new one, so a wrong old PIN with an empty new PIN
        // reports the wrong old PIN.
        if (!m.get("Password").equals(q.s("OldPassword"))) {
            return fail("Your current PIN is incorrect.");
        }
        if (q.s("NewPassword").isEmpty()) {
            return fail("Please enter a new PIN.");
        }
        // Kept as plain text in info, where signIn and this check compare against it.
        m.info.addProperty("Password", q.s("NewPassword"));
        return ok();
    }

    private JsonElement updateProfile(StubServer.Req q) {
        Data.Member m = data.byToken(q.s("UserToken"));
        if (m == null) {
            return fail(EXPIRED);
        }
        // The store is checked only when one is sent, and the check runs before any field changes,
        // so a bad store leaves the profile untouched.
        String store = q.s("ClientStoreId");
        if (!store.isEmpty() && data.store(store) == null) {
            return fail("The store " + store + " was not found.");
        }
        // Each pair is request field then info key; an empty field leaves the stored value as it
        // was, so no field can be cleared here, and only the phone is stripped to digits.
        String[][] fields = {{"FirstName", "FirstName"}, {"LastName", "LastName"}, {"PhoneNumber", "Phone"}, {"ClientStoreId", "ClientStoreId"}};
        for (String[] f : fields) {
            if (!q.s(f[0]).isEmpty()) {
                m.info.addProperty(f[1], f[0].equals("PhoneNumber") ? q.s(f[0]).replaceAll("\\D", "") : q.s(f[0]));
            }
        }
        // The profile screen shows the reply's details on success.
        return o("ErrorMessage", Json.errorBlock("1", "Your profile has been updated."));
    }

    private JsonElement changeUserName(StubServer.Req q) {
        Data.Member m = data.byToken(q.s("UserToken"));
        // The name is trimmed before both the emptiness check and the lookup.
        String name = q.s("NewUserName").trim();
        if (m == null) {
            return fail(EXPIRED);
        }
        if (name.isEmpty()) {
            return fail("Please enter a new user name.");
        }
        // A name matching this member's own e-mail, phone or number is allowed; a name matching
        // another member's is refused.
        Data.Member other = data.byUserName(name);
        if (other != null && other != m) {
            return fail("The user name " + name + " is already taken.");
        }
        // The new name replaces Email, which is what byUserName and sign-in match.
        m.info.addProperty("Email", name);
        return ok();
    }

    private JsonElement deleteUser(StubServer.Req q) {
        Data.Member m = data.byToken(q.s("UserToken"));
        if (m == null) {
            return fail(EXPIRED);
        }
        // The member and every token mapping to them go; their orders stay in data.orders, and the
        // card number does not return to the issued set.
        data.members.remove(m.number());
        // Removing through the values view drops the whole token entries.
        data.tokens.values().removeIf(n -> n.equals(m.number()));
        return ok();
    }

    private JsonElement updateDevice(StubServer.Req q) {
        Data.Member m = data.byToken(q.s("UserToken"));
        // The guest token passes but stores nothing.
        if (m == null && !q.s("UserToken").equals("mobileguest")) {
            return fail(EXPIRED);
        }
        if (m != null) {
            m.settings.put("DeviceInfo", q.s("DeviceInfo"));
            m.settings.put("DeviceId", q.s("DeviceId"));
        }
        return ok();
    }

    /** A user setting; the zip-code setting the featured list asks for sets the member's zip code. */
    private JsonElement updateSetting(StubServer.Req q) {
        Data.Member m = data.byToken(q.s("UserToken"));
        if (m == null) {
            return fail(EXPIRED);
        }
        // Only the zip setting is validated: exactly five digits, so "1234" and "12345-6789" are
        // refused.
        if (q.s("SettingID").equals(ZIP_SETTING) && !q.s("SettingValue").matches("\\d{5}")) {
            return fail("Please enter a valid 5-digit zip code.");
        }
        // Any other setting id is stored as sent; the zip is also copied into info, so the
        // zip-code prompt in couponList stops appearing.
        m.settings.put(q.s("SettingID"), q.s("SettingValue"));
        if (q.s("SettingID").equals(ZIP_SETTING)) {
            m.info.addProperty("ZipCode", q.s("SettingValue"));
        }
        return ok();
    }

    /**
     * No EXPIRED refusal here: a guest or unknown token gets every term with Selected false.
     */
    private JsonElement terms(Data.Member m) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.seed.getAsJsonArray("terms")) {
            // Each term is copied, so setting Selected leaves the seed unchanged.
            JsonObject t = Json.copy(e.getAsJsonObject());
            t.addProperty("Selected", m != null && m.termsAccepted);
            list.add(t);
        }
        return ok("Terms", Json.arr(list));
    }

    private JsonElement acceptTerms(StubServer.Req q) {
        Data.Member m = data.byToken(q.s("UserToken"));
        if (m == null) {
            return fail(EXPIRED);
        }
        m.termsAccepted = true;
        // The acceptance time is stored as sent, without parsing.
        m.settings.put("TermsAcceptedOn", q.s("AcceptDateTime"));
        return ok();
    }

    // endregion

    // region stores and contact

    private JsonElement stores() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject st : data.stores.values()) {
            // The copy drops the internal keys, while ecom, mealkit and the hours are read from
            // the seed object, which still has them.
            JsonObject c = Json.copy(st);
            boolean ecom = st.get("ecom").getAsBoolean();
            boolean meal = st.get("mealkit").getAsBoolean();
            for (String k : new String[]{"open", "close", "ecom", "mealkit", "shop"}) {
                c.remove(k);
            }
            c.addProperty("StoreTimings", hours(st));
            // The store list carries the phone as bare digits, which the app's store list formats.
            c.addProperty("StorePhoneNumber", st.get("StorePhoneNumber").getAsString().replaceAll("\\D", ""));
            // One ecom flag feeds three keys and one meal-kit flag feeds two.
            c.addProperty("StoreEcomStatus", ecom);
            c.addProperty("ecomandroidstatus", ecom);
            c.addProperty("ecomiosstatus", ecom);
            c.addProperty("mealkitandroidstatus", meal);
            c.addProperty("mealkitiosstatus", meal);
            // The meal-kit department is the first department whose is_mealkit is "1", or "" when
            // the store has no meal kits.
            c.addProperty("mealkitdeptnumber", meal ? mealKitDepartment() : "");
            list.add(c);
        }
        return ok("ClientStoresList", Json.arr(list), "EnableStoreManagement", "true");
    }

    /** "Mon-Sun 8:00 AM - 8:00 PM" from the store's opening hours. */
    static String hours(JsonObject store) {
        return "Mon-Sun " + clock(store.get("open").getAsInt()) + " - " + clock(store.get("close").getAsInt());
    }

    static String clock(int hour) {
        // Traced: 0 gives "12:00 AM", 12 gives "12:00 PM", 13 gives "1:00 PM".
        return (hour % 12 == 0 ? 12 : hour % 12) + ":00 " + (hour < 12 ? "AM" : "PM");
    }

    String mealKitDepartment() {
        for (JsonElement d : data.departments()) {
            // is_mealkit is compared as text, so only "1" counts.
            if (Json.s(d.getAsJsonObject(), "is_mealkit").equals("1")) {
                return Json.s(d.getAsJsonObject(), "id");
            }
        }
        return "";
    }

    /** The company settings (the chosen store's address and hours when a known store is named) and links. */
    private JsonElement contact(String key, String storeId) {
        // A copy, because the links are removed and store fields added below.
        JsonObject settings = Json.copy(data.seed.getAsJsonObject("contact"));
        // The seed's contact must hold a SocialMediaSettings array, since the loop below reads it.
        JsonArray links = (JsonArray) settings.remove("SocialMediaSettings");
        JsonObject store = data.store(storeId);
        // GetClientGeneralInfo passes "", so that route normally gets the company settings without
        // store fields.
        if (store != null) {
            for (String k : new String[]{"ClientStoreId", "ClientStoreName", "AddressLine1", "AddressLine2", "City", "ZipCode", "StorePhoneNumber", "StoreEmail"}) {
                settings.addProperty(k, Json.s(store, k));
            }
            // The reply's State comes from the store's StateName.
            settings.addProperty("State", Json.s(store, "StateName"));
            settings.addProperty("StoreTimings", hours(store));
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : links) {
            JsonObject l = Json.copy(e.getAsJsonObject());
            // A non-empty ImageURL name becomes an image URL on this server; an empty one is left
            // as it is.
            if (!Json.s(l, "ImageURL").isEmpty()) {
                l.addProperty("ImageURL", data.image(Json.s(l, "ImageURL")));
            }
            out.add(l);
        }
        // The settings go under the key the route asks for: ClientGeneralInfo or CompanySettings.
        return ok(key, settings, "SocialMediaSettings", out);
    }

    // endregion

    // region coupons and wallet

    private JsonElement card(Data.Member m) {
        if (m == null) {
            return fail(EXPIRED);
        }
        return ok("MemberNumber", m.number(), "BarCodeUrl", barcode(m), "TotalSavingsAmount", m.get("TotalSavingsAmount"));
    }

    /** Coupons visible to a member (or a guest): the public ones and their own reward coupons. */
    private List<JsonObject> visibleCoupons(Data.Member m) {
        // An empty owner marks a public coupon; reward coupons made by redeemTier carry their
        // member's number, so a guest (null) sees only public ones.
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : data.coupons.values()) {
            String owner = Json.s(c, "owner");
            if (owner.isEmpty() || (m != null && owner.equals(m.number()))) {
                list.add(c);
            }
        }
        return list;
    }

    /** A coupon as the app's Specials / MyCartInfo read it. */
    private JsonObject coupon(JsonObject c, Data.Member m) {
        // The seed coupon is copied so the internal lists and owner keys can be dropped from the
        // reply.
        JsonObject s = Json.copy(c);
        s.remove("lists");
        s.remove("owner");
        String id = Json.s(c, "SSNewsId");
        // One id serves as CouponId, OfferId and NCRPromotionCode; clip reads OfferId back.
        s.addProperty("CouponId", id);
        s.addProperty("OfferId", id);
        s.addProperty("ImagePath", data.image("coupon-" + id));
        // Booleans are sent as the text "true" or "false".
        s.addProperty("IsInCart", String.valueOf(m != null && m.clipped.contains(id)));
        s.addProperty("IsRedeem", "false");
        s.addProperty("RedeemDate", "");
        s.addProperty("NCRPromotionCode", id);
        s.addProperty("IsInNCRImpressions", "false");
        s.addProperty("SendNotification", "true");
        // couponList may overwrite CustomerID and CustomerName on the first coupon to carry the
        // zip-code prompt.
        s.addProperty("CustomerID", m == null ? "" : m.get("CustomerId"));
        s.addProperty("CustomerId", m == null ? "" : m.get("CustomerId"));
        s.addProperty("CustomerName", m == null ? "" : m.get("FirstName"));
        return s;
    }

    /**
     * GetDetailsForCoupons/{list}/{token}: list "0" is every coupon, 10001 featured, 10002 deals of
     * the week, 10003 personalised offers, any other value a department. The featured list asks a
     * member without a zip code for one, and a member who has not accepted the terms for that.
     */
    private JsonElement couponList(String token, String list, Predicate<JsonObject> filter) {
        // "mobileguest" gives null and is let through as a guest; any other unknown token is
        // refused.
        Data.Member m = data.byToken(token);
        if (m == null && !token.equals("mobileguest")) {
            return fail(EXPIRED);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : visibleCoupons(m)) {
            // A coupon is in the list for "0", for a matching DepartmentId, or when the JSON text
            // of its lists holds the quoted id: lists ["10001","10003"] matches "10001", but a
            // bare number 10001 would not.
            boolean inList = list.equals("0") || Json.s(c, "DepartmentId").equals(list) || c.has("lists") && c.getAsJsonArray("lists").toString().contains("\"" + list + "\"");
            if (inList && filter.test(c)) {
                out.add(coupon(c, m));
            }
        }
        // The prompt rides on the first coupon and needs at least one coupon in the list.
        if (m != null && list.equals("10001") && !out.isEmpty() && m.get("ZipCode").isEmpty()) {
            out.get(0).addProperty("SendNotification", "false");
            out.get(0).addProperty("CustomerName", "Please enter your zip code so we can show you offers near you.");
            out.get(0).addProperty("CustomerID", ZIP_SETTING);
        }
        // "true" only for a member who has not accepted the terms; a guest gets "false".
        return ok("Specials", Json.arr(out), "RequiredAcceptTerms", String.valueOf(m != null && !m.termsAccepted));
    }

    /** SearchCoupons: type "U" matches the UPC, any other type the words of the coupon. */
    private static Predicate<JsonObject> searchFilter(String type, String text) {
        // For a UPC search, only the digits of the text must equal the UPC exactly: " 0-12345 "
        // matches UPC "012345".
        String t = text.trim().toLowerCase(Locale.US);
        if (type.equals("U")) {
            return c -> Json.s(c, "UPC").equals(t.replaceAll("\\D", ""));
        }
        // A case-free substring test over the joined fields, so an empty search text matches every
        // coupon.
        return c -> (Json.s(c, "Title") + " " + Json.s(c, "ProductName") + " " + Json.s(c, "Details") + " " + Json.s(c, "DepartmentName"))
                .toLowerCase(Locale.US).contains(t);
    }

    /** The coupon departments with their coupon counts; "10001" is every coupon. This list's success code is "0". */
    private JsonElement couponDepartments(Data.Member m) {
        // No EXPIRED check here: a null member counts only the public coupons.
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> coupons = visibleCoupons(m);
        out.add(o("ProductCategoryId", "10001", "ProductCategoryName", "All Coupons", "DepartmentImageUrl", data.image("department-all"),
                "NoOfCoupons", coupons.size()));
        // Departments with no visible coupon are left out; counts go out as text through Json.o.
        for (JsonElement e : data.departments()) {
            String id = Json.s(e.getAsJsonObject(), "id");
            long n = coupons.stream().filter(c -> Json.s(c, "DepartmentId").equals(id)).count();
            if (n > 0) {
                out.add(o("ProductCategoryId", id, "ProductCategoryName", Json.s(e.getAsJsonObject(), "name"),
                        "DepartmentImageUrl", data.image("department-" + id), "NoOfCoupons", n));
            }
        }
        return o("ErrorMessage", Json.errorBlock("0", ""), "GetProductCategories", Json.arr(out));
    }

    private JsonElement clip(StubServer.Req q) {
        Data.Member m = data.byToken(q.s("UserToken"));
        String id = q.s("OfferId");
        if (m == null) {
            return fail(EXPIRED);
        }
        JsonObject c = data.coupons.get(id);
        // The coupon must exist and be visible to this member, so another member's reward coupon
        // is refused.
        if (c == null || !visibleCoupons(m).contains(c)) {
            return fail("This coupon is no longer available.");
        }
        // Set.add returns false for an id already clipped.
        if (!m.clipped.add(id)) {
            return fail("This coupon is already on your card.");
        }
        return ok();
    }

    private JsonElement unclip(String id, Data.Member m) {
        if (m == null) {
            return fail(EXPIRED);
        }
        if (!m.clipped.remove(id)) {
            return fail("This coupon is not on your card.");
        }
        return ok();
    }

    private JsonElement wallet(Data.Member m) {
        if (m == null) {
            return fail(EXPIRED);
        }
        List<JsonObject> out = new ArrayList<>();
        // The wallet keeps clip order, and ids whose coupon no longer exists are skipped.
        for (String id : m.clipped) {
            JsonObject c = data.coupons.get(id);
            if (c != null) {
                out.add(coupon(c, m));
            }
        }
        return ok("MyCartInfo", Json.arr(out));
    }

    /** The weekly ad of a store: one page image per ad page, each with the products it shows. */
    private JsonElement weeklyAd(String storeId) {
        // Only a known store gets the ad; all stores share the seed's pages.
        if (data.store(storeId) == null) {
            return fail("No WeeklyAds available.");
        }
        JsonObject ad = data.seed.getAsJsonObject("weeklyAd");
        List<JsonObject> pages = new ArrayList<>();
        int n = 0;
        for (JsonElement e : ad.getAsJsonArray("pages")) {
            JsonObject p = e.getAsJsonObject();
            n++;
            // Pages count from 1, and URL and ImageURL are the same: store 3, page 2 gives the
            // image name "weeklyad-3-2".
            pages.add(o("Title", Json.s(p, "Title"), "URL", data.image("weeklyad-" + storeId + "-" + n),
                    "ImageURL", data.image("weeklyad-" + storeId + "-" + n), "PageNumber", n, "Products", p.get("products")));
        }
        return ok("GalleryType", Json.s(ad, "GalleryType"), "AdStartDate", Json.s(ad, "AdStartDate"), "AdEndDate", Json.s(ad, "AdEndDate"),
                "GalleryItems", Json.arr(pages));
    }

    // endregion

    // region events, messages, rewards

    private JsonElement events(Data.Member m) {
        // No EXPIRED check: a guest or unknown token sees every event with IsEnrolled "false".
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : data.events.values()) {
            JsonObject c = Json.copy(e);
            c.addProperty("ImagePath1", data.image("event-" + Json.s(e, "EventID")));
            c.addProperty("IsEnrolled", String.valueOf(m != null && m.events.contains(Json.s(e, "EventID"))));
            out.add(c);
        }
        return ok("Events", Json.arr(out));
    }

    private JsonElement clipEvent(StubServer.Req q) {
        Data.Member m = data.byToken(q.s("UserToken"));
        if (m == null) {
            return fail(EXPIRED);
        }
        // The event must exist, and a second opt-in is refused because Set.add returns false.
        if (!data.events.containsKey(q.s("EventId"))) {
            return fail("This event is no longer available.");
        }
        if (!m.events.add(q.s("EventId"))) {
            return fail("You have already opted in to this event.");
        }
        return ok();
    }

    private JsonElement messages(Data.Member m) {
        if (m == null) {
            return fail(EXPIRED);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject msg : data.messages.values()) {
            // Deleted messages are hidden per member; isRead is always "false", since reads are
            // not tracked.
            if (!m.deletedMessages.contains(Json.s(msg, "MessageId"))) {
                JsonObject c = Json.copy(msg);
                c.addProperty("isRead", "false");
                out.add(c);
            }
        }
        return ok("GetClientMessages", Json.arr(out));
    }

    private JsonElement deleteMessage(StubServer.Req q) {
        Data.Member m = data.byToken(q.s("UserToken"));
        if (m == null) {
            return fail(EXPIRED);
        }
        // An unknown id and an already deleted one both get the same refusal; the short circuit
        // keeps unknown ids out of the set.
        if (!data.messages.containsKey(q.s("MessageId")) || !m.deletedMessages.add(q.s("MessageId"))) {
            return fail("This message was not found.");
        }
        return ok();
    }

    /** Units of the reward's products the member has bought in their orders. */
    private int purchasedQty(Data.Member m, JsonObject reward) {
        int n = 0;
        // ValidUPCs is comma-separated and each part must equal a line's product_id exactly. With
        // "111,222" and a line for 222 with qty 3, the result is 3.
        List<String> upcs = List.of(Json.s(reward, "ValidUPCs").split(","));
        for (JsonObject order : data.orders.values()) {
            // Only this member's orders count, and cancelled ones are skipped; a null member gives
            // 0.
            if (m != null && Json.s(order, "member_number").equals(m.number()) && !Json.s(order, "status").equals("Cancelled")) {
                for (JsonElement line : order.getAsJsonArray("lines")) {
                    if (upcs.contains(Json.s(line.getAsJsonObject(), "product_id"))) {
                        // Json.i truncates, so qty "2.5" adds 2, and a non-number adds 0.
                        n += Json.i(Json.s(line.getAsJsonObject(), "qty"));
                    }
                }
            }
        }
        return n;
    }

    private int lowestTier(JsonObject reward) {
        // With no tiers the result is Integer.MAX_VALUE, so such a points reward does not qualify.
        int min = Integer.MAX_VALUE;
        for (JsonElement t : reward.getAsJsonArray("tiers")) {
            min = Math.min(min, Json.i(Json.s(t.getAsJsonObject(), "Points")));
        }
        return min;
    }

    private JsonElement rewards(Data.Member m) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : data.rewards.values()) {
            JsonObject c = Json.copy(r);
            c.remove("tiers");
            c.addProperty("ImageUrl", data.image("reward-" + Json.s(r, "LMRewardId")));
            // Only the text "true" makes a reward points-based.
            boolean points = Json.s(r, "IsPointsBased").equals("true");
            // Points rewards measure the member's points; the others count units bought.
            int have = m == null ? 0 : points ? m.points : purchasedQty(m, r);
            // PurchasedQty is 0 for points rewards; the three amount fields carry the same number.
            c.addProperty("PurchasedQty", String.valueOf(points ? 0 : have));
            c.addProperty("PurchasedAmount", String.valueOf(have));
            c.addProperty("RoundedPurchasedAmount", String.valueOf(have));
            c.addProperty("PurchasedAmountString", String.valueOf(have));
            c.addProperty("RewardPurchasedAmountText", points ? "Points available" : "Purchased");
            // A points reward qualifies at or above its cheapest tier; another qualifies at or
            // above BuyQtyAmount: bought 3 against "5" gives false.
            c.addProperty("IsItQualifiedforReward", String.valueOf(points ? have >= lowestTier(r) : have >= Json.i(Json.s(r, "BuyQtyAmount"))));
            out.add(c);
        }
        return ok("LMRewards", Json.arr(out));
    }

    private JsonElement pointsReward(Data.Member m, String rewardId) {
        JsonObject r = data.rewards.get(rewardId);
        // The session is checked before the reward, so an expired token wins over an unknown
        // reward.
        if (m == null) {
            return fail(EXPIRED);
        }
        if (r == null || !r.has("tiers")) {
            return fail("This reward is not available.");
        }
        JsonObject details = o("Title", Json.s(r, "Title"), "RewardDetails", Json.s(r, "RewardDetails"),
                "RewardPointsTextWithBalance", "You have " + m.points + " points",
                "RewardOptionsText", Json.s(r, "RewardOptionsText"), "RewardAdditionalDetails", Json.s(r, "RewardAdditionalDetails"),
                "RewardAdditionalTermsText", Json.s(r, "RewardAdditionalTermsText"), "ImageUrl", data.image("reward-" + rewardId));
        return ok("RewardDetails", details, "RewardTiers", r.get("tiers"));
    }

    /** The tiers of a points reward the member has enough points for. */
    private JsonElement qualifiedTiers(Data.Member m, String rewardId) {
        JsonObject r = data.rewards.get(rewardId);
        if (m == null) {
            return fail(EXPIRED);
        }
        if (r == null || !r.has("tiers")) {
            return fail("This reward is not available.");
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement t : r.getAsJsonArray("tiers")) {
            // A tier counts when its cost is at most the member's points: with 250 points, tiers
            // of 100, 200 and 500 give the first two.
            if (Json.i(Json.s(t.getAsJsonObject(), "Points")) <= m.points) {
                out.add(t.getAsJsonObject());
            }
        }
        if (out.isEmpty()) {
            return fail("You do not have enough points for a reward yet.");
        }
        return ok("RewardTiers", Json.arr(out));
    }

    /** Redeems a tier: takes its points and puts a reward coupon for its amount on the member's card. */
    private JsonElement redeemTier(StubServer.Req q) {
        Data.Member m = data.byToken(q.s("UserToken"));
        if (m == null) {
            // When the token is unknown, the member number in the body is used instead, so
            // redeeming works without a session.
            m = data.byNumber(q.s("MemberNumber"));
        }
        JsonObject r = data.rewards.get(q.s("RewardId"));
        if (m == null) {
            return fail(EXPIRED);
        }
        JsonObject tier = null;
        if (r != null && r.has("tiers")) {
            for (JsonElement t : r.getAsJsonArray("tiers")) {
                // The loop does not stop early, so the last tier with a matching TierId wins.
                if (Json.s(t.getAsJsonObject(), "TierId").equals(q.s("TierId"))) {
                    tier = t.getAsJsonObject();
                }
            }
        }
        if (tier == null) {
            return fail("This reward is not available.");
        }
        int cost = Json.i(Json.s(tier, "Points"));
        if (m.points < cost) {
            return fail("You need " + cost + " points for this reward; you have " + m.points + ".");
        }
        // The check above keeps points from going negative.
        m.points -= cost;
        // The id shares the counter with registrations, for example "RW1002".
        String id = "RW" + data.newId();
        // The coupon is valid from today for 30 days; owner makes it visible only to this member,
        // and PLUCode shows the amount after "$".
        data.coupons.put(id, o("SSNewsId", id, "Title", Json.s(tier, "Title"), "Details", "Reward: " + Json.s(tier, "Title"),
                "ProductName", "Any purchase", "Amount", Json.s(tier, "Amount"), "DiscountAmount", Json.s(tier, "Amount"),
                "IsDiscountPercentage", "false", "SpecialPrice", Json.s(tier, "Amount"), "ValidFromDate", Data.date(0),
                "ExpiresOn", Data.date(30), "NewsCategoryId", "", "DepartmentName", "Rewards", "ProductId", "",
                "PLUCode", "$" + Json.s(tier, "Amount"), "UPC", "", "owner", m.number()));
        // The coupon is clipped at once, so it appears in the wallet without a SaveMyCart call.
        m.clipped.add(id);
        return ok();
    }

    // endregion
}
