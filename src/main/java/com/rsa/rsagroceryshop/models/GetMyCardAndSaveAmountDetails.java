/*
 * Holds the member card reply: an error block with only a code, plus the member number, barcode
 * image URL and total savings, all text and null unless the reply fills them.
 */
package com.rsa.rsagroceryshop.models;

/**
 * The member's card (number and barcode image URL) and total savings as text.
 */
public class GetMyCardAndSaveAmountDetails {
    private ErrorMessage ErrorMessage;
    private String MemberNumber;
    private String BarCodeUrl;
    private String TotalSavingsAmount;

    public ErrorMessage getErrorMessage() {
        return ErrorMessage;
    }

    public String getMemberNumber() {
        return MemberNumber;
    }

    public String getBarCodeUrl() {
        return BarCodeUrl;
    }

    public String getTotalSavingsAmount() {
        return TotalSavingsAmount;
    }

    public class ErrorMessage {
        /**
         * The block's only field; this reply yields no details or offline text.
         */
        private String ErrorCode;

        public String getErrorCode() {
            return ErrorCode;
        }
    }
}
