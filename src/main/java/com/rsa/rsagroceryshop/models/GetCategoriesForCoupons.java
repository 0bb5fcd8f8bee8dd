/*
 * Holds the coupon departments reply as text: an error block and a list of departments.
 * GetProductCategories is a non-static inner class, so each department keeps a reference to this
 * response; unlike the coupon reply, nothing here is Serializable. Departments compare by
 * ProductCategoryId only, and its setter lets a caller build a probe for list lookups.
 */
package com.rsa.rsagroceryshop.models;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Coupon departments reply: an error block and the departments with their coupon counts.
 */
public class GetCategoriesForCoupons {
    private ErrorMessage ErrorMessage;
    /**
     * Null, not empty, when the reply has no list; the getter returns the live list, not a copy.
     */
    private ArrayList<GetProductCategories> GetProductCategories;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public ArrayList<GetProductCategories> getGetProductCategories() {
        return GetProductCategories;
    }

    public class ErrorMessage {
        private String ErrorCode;
        private String ErrorDetails;
        private String OfflineMessage;

        public String getErrorCode() {
            return ErrorCode;
        }

        public String getErrorDetails() {
            return ErrorDetails;
        }

        public String getOfflineMessage() {
            return OfflineMessage;
        }
    }

    /**
     * One department. NoOfCoupons is text ("0" when it has none).
     */
    public class GetProductCategories {
        private String ProductCategoryId;
        private String ProductCategoryName;
        private String DepartmentImageUrl;
        /**
         * Parse before doing arithmetic: Integer.parseInt("0") gives 0, while a null count throws
         * NumberFormatException.
         */
        private String NoOfCoupons;

        public String getProductCategoryId() {
            return ProductCategoryId;
        }

        public void setProductCategoryId(String productCategoryId) {
            ProductCategoryId = productCategoryId;
        }

        public String getProductCategoryName() {
            return ProductCategoryName;
        }

        public String getDepartmentImageUrl() {
            return DepartmentImageUrl;
        }

        public String getNoOfCoupons() {
            return NoOfCoupons;
        }

        /**
         * Equal when ProductCategoryId matches; list lookups use a probe that carries only ProductCategoryId.
         */
        @Override
        public boolean equals(Object obj) {
            // Two departments with null ids are equal under Objects.equals; name, image and count
            // play no part in the comparison.
            return obj instanceof GetProductCategories && Objects.equals(ProductCategoryId, ((GetProductCategories) obj).ProductCategoryId);
        }
    }
}
