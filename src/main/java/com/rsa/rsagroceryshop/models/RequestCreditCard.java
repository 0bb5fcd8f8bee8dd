/*
 * Models a nested payment-transaction request for Gson. The outer object wraps a
 * CreateTransactionRequest, which pairs merchant credentials with a TransactionRequest holding the
 * type, amount, opaque payment data, order, customer and billing address. Under Gson's default
 * naming each field name becomes a JSON key, so the nesting yields
 * {"createTransactionRequest":{"merchantAuthentication":{...},"transactionRequest":{"payment":{"opaqueData":{...}},...}}}.
 * All nested classes are non-static inner classes, so code creates them through an existing outer
 * instance, as in card.new Payment(). No value is checked or computed; each setter stores what it
 * is given.
 */
package com.rsa.rsagroceryshop.models;

import com.google.gson.annotations.SerializedName;

public class RequestCreditCard
{
    /**
     * This field stays null until set. With Gson's default settings a null field is left out of
     * the JSON, so an unset request serializes as an empty object {}.
     */
    private CreateTransactionRequest createTransactionRequest;

    public CreateTransactionRequest getCreateTransactionRequest() {
        return createTransactionRequest;
    }

    public void setCreateTransactionRequest(CreateTransactionRequest createTransactionRequest) {
        this.createTransactionRequest = createTransactionRequest;
    }



    public class MerchantAuthentication
    {
        private String name;
        private String transactionKey;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTransactionKey() {
            return transactionKey;
        }

        public void setTransactionKey(String transactionKey) {
            this.transactionKey = transactionKey;
        }
    }

    /**
     * Holds the payment as a dataDescriptor and dataValue pair instead of card fields. Both
     * strings pass through unread, and Payment wraps this object under the key opaqueData.
     */
    public class OpaqueData
    {
        private String dataDescriptor;
        private String dataValue;

        public String getDataValue() {
            return dataValue;
        }

        public void setDataValue(String dataValue) {
            this.dataValue = dataValue;
        }

        public String getDataDescriptor() {
            return dataDescriptor;
        }

        public void setDataDescriptor(String dataDescriptor) {
            this.dataDescriptor = dataDescriptor;
        }
    }

    public class Payment
    {
        private OpaqueData opaqueData;

        public OpaqueData getOpaqueData() {
            return opaqueData;
        }

        public void setOpaqueData(OpaqueData opaqueData) {
            this.opaqueData = opaqueData;
        }
    }

    public class Order
    {
        @SerializedName("invoiceNumber")
        private String invoiceNumber;
        @SerializedName("description")
        private String description;

        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        public void setInvoiceNumber(String invoiceNumber) {
            this.invoiceNumber = invoiceNumber;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    public class Customer
    {
        @SerializedName("id")
        private String id;
        @SerializedName("email")
        private String email;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    /**
     * BillTo has separate string fields for name, street address, city, state, zip and country.
     * None is required or validated, and null ones follow the Gson null handling noted above.
     */
    public class BillTo {

        @SerializedName("firstName")
        private String firstName;
        @SerializedName("lastName")
        private String lastName;
        @SerializedName("address")
        private String address;
        @SerializedName("city")
        private String city;
        @SerializedName("state")
        private String state;
        @SerializedName("zip")
        private String zip;
        @SerializedName("country")
        private String country;

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity()
        {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getState() {
            return state;
        }

        public void setState(String state)
        {
            this.state = state;
        }
    }

    /**
     * Groups the per-transaction data. Any member can be left null, and each nested object must be
     * created from a RequestCreditCard instance before it is set here.
     */
    public class TransactionRequest
    {
        @SerializedName("transactionType")
        private String transactionType;
        /**
         * amount is text, so it is sent exactly as the caller formatted it, for example "10.5"
         * rather than "10.50"; nothing here rounds it.
         */
        @SerializedName("amount")
        private String amount;
        @SerializedName("payment")
        private Payment payment;
        @SerializedName("order")
        private Order order;
        @SerializedName("customer")
        private Customer customer;
        @SerializedName("billTo")
        private BillTo billTo;

        public String getTransactionType() {
            return transactionType;
        }

        public void setTransactionType(String transactionType) {
            this.transactionType = transactionType;
        }

        public String getAmount()
        {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public BillTo getBillTo() {
            return billTo;
        }

        public void setBillTo(BillTo billTo) {
            this.billTo = billTo;
        }

        public Payment getPayment() {
            return payment;
        }

        public void setPayment(Payment payment) {
            this.payment = payment;
        }

        public Order getOrder() {
            return order;
        }

        public void setOrder(Order order)
        {
            this.order = order;
        }

        public Customer getCustomer() {
            return customer;
        }

        public void setCustomer(Customer customer) {
            this.customer = customer;
        }
    }

    /**
     * Top-level payload pairing credentials with transaction data. The two can be set in either
     * order, but both must be set for the JSON to contain both sections.
     */
    public class CreateTransactionRequest
    {
        private MerchantAuthentication merchantAuthentication;
        private TransactionRequest transactionRequest;

        public MerchantAuthentication getMerchantAuthentication() {
            return merchantAuthentication;
        }

        public void setMerchantAuthentication(MerchantAuthentication merchantAuthentication) {
            this.merchantAuthentication = merchantAuthentication;
        }

        public TransactionRequest getTransactionRequest() {
            return transactionRequest;
        }

        public void setTransactionRequest(TransactionRequest transactionRequest) {
            this.transactionRequest = transactionRequest;
        }
    }
}
