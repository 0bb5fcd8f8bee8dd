/*
 * Models Google Pay's payment data as a chain of nested objects: paymentMethodData holds
 * tokenizationData with the token, and info holds the billing address. A caller reaches each value
 * by walking the getters in that order. encodedToken is the only field with a setter and no
 * getter. It sits beside token, which stays exactly as received.
 */
package com.rsa.rsagroceryshop.models;

/**
 * The payment data Google Pay hands back, parsed from its JSON. encodedToken is filled in by the
 * app with the token in Base64.
 */
public class ResponseGooglePayTransaction {
    private PaymentMethodData paymentMethodData;

    public PaymentMethodData getPaymentMethodData() {
        return paymentMethodData;
    }

    public class PaymentMethodData {
        private TokenizationData tokenizationData;
        private Info info;

        public TokenizationData getTokenizationData() {
            return tokenizationData;
        }

        public Info getInfo() {
            return info;
        }
    }

    public class TokenizationData {
        private String token;
        private String encodedToken;

        public String getToken() {
            return token;
        }

        public void setEncodedToken(String encodedToken) {
            this.encodedToken = encodedToken;
        }
    }

    public class Info {
        private BillingAddress billingAddress;

        public BillingAddress getBillingAddress() {
            return billingAddress;
        }
    }

    public class BillingAddress {
        private String address1;
        private String address2;
        private String locality;
        /**
         * locality and administrativeArea are Google Pay's names for the city and for the state or
         * province.
         */
        private String administrativeArea;
        private String postalCode;

        public String getAddress1() {
            return address1;
        }

        public String getAddress2() {
            return address2;
        }

        public String getLocality() {
            return locality;
        }

        public String getAdministrativeArea() {
            return administrativeArea;
        }

        public String getPostalCode() {
            return postalCode;
        }
    }
}
