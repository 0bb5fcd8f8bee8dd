// Stand-in for the Accept SDK's net.authorize.acceptsdk.datamodel.transaction.CardData: the card
// to be tokenized. The stand-in client tokenizes nothing, so the details are not kept.
package net.authorize.acceptsdk.datamodel.transaction;

public class CardData {
    public static class Builder {
        public Builder(String cardNumber, String expirationMonth, String expirationYear) {
        }

        public Builder cvvCode(String cvvCode) {
            return this;
        }

        public CardData build() {
            return new CardData();
        }
    }
}
