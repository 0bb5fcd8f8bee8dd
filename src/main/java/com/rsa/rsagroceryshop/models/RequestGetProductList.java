/*
 * Carries the filters for a product-list request: category, sub-category, department, brand and
 * dietary ids, a keyword, a price ceiling and a page number. It also holds the usual client,
 * store, member and version values. Every filter is independent and optional here; the class only
 * stores what the setters receive and returns it unchanged.
 */
package com.rsa.rsagroceryshop.models;

public class RequestGetProductList
{
    private String rsa_client_id;
    /**
     * Each *_ids field is a single String, so a list of ids must be joined by the caller. Nothing
     * here splits, trims or deduplicates them.
     */
    private String subcate_ids;
    private String category_ids;
    /**
     * page_no is a boxed Integer and starts null, unlike an int, which would default to 0.
     * Unboxing an unset value, as in int p = req.getPage_no(), throws NullPointerException.
     */
    private Integer page_no;
    private String member_number;
    private String aog_search_keyword;
    private String ift;
    private String department_ids;
    private String brands_ids;
    private String dietary_ids;
    /**
     * max_price is text, so no numeric bound is enforced; "0" and a non-number are stored alike.
     */
    private String max_price;
    private String version;
    private String device_type;
    /**
     * funtional_level and funtional_text are set separately; nothing ties the text to the level.
     */
    private String funtional_level;
    private String funtional_text;

    public String getFuntional_text() {
        return funtional_text;
    }

    public void setFuntional_text(String funtional_text) {
        this.funtional_text = funtional_text;
    }

    /**
     * clientStoreId sits between methods but is an ordinary instance field like the others; its
     * position has no effect.
     */
    private String clientStoreId;

    public String getFuntional_level() {
        return funtional_level;
    }

    public void setFuntional_level(String funtional_level) {
        this.funtional_level = funtional_level;
    }

    public String getDevice_type() {
        return device_type;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getMax_price()
    {
        return max_price;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public String getDietary_ids() {
        return dietary_ids;
    }

    public void setDietary_ids(String dietary_ids) {
        this.dietary_ids = dietary_ids;
    }

    public String getBrands_ids() {
        return brands_ids;
    }

    public void setBrands_ids(String brands_ids) {
        this.brands_ids = brands_ids;
    }

    public String getDepartment_ids() {
        return department_ids;
    }

    public void setDepartment_ids(String department_ids) {
        this.department_ids = department_ids;
    }

    public String getIft() {
        return ift;
    }

    public void setIft(String ift) {
        this.ift = ift;
    }

    public String getAog_search_keyword() {
        return aog_search_keyword;
    }

    public void setAog_search_keyword(String aog_search_keyword) {
        this.aog_search_keyword = aog_search_keyword;
    }

    public String getMember_number() {
        return member_number;
    }

    public void setMember_number(String member_number) {
        this.member_number = member_number;
    }

    public String getRsa_client_id() {
        return rsa_client_id;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }

    public String getSubcate_ids() {
        return subcate_ids;
    }

    public void setSubcate_ids(String subcate_ids) {
        this.subcate_ids = subcate_ids;
    }

    public String getCategory_ids() {
        return category_ids;
    }

    public void setCategory_ids(String category_ids) {
        this.category_ids = category_ids;
    }

    public Integer getPage_no() {
        return page_no;
    }

    public void setPage_no(Integer page_no) {
        this.page_no = page_no;
    }

    public String getClientStoreId() {
        return clientStoreId;
    }

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }
}
