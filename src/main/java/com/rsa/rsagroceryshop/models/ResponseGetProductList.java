/*
 * Holds one page of a product listing reply. It carries a list of product records plus a total
 * record count, page number, message and status, all kept as strings. Each product is a Data
 * object, an inner class whose fields are all strings, read and written through plain getters and
 * setters. Five getters turn a null or empty value into "0", so callers can compare or parse those
 * flags and the quantity without first checking for null. Data equality and hashing both rest on
 * product_id alone, so two records with the same id count as one product in lists and hash-based
 * collections.
 */
package com.rsa.rsagroceryshop.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable so the whole reply, list included, can go through Java serialization.
 * ArrayList, String and the inner Data class all implement it as well, so nothing in the object
 * graph blocks it.
 */
public class ResponseGetProductList implements Serializable {


    /**
     * Product records for this page, in list order; the field stays null until setData is called
     * or the field is filled some other way.
     */
    private ArrayList<Data> data;

    /**
     * Total record count across all pages, kept as text, so it has to be parsed before any
     * arithmetic, such as working out how many pages remain.
     */
    private String total_records;

    /**
     * Page number of this reply, also text; nothing here checks it against total_records.
     */
    private String page_no;

    private String message;

    /**
     * Reply status as text. This class attaches no meaning to its values, so any success test
     * lives with the caller.
     */
    private String status;

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through the result
     * changes this reply.
     */
    public ArrayList<Data> getData() {
        return data;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public String getTotal_records() {
        return total_records;
    }

    public void setTotal_records(String total_records) {
        this.total_records = total_records;
    }

    public String getPage_no() {
        return page_no;
    }

    public void setPage_no(String page_no) {
        this.page_no = page_no;
    }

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
     * Inner (non-static) class, so each Data keeps a hidden reference to the
     * ResponseGetProductList that created it. Serializing a Data therefore also writes out that
     * enclosing reply, which works because the outer class is Serializable too.
     */
    public class Data implements Serializable {

        /**
         * TextUtils.isEmpty is true for both null and "", so either reads as "0", while a value
         * such as "1" comes back unchanged. The setter below stores whatever it gets, including
         * null; the fallback is applied only on read.
         */
        public String getIs_mealkit() {
            if (!TextUtils.isEmpty(is_mealkit)) {
                return is_mealkit;
            }
            return "0";
        }

        public void setIs_mealkit(String is_mealkit) {
            this.is_mealkit = is_mealkit;
        }

        /**
         * Same fallback as getIs_mealkit: a null or empty has_option reads as "0", and any other
         * text is returned as stored.
         */
        public String getHas_option() {
            if (!TextUtils.isEmpty(has_option)) {
                return has_option;
            }
            return "0";
        }

        public void setHas_option(String has_option) {
            this.has_option = has_option;
        }

        /**
         * Raw backing fields for the defaulting getters; code inside this class that reads them
         * directly bypasses the "0" fallback.
         */
        private String is_mealkit;
        private String has_option;
        /**
         * Read through isHeader() and written through setHeader(). A null or empty value reads as
         * "0".
         */
        private String isHeader;

        /**
         * Four numbered price strings, each returned exactly as stored. No code here links them to
         * price, special_price or the store prices.
         */
        private String price1;
        private String price2;
        private String price3;
        private String price4;

        private String updated_on;

        private String minor_dept_no;

        private String keywords;

        /**
         * Returned raw, like most fields: a missing value comes back as null, not "0".
         */
        private String each_price;

        private String type;

        private String expiration_date;

        private String gallery_image_alt_gallery;

        private String min_quantity;

        private String added_via;

        /**
         * Like every field in Data this is a String, so numeric work needs parsing first. The
         * getter has no fallback, so a null here is returned as null.
         */
        private String price;

        /**
         * Sole key for equals and hashCode at the end of this class. Changing it after the record
         * has been put into a hash-based set or map leaves the entry filed under its old hash.
         */
        private String product_id;

        private String parent_category;

        private String attribute_option_id;

        private String id;

        private String category_ids;

        private String sku;

        private String effective_from;

        private String slug;

        private String gallery;

        private String allow_substitution;

        private String image;

        private String stock_status;

        private String meta_title;

        private String weight;

        /**
         * The store-level price and special price sit beside price and special_price as separate
         * strings. No code in this class picks between them.
         */
        private String store_price;

        private String calc_type;

        private String brand_id;

        private String store_special_price;

        private String image_small;

        private String meta_description;

        private String unit;

        private String name;

        private String aog_master_department;

        private String coupon_discount;

        private String status;

        private String attribute_code;

        private String rsa_client_id;

        private String short_description;

        private String each_unit;

        private String image_medium;

        private String description;

        private String meta_keywords;

        private String source_version;

        private String product_sku;

        private String store_unit;

        private String popularity;

        private String added_on;
        /**
         * Returned raw by getHas_coupon, unlike the defaulting flags, so it can be null or empty.
         */
        private String has_coupon;

        private String gallery_image_caption_gallery;

        private String store_id;

        /**
         * Exposed as getQuantity/setQuantity rather than under its own name. A null or empty qty
         * reads as "0".
         */
        private String qty;

        private String attribute_option_value;

        private String aog_global_image_id;

        private String aog_global_gtin;

        private String units_per_unit;

        private String stock_id;

        private String aog_global_product_id;

        private String url;

        private String aog_global_product_name;

        private String product_type;

        private String special_price;

        private String attributes_ids;

        private String hide;
        private String coupon_guid;
        /**
         * Unlike in_wishlist below, in_cart is returned raw by getIn_cart, so it can come back
         * null or empty.
         */
        private String in_cart;

        /**
         * A null or empty in_wishlist reads as "0". The field is declared after this method, which
         * Java allows because field order does not matter for method bodies.
         */
        public String getIn_wishlist() {
            if (!TextUtils.isEmpty(in_wishlist)) {
                return in_wishlist;
            }
            return "0";
        }

        public void setIn_wishlist(String in_wishlist) {
            this.in_wishlist = in_wishlist;
        }

        private String in_wishlist;

        /**
         * Named like a boolean test but returns the String flag, "0" when it is null or empty. The
         * method and the field can share the name isHeader because Java keeps methods and fields
         * in separate namespaces.
         */
        public String isHeader() {
            if (!TextUtils.isEmpty(isHeader)) {
                return isHeader;
            }
            return "0";
        }

        /**
         * Stores the value as given, null included; only isHeader() applies the "0" fallback.
         */
        public void setHeader(String header) {
            isHeader = header;
        }


        public String getPrice1() {
            return price1;
        }

        public void setPrice1(String price1) {
            this.price1 = price1;
        }

        public String getPrice2() {
            return price2;
        }

        public void setPrice2(String price2) {
            this.price2 = price2;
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

        public String getIn_cart() {
            return in_cart;
        }

        public void setIn_cart(String in_cart) {
            this.in_cart = in_cart;
        }

        public String getUpdated_on() {
            return updated_on;
        }

        public void setUpdated_on(String updated_on) {
            this.updated_on = updated_on;
        }

        public String getMinor_dept_no() {
            return minor_dept_no;
        }

        public void setMinor_dept_no(String minor_dept_no) {
            this.minor_dept_no = minor_dept_no;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getCoupon_guid() {
            return coupon_guid;
        }

        public void setCoupon_guid(String coupon_guid) {
            this.coupon_guid = coupon_guid;
        }

        public String getEach_price() {
            return each_price;
        }

        public void setEach_price(String each_price) {
            this.each_price = each_price;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getExpiration_date() {
            return expiration_date;
        }

        public void setExpiration_date(String expiration_date) {
            this.expiration_date = expiration_date;
        }

        public String getGallery_image_alt_gallery() {
            return gallery_image_alt_gallery;
        }

        public void setGallery_image_alt_gallery(String gallery_image_alt_gallery) {
            this.gallery_image_alt_gallery = gallery_image_alt_gallery;
        }

        public String getMin_quantity() {
            return min_quantity;
        }

        public void setMin_quantity(String min_quantity) {
            this.min_quantity = min_quantity;
        }

        public String getAdded_via() {
            return added_via;
        }

        public void setAdded_via(String added_via) {
            this.added_via = added_via;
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

        public String getParent_category() {
            return parent_category;
        }

        public void setParent_category(String parent_category) {
            this.parent_category = parent_category;
        }

        public String getAttribute_option_id() {
            return attribute_option_id;
        }

        public void setAttribute_option_id(String attribute_option_id) {
            this.attribute_option_id = attribute_option_id;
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

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getEffective_from() {
            return effective_from;
        }

        public void setEffective_from(String effective_from) {
            this.effective_from = effective_from;
        }

        public String getSlug() {
            return slug;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

        public String getGallery() {
            return gallery;
        }

        public void setGallery(String gallery) {
            this.gallery = gallery;
        }

        public String getAllow_substitution() {
            return allow_substitution;
        }

        public void setAllow_substitution(String allow_substitution) {
            this.allow_substitution = allow_substitution;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getStock_status() {
            return stock_status;
        }

        public void setStock_status(String stock_status) {
            this.stock_status = stock_status;
        }

        public String getMeta_title() {
            return meta_title;
        }

        public void setMeta_title(String meta_title) {
            this.meta_title = meta_title;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getStore_price() {
            return store_price;
        }

        public void setStore_price(String store_price) {
            this.store_price = store_price;
        }

        public String getCalc_type() {
            return calc_type;
        }

        public void setCalc_type(String calc_type) {
            this.calc_type = calc_type;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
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

        public String getMeta_description() {
            return meta_description;
        }

        public void setMeta_description(String meta_description) {
            this.meta_description = meta_description;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAog_master_department() {
            return aog_master_department;
        }

        public void setAog_master_department(String aog_master_department) {
            this.aog_master_department = aog_master_department;
        }

        public String getCoupon_discount() {
            return coupon_discount;
        }

        public void setCoupon_discount(String coupon_discount) {
            this.coupon_discount = coupon_discount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAttribute_code() {
            return attribute_code;
        }

        public void setAttribute_code(String attribute_code) {
            this.attribute_code = attribute_code;
        }

        public String getRsa_client_id() {
            return rsa_client_id;
        }

        public void setRsa_client_id(String rsa_client_id) {
            this.rsa_client_id = rsa_client_id;
        }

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

        public String getMeta_keywords() {
            return meta_keywords;
        }

        public void setMeta_keywords(String meta_keywords) {
            this.meta_keywords = meta_keywords;
        }

        public String getSource_version() {
            return source_version;
        }

        public void setSource_version(String source_version) {
            this.source_version = source_version;
        }

        public String getProduct_sku() {
            return product_sku;
        }

        public void setProduct_sku(String product_sku) {
            this.product_sku = product_sku;
        }

        public String getStore_unit() {
            return store_unit;
        }

        public void setStore_unit(String store_unit) {
            this.store_unit = store_unit;
        }

        public String getPopularity() {
            return popularity;
        }

        public void setPopularity(String popularity) {
            this.popularity = popularity;
        }

        public String getAdded_on() {
            return added_on;
        }

        public void setAdded_on(String added_on) {
            this.added_on = added_on;
        }

        public String getGallery_image_caption_gallery() {
            return gallery_image_caption_gallery;
        }

        public void setGallery_image_caption_gallery(String gallery_image_caption_gallery) {
            this.gallery_image_caption_gallery = gallery_image_caption_gallery;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        /**
         * Example: qty "3" gives "3", while qty null or "" gives "0". A caller parsing the result
         * gets 0 for a missing quantity instead of a parse failure on null or empty text.
         */
        public String getQuantity() {
            if (!TextUtils.isEmpty(qty)) {
                return qty;
            }
            return "0";
        }

        public void setQuantity(String qty) {
            this.qty = qty;
        }

        public String getAttribute_option_value() {
            return attribute_option_value;
        }

        public void setAttribute_option_value(String attribute_option_value) {
            this.attribute_option_value = attribute_option_value;
        }

        public String getAog_global_image_id() {
            return aog_global_image_id;
        }

        public void setAog_global_image_id(String aog_global_image_id) {
            this.aog_global_image_id = aog_global_image_id;
        }

        public String getAog_global_gtin() {
            return aog_global_gtin;
        }

        public void setAog_global_gtin(String aog_global_gtin) {
            this.aog_global_gtin = aog_global_gtin;
        }

        public String getUnits_per_unit() {
            return units_per_unit;
        }

        public void setUnits_per_unit(String units_per_unit) {
            this.units_per_unit = units_per_unit;
        }

        public String getStock_id() {
            return stock_id;
        }

        public void setStock_id(String stock_id) {
            this.stock_id = stock_id;
        }

        public String getAog_global_product_id() {
            return aog_global_product_id;
        }

        public void setAog_global_product_id(String aog_global_product_id) {
            this.aog_global_product_id = aog_global_product_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAog_global_product_name() {
            return aog_global_product_name;
        }

        public void setAog_global_product_name(String aog_global_product_name) {
            this.aog_global_product_name = aog_global_product_name;
        }

        /**
         * Returned raw, so the caller decides how a null or empty hide value is treated.
         */
        public String getHide() {
            return hide;
        }

        public void setHide(String hide) {
            this.hide = hide;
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

        public String getAttributes_ids() {
            return attributes_ids;
        }

        public void setAttributes_ids(String attributes_ids) {
            this.attributes_ids = attributes_ids;
        }

        /**
         * Two records are equal when their product_id strings are equal, whatever their other
         * fields hold. For example, two entries with product_id "17" but different qty match, so
         * List.contains, indexOf and remove find a product by id alone. The comparison starts from
         * this record's id and casts the argument to Data.
         */
        @Override
        public boolean equals(Object obj) {
            return this.getProduct_id().equals(((Data) obj).getProduct_id());
        }

        /**
         * Hashes product_id alone, so records that are equal under equals share a hash; a null id
         * hashes to 0.
         */
        @Override
        public int hashCode() {
            return product_id == null ? 0 : product_id.hashCode();
        }

    }
}
