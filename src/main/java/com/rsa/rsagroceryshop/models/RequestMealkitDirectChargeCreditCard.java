/*
 * Models the card charge request as a tree of holders: the root holds a CreateTransactionRequest,
 * which pairs the merchant credentials with a TransactionRequest, and that holds the payment card,
 * customer and billing address. Callers fill each holder through its setters and then attach it to
 * its parent. The holders have no getters, so nothing in this class reads the values back. The
 * field names match the keys in the serialized form shown in the class comment, so renaming a
 * field changes that form.
 */
package com.rsa.rsagroceryshop.models;

/**
 * Card charge request for a meal kit order, sent to the card gateway. Serialized it is
 * {"createTransactionRequest":{"merchantAuthentication":{...},"transactionRequest":{...}}}. The
 * nested types are inner classes, created with request.new CreditCard() and so on.
 */
public class RequestMealkitDirectChargeCreditCard {
    /**
     * Root of the tree; it stays null until setCreateTransactionRequest is called.
     */
    private CreateTransactionRequest createTransactionRequest;

    public void setCreateTransactionRequest(CreateTransactionRequest createTransactionRequest) {
        this.createTransactionRequest = createTransactionRequest;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the enclosing request it was
     * created from.
     */
    public class CreateTransactionRequest {
        private MerchantAuthentication merchantAuthentication;
        private TransactionRequest transactionRequest;

        public void setMerchantAuthentication(MerchantAuthentication merchantAuthentication) {
            this.merchantAuthentication = merchantAuthentication;
        }

        public void setTransactionRequest(TransactionRequest transactionRequest) {
            this.transactionRequest = transactionRequest;
        }
    }

    /**
     * Merchant login for the gateway: name and transactionKey are plain strings stored as given.
     */
    public class MerchantAuthentication {
        private String name;
        private String transactionKey;

        public void setName(String name) {
            this.name = name;
        }

        public void setTransactionKey(String transactionKey) {
            this.transactionKey = transactionKey;
        }
    }

    /**
     * amount is a String, not a number, so the caller decides its formatting before setting it;
     * transactionType is likewise free text with no check here.
     */
    public class TransactionRequest {
        private String transactionType;
        private String amount;
        private Payment payment;
        private Customer customer;
        private BillTo billTo;

        public void setTransactionType(String transactionType) {
            this.transactionType = transactionType;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setPayment(Payment payment) {
            this.payment = payment;
        }

        public void setCustomer(Customer customer) {
            this.customer = customer;
        }

        public void setBillTo(BillTo billTo) {
            this.billTo = billTo;
        }
    }

    /**
     * Adds one level of nesting so that the card sits under payment.creditCard.
     */
    public class Payment {
        private CreditCard creditCard;

        public void setCreditCard(CreditCard creditCard) {
            this.creditCard = creditCard;
        }
    }

    /**
     * Card number, expiry and card code are all kept as the caller passes them; this class checks
     * no format or length.
     */
    public class CreditCard {
        private String cardNumber;
        private String expirationDate;
        private String cardCode;

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public void setExpirationDate(String expirationDate) {
            this.expirationDate = expirationDate;
        }

        public void setCardCode(String cardCode) {
            this.cardCode = cardCode;
        }
    }

    public class Customer {
        private String id;
        private String email;

        public void setId(String id) {
            this.id = id;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    /**
     * Every address part is a separate String, and none is required by this class.
     */
    public class BillTo {
        private String firstName;
        private String lastName;
        private String address;
        private String city;
        private String state;
        private String zip;
        private String country;

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public void setCountry(String country) {
            this.country = country;
        }
    }
}
