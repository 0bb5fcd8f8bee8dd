/*
 * Holds a featured meal-kit product response: a status and message beside a Data object whose list
 * holds one Feature_mealkit_product_list per product. Getters and setters only store and return
 * values, and none supplies a default, so an unset data object, list or field reads back as null.
 * The outer class and both inner classes implement Serializable. Because the inner classes are
 * non-static, each Data or product instance keeps a hidden reference to its enclosing response,
 * which is written out along with it.
 */
package com.rsa.rsagroceryshop.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseFeaturedMeals implements Serializable {

    /**
     * Can be null, and getData does not guard it, so callers must check it before reaching the
     * product list.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Declared after the accessors above; field order has no effect on behaviour. Status and
     * message are plain strings with no parsing or checking here.
     */
    private String message;
    private String status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Wrapper whose only content is the product list. As a non-static inner class, it is created
     * through an existing ResponseFeaturedMeals instance, and serializing it also serializes that
     * outer object.
     */
    public class Data implements Serializable {

        /**
         * Returns the stored list itself, not a copy, so changes a caller makes to it change this
         * object; returns null when no list was set.
         */
        public ArrayList<Feature_mealkit_product_list> getFeature_mealkit_product_list() {
            return feature_mealkit_product_list;
        }

        public void setFeature_mealkit_product_list(ArrayList<Feature_mealkit_product_list> feature_mealkit_product_list) {
            this.feature_mealkit_product_list = feature_mealkit_product_list;
        }

        /**
         * ArrayList is Serializable, so serializing Data carries the whole product list with it,
         * each entry bringing its own outer reference.
         */
        private ArrayList<Feature_mealkit_product_list> feature_mealkit_product_list;


    }

    /**
     * One product entry in which every field, including prices, ids and flags, is a String, so
     * callers parse numbers and compare flag text themselves. It does not override equals or
     * hashCode, so two entries with the same id remain distinct in contains, remove or a HashSet.
     */
    public class Feature_mealkit_product_list implements Serializable {

        private String short_description;
        private String each_unit;
        private String image_medium;
        private String description;
        /**
         * each_price, price, price1 through price4, store_price, special_price and
         * store_special_price are all unparsed text; nothing here picks between them or checks
         * that they hold numbers.
         */
        private String each_price;
        private String store_unit;
        private String price;
        private String product_id;
        private String popularity;
        private String parent_category;
        private String id;
        /**
         * A single string rather than a list, so any splitting into separate category ids is left
         * to the caller.
         */
        private String category_ids;
        /**
         * in_wishlist, has_option, hide and has_coupon are flags stored as text, so their meaning
         * depends on the string a caller compares them against.
         */
        private String in_wishlist;
        private String sku;
        private String price3;
        private String price4;
        private String slug;
        private String price1;
        private String has_option;
        private String price2;
        private String store_id;
        private String image;
        private String units_per_unit;
        private String store_price;
        private String stock_id;
        private String url;
        private String calc_type;
        private String store_special_price;
        private String image_small;
        private String hide;
        private String unit;
        private String product_type;
        private String special_price;
        private String has_coupon;

        public String getShort_description() {
            return short_description;
        }

        public void setShort_description(String short_description) {
            this.short_description = short_description;
        }

        public String getEach_unit() {
            return each_unit;
        }

        public void setEach_unit(String each_unit) {
            this.each_unit = each_unit;
        }

        public String getImage_medium() {
            return image_medium;
        }

        public void setImage_medium(String image_medium) {
            this.image_medium = image_medium;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getEach_price() {
            return each_price;
        }

        public void setEach_price(String each_price) {
            this.each_price = each_price;
        }

        public String getStore_unit() {
            return store_unit;
        }

        public void setStore_unit(String store_unit) {
            this.store_unit = store_unit;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getPopularity() {
            return popularity;
        }

        public void setPopularity(String popularity) {
            this.popularity = popularity;
        }

        public String getParent_category() {
            return parent_category;
        }

        public void setParent_category(String parent_category) {
            this.parent_category = parent_category;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategory_ids() {
            return category_ids;
        }

        public void setCategory_ids(String category_ids) {
            this.category_ids = category_ids;
        }

        public String getIn_wishlist() {
            return in_wishlist;
        }

        public void setIn_wishlist(String in_wishlist) {
            this.in_wishlist = in_wishlist;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getPrice3() {
            return price3;
        }

        public void setPrice3(String price3) {
            this.price3 = price3;
        }

        public String getPrice4() {
            return price4;
        }

        public void setPrice4(String price4) {
            this.price4 = price4;
        }

        public String getSlug() {
            return slug;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public String getPrice1() {
            return price1;
        }

        public void setPrice1(String price1) {
            this.price1 = price1;
        }

        public String getHas_option() {
            return has_option;
        }

        public void setHas_option(String has_option) {
            this.has_option = has_option;
        }

        public String getPrice2() {
            return price2;
        }

        public void setPrice2(String price2) {
            this.price2 = price2;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUnits_per_unit() {
            return units_per_unit;
        }

        public void setUnits_per_unit(String units_per_unit) {
            this.units_per_unit = units_per_unit;
        }

        public String getStore_price() {
            return store_price;
        }

        public void setStore_price(String store_price) {
            this.store_price = store_price;
        }

        public String getStock_id() {
            return stock_id;
        }

        public void setStock_id(String stock_id) {
            this.stock_id = stock_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCalc_type() {
            return calc_type;
        }

        public void setCalc_type(String calc_type) {
            this.calc_type = calc_type;
        }

        public String getStore_special_price() {
            return store_special_price;
        }

        public void setStore_special_price(String store_special_price) {
            this.store_special_price = store_special_price;
        }

        public String getImage_small() {
            return image_small;
        }

        public void setImage_small(String image_small) {
            this.image_small = image_small;
        }

        public String getHide() {
            return hide;
        }

        public void setHide(String hide) {
            this.hide = hide;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getProduct_type() {
            return product_type;
        }

        public void setProduct_type(String product_type) {
            this.product_type = product_type;
        }

        public String getSpecial_price() {
            return special_price;
        }

        public void setSpecial_price(String special_price) {
            this.special_price = special_price;
        }

        public String getHas_coupon() {
            return has_coupon;
        }

        public void setHas_coupon(String has_coupon) {
            this.has_coupon = has_coupon;
        }

        /**
         * qty and name are declared below their accessors; like every other field here, they start
         * as null until a setter runs.
         */
        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        private String qty;
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }


    }
}
