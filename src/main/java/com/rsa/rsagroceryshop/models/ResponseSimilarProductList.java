/*
 * Models a list of similar products: a status string, a message string, and a list of Data
 * entries. Each Data entry is a flat set of string attributes: ids, several prices, units, images,
 * stock, coupon, and cart or wishlist markers. Every attribute is stored and returned unchanged,
 * except is_mealkit and has_option, whose getters turn null or empty into "0". Equality between
 * Data entries depends on product_id alone. Prices, quantities and dates stay strings, so any
 * arithmetic or comparison needs parsing by the caller.
 */
package com.rsa.rsagroceryshop.models;

import android.text.TextUtils;

import java.util.ArrayList;

public class ResponseSimilarProductList{

	/**
	 * Null until setData runs. The getter hands back the same list reference it holds, so changes
	 * a caller makes to that list show up here.
	 */
	private ArrayList<Data> data;
	private String message;
	/**
	 * Response-level status, kept apart from each Data entry's own status field of the same name.
	 */
	private String status;

	/**
	 * The qualified ResponseSimilarProductList.Data in the signature is the same type as the
	 * field's plain Data.
	 */
	public ArrayList<ResponseSimilarProductList.Data> getData(){
		return data;
	}

	public void setData(ArrayList<ResponseSimilarProductList.Data> data){
		this.data = data;
	}

	public String getMessage(){
		return message;
	}

	public void setMessage(String message){
		this.message = message;
	}

	public String getStatus(){
		return status;
	}

	public void setStatus(String status){
		this.status = status;
	}

	/**
	 * A non-static inner class, so creating a Data with new in Java code requires an enclosing
	 * ResponseSimilarProductList instance. Its fields are declared in several groups spread
	 * through the class body; that order has no effect on behaviour.
	 */
	public class Data{
		private String attribute_code;
		private String updated_on;
		private String meta_keywords;
		private String special_price;
		private String qty;
		private String short_description;
		private String min_quantity;
		private String coupon_guid;
		private String is_mealkit;

		/**
		 * Returns "0" for null or "", since TextUtils.isEmpty covers both, so a missing flag reads
		 * as "0". Any non-empty value, for example "1", passes through unchanged, so callers can
		 * compare the result without a null check.
		 */
		public String getIs_mealkit() {

			if (!TextUtils.isEmpty(is_mealkit))
				return is_mealkit;
			else return "0";

		}

		/**
		 * Stores null or "" exactly as given; the "0" default applies only when the value is read.
		 */
		public void setIs_mealkit(String is_mealkit) {
			this.is_mealkit = is_mealkit;
		}

		private String each_unit;
		private String url;
		private String units_per_unit;
		private String aog_global_product_id;
		/**
		 * effective_from, expiration_date, added_on and updated_on are raw strings; this class
		 * does no date parsing or validation on them.
		 */
		private String effective_from;
		private String unit;
		private String attributes_ids;
		private String has_coupon;
		private String each_price;
		private String gallery_image_alt_gallery;
		private String added_via;
		/**
		 * Separate from the sku field declared further down. getProduct_sku and getSku read
		 * different fields, which may hold different values.
		 */
		private String product_sku;
		private String image;
		private String type;
		private String id;
		private String description;
		/**
		 * category_ids and attributes_ids are each held as one string rather than as a list;
		 * splitting them is up to the reader.
		 */
		private String category_ids;

		/**
		 * Uses the same defaulting as getIs_mealkit: null or "" becomes "0", and any other value,
		 * such as "1", is returned as is.
		 */
		public String getHas_option() {

			if (!TextUtils.isEmpty(has_option))
				return has_option;
			else return "0";

		}

		public void setHas_option(String has_option) {
			this.has_option = has_option;
		}

		private String has_option;
		/**
		 * price, price1, special_price, store_price, store_special_price and each_price are six
		 * independent strings. No getter derives or chooses one from another.
		 */
		private String price;
		private String expiration_date;
		private String meta_description;
		private String status;
		private String stock_status;
		private String aog_global_image_id;
		private String source_version;
		private String allow_substitution;
		private String gallery_image_caption_gallery;
		/**
		 * in_cart and in_wishlist have no default, unlike has_option, so their getters return null
		 * when the value was never set.
		 */
		private String in_cart;
		private String store_price;
		private String name;
		private String hide;
		private String image_medium;
		private String attribute_option_value;
		private String aog_global_gtin;
		private String coupon_discount;
		private String image_small;
		private String slug;
		private String in_wishlist;
		private String minor_dept_no;
		private String aog_global_product_name;
		private String aog_master_department;
		private String stock_id;
		private String brand_id;
		private String store_id;
		private String meta_title;
		private String attribute_option_id;
		private String calc_type;
		private String price1;
		/**
		 * weight, unit, store_unit, each_unit and units_per_unit come back exactly as stored, with
		 * no conversion between them.
		 */
		private String weight;
		private String store_special_price;
		private String rsa_client_id;
		private String keywords;
		private String store_unit;
		private String popularity;
		private String added_on;
		/**
		 * gallery and its caption and alt-text companions are single strings, not collections.
		 */
		private String gallery;
		private String product_type;
		/**
		 * equals relies on this field alone.
		 */
		private String product_id;
		private String parent_category;

		public String getUpdated_on(){
			return updated_on;
		}

		public void setUpdated_on(String updated_on){
			this.updated_on = updated_on;
		}

		public String getMinor_dept_no(){
			return minor_dept_no;
		}

		public void setMinor_dept_no(String minor_dept_no){
			this.minor_dept_no = minor_dept_no;
		}


		public String getKeywords(){
			return keywords;
		}

		public void setKeywords(String keywords){
			this.keywords = keywords;
		}

		public String getCoupon_guid(){
			return coupon_guid;
		}

		public void setCoupon_guid(String coupon_guid){
			this.coupon_guid = coupon_guid;
		}


		public String getEach_price(){
			return each_price;
		}

		public void setEach_price(String each_price){
			this.each_price = each_price;
		}
		/**
		 * type and product_type are distinct fields with their own accessors; neither getter falls
		 * back to the other.
		 */
		public String getType(){
			return type;
		}

		public void setType(String type){
			this.type = type;
		}


		public String getExpiration_date(){
			return expiration_date;
		}

		public void setExpiration_date(String expiration_date){
			this.expiration_date = expiration_date;
		}


		public String getGallery_image_alt_gallery(){
			return gallery_image_alt_gallery;
		}

		public void setGallery_image_alt_gallery(String gallery_image_alt_gallery){
			this.gallery_image_alt_gallery = gallery_image_alt_gallery;
		}

		public String getMin_quantity(){
			return min_quantity;
		}

		public void setMin_quantity(String min_quantity){
			this.min_quantity = min_quantity;
		}


		public String getAdded_via(){
			return added_via;
		}

		public void setAdded_via(String added_via){
			this.added_via = added_via;
		}


		public String getPrice(){
			return price;
		}

		public void setPrice(String price){
			this.price = price;
		}


		public String getProduct_id(){
			return product_id;
		}

		public void setProduct_id(String product_id){
			this.product_id = product_id;
		}


		public String getParent_category(){
			return parent_category;
		}

		public void setParent_category(String parent_category){
			this.parent_category = parent_category;
		}

		public String getAttribute_option_id(){
			return attribute_option_id;
		}

		public void setAttribute_option_id(String attribute_option_id){
			this.attribute_option_id = attribute_option_id;
		}


		public String getId(){
			return id;
		}

		public void setId(String id){
			this.id = id;
		}

		public String getCategory_ids(){
			return category_ids;
		}

		public void setCategory_ids(String category_ids){
			this.category_ids = category_ids;
		}

		public String getIn_wishlist(){
			return in_wishlist;
		}

		public void setIn_wishlist(String in_wishlist){
			this.in_wishlist = in_wishlist;
		}


		public String getSku(){
			return sku;
		}

		public void setSku(String sku){
			this.sku = sku;
		}


		public String getEffective_from(){
			return effective_from;
		}

		public void setEffective_from(String effective_from){
			this.effective_from = effective_from;
		}


		public String getSlug(){
			return slug;
		}

		public void setSlug(String slug){
			this.slug = slug;
		}


		public String getGallery(){
			return gallery;
		}

		public void setGallery(String gallery){
			this.gallery = gallery;
		}


		public String getAllow_substitution(){
			return allow_substitution;
		}

		public void setAllow_substitution(String allow_substitution){
			this.allow_substitution = allow_substitution;
		}

		public String getImage(){
			return image;
		}

		public void setImage(String image){
			this.image = image;
		}


		public String getStock_status(){
			return stock_status;
		}

		public void setStock_status(String stock_status){
			this.stock_status = stock_status;
		}

		public String getMeta_title(){
			return meta_title;
		}

		public void setMeta_title(String meta_title){
			this.meta_title = meta_title;
		}

		public String getWeight(){
			return weight;
		}

		public void setWeight(String weight){
			this.weight = weight;
		}
		private String sku;
		public String getStore_price(){
			return store_price;
		}

		public void setStore_price(String store_price){
			this.store_price = store_price;
		}


		public String getPrice1(){
			return price1;
		}

		public void setPrice1(String price1){
			this.price1 = price1;
		}

		public String getCalc_type(){
			return calc_type;
		}

		public void setCalc_type(String calc_type){
			this.calc_type = calc_type;
		}


		public String getBrand_id(){
			return brand_id;
		}

		public void setBrand_id(String brand_id){
			this.brand_id = brand_id;
		}


		public String getStore_special_price(){
			return store_special_price;
		}

		public void setStore_special_price(String store_special_price){
			this.store_special_price = store_special_price;
		}


		public String getImage_small(){
			return image_small;
		}

		public void setImage_small(String image_small){
			this.image_small = image_small;
		}


		public String getMeta_description(){
			return meta_description;
		}

		public void setMeta_description(String meta_description){
			this.meta_description = meta_description;
		}


		public String getUnit(){
			return unit;
		}

		public void setUnit(String unit){
			this.unit = unit;
		}


		/**
		 * name and aog_global_product_name are stored separately; getName never substitutes the
		 * other value when its own is null.
		 */
		public String getName(){
			return name;
		}

		public void setName(String name){
			this.name = name;
		}


		public String getAog_master_department(){
			return aog_master_department;
		}

		public void setAog_master_department(String aog_master_department){
			this.aog_master_department = aog_master_department;
		}


		public String getCoupon_discount(){
			return coupon_discount;
		}

		public void setCoupon_discount(String coupon_discount){
			this.coupon_discount = coupon_discount;
		}


		public String getStatus(){
			return status;
		}

		public void setStatus(String status){
			this.status = status;
		}


		public String getAttribute_code(){
			return attribute_code;
		}

		public void setAttribute_code(String attribute_code){
			this.attribute_code = attribute_code;
		}

		public String getRsa_client_id(){
			return rsa_client_id;
		}

		public void setRsa_client_id(String rsa_client_id){
			this.rsa_client_id = rsa_client_id;
		}


		public String getShort_description(){
			return short_description;
		}

		public void setShort_description(String short_description){
			this.short_description = short_description;
		}


		public String getEach_unit(){
			return each_unit;
		}

		public void setEach_unit(String each_unit){
			this.each_unit = each_unit;
		}


		public String getImage_medium(){
			return image_medium;
		}

		public void setImage_medium(String image_medium){
			this.image_medium = image_medium;
		}

		public String getDescription(){
			return description;
		}

		public void setDescription(String description){
			this.description = description;
		}

		public String getMeta_keywords(){
			return meta_keywords;
		}

		/**
		 * The parameter differs from the field only in the case of its first letter:
		 * this.meta_keywords is the field and Meta_keywords is the argument.
		 */
		public void setMeta_keywords(String Meta_keywords){
			this.meta_keywords = Meta_keywords;
		}


		public String getSource_version(){
			return source_version;
		}

		public void setSource_version(String source_version){
			this.source_version = source_version;
		}


		public String getProduct_sku(){
			return product_sku;
		}

		public void setProduct_sku(String product_sku){
			this.product_sku = product_sku;
		}

		public String getStore_unit(){
			return store_unit;
		}

		public void setStore_unit(String store_unit){
			this.store_unit = store_unit;
		}


		public String getPopularity(){
			return popularity;
		}

		public void setPopularity(String popularity){
			this.popularity = popularity;
		}

		public String getAdded_on(){
			return added_on;
		}

		public void setAdded_on(String added_on){
			this.added_on = added_on;
		}


		public String getGallery_image_caption_gallery(){
			return gallery_image_caption_gallery;
		}

		public void setGallery_image_caption_gallery(String gallery_image_caption_gallery){
			this.gallery_image_caption_gallery = gallery_image_caption_gallery;
		}


		public String getStore_id(){
			return store_id;
		}

		public void setStore_id(String store_id){
			this.store_id = store_id;
		}


		/**
		 * Reads the qty field despite the getQuantity name. No default applies here, so an unset
		 * quantity comes back as null.
		 */
		public String getQuantity(){
			return qty;
		}

		public void setQuantity(String qty){
			this.qty = qty;
		}


		public String getAttribute_option_value(){
			return attribute_option_value;
		}

		public void setAttribute_option_value(String attribute_option_value){
			this.attribute_option_value = attribute_option_value;
		}

		public String getAog_global_image_id(){
			return aog_global_image_id;
		}

		public void setAog_global_image_id(String aog_global_image_id){
			this.aog_global_image_id = aog_global_image_id;
		}

		public String getAog_global_gtin(){
			return aog_global_gtin;
		}

		public void setAog_global_gtin(String aog_global_gtin){
			this.aog_global_gtin = aog_global_gtin;
		}

		public String getUnits_per_unit(){
			return units_per_unit;
		}

		public void setUnits_per_unit(String units_per_unit){
			this.units_per_unit = units_per_unit;
		}


		public String getStock_id(){
			return stock_id;
		}

		public void setStock_id(String stock_id){
			this.stock_id = stock_id;
		}

		public String getAog_global_product_id(){
			return aog_global_product_id;
		}

		public void setAog_global_product_id(String aog_global_product_id){
			this.aog_global_product_id = aog_global_product_id;
		}

		public String getUrl(){
			return url;
		}

		public void setUrl(String url){
			this.url = url;
		}

		public String getAog_global_product_name(){
			return aog_global_product_name;
		}

		public void setAog_global_product_name(String aog_global_product_name){
			this.aog_global_product_name = aog_global_product_name;
		}


		/**
		 * hide is returned as stored; nothing in this class filters or skips entries by it.
		 */
		public String getHide(){
			return hide;
		}

		public void setHide(String hide){
			this.hide = hide;
		}

		public String getProduct_type(){
			return product_type;
		}

		public void setProduct_type(String product_type){
			this.product_type = product_type;
		}

		public String getSpecial_price(){
			return special_price;
		}

		public void setSpecial_price(String special_price){
			this.special_price = special_price;
		}

		/**
		 * has_coupon has no "0" default, unlike has_option, so an absent value comes back as null.
		 */
		public String getHas_coupon(){
			return has_coupon;
		}

		public void setHas_coupon(String has_coupon){
			this.has_coupon = has_coupon;
		}
		public String getIn_cart(){
			return in_cart;
		}

		public void setIn_cart(String in_cart){
			this.in_cart = in_cart;
		}

		public String getAttributes_ids(){
			return attributes_ids;
		}

		public void setAttributes_ids(String attributes_ids){
			this.attributes_ids = attributes_ids;
		}
		/**
		 * Two Data entries are equal when their product_id strings are equal, whatever their other
		 * fields hold. For example, two entries with product_id "101" but prices "2.99" and "3.49"
		 * compare equal. As a result, ArrayList.contains, indexOf and remove find an entry by
		 * product id alone. The comparison calls getProduct_id() on this entry and passes the
		 * other entry's id to String.equals.
		 */
		@Override
		public boolean equals(Object obj) {
			Data temp = (Data) obj;
			return this.getProduct_id().equals(temp.getProduct_id());
		}

	}

}
