package com.rsa.rsagroceryshop.models;

/**
 * Request for the filter tree below a category: the level and text of the node opened, the current
 * sub-department and the search text.
 */
public class RequestAogGetSubDepartmentTreeView {
    private String category_id;
    private String level;
    private String text;
    private String current_sub_department_id;
    private String search;
    private String clientStoreId;
    private String rsa_client_id;

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCurrent_sub_department_id(String current_sub_department_id) {
        this.current_sub_department_id = current_sub_department_id;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setClientStoreId(String clientStoreId) {
        this.clientStoreId = clientStoreId;
    }

    public void setRsa_client_id(String rsa_client_id) {
        this.rsa_client_id = rsa_client_id;
    }
}
