// Stand-in for the Accept SDK's net.authorize.acceptsdk.datamodel.transaction.TransactionObject: a
// card and merchant to tokenize for.
package net.authorize.acceptsdk.datamodel.transaction;

import net.authorize.acceptsdk.datamodel.merchant.ClientKeyBasedMerchantAuthentication;

public class TransactionObject {
    final TransactionType type;
    final CardData cardData;
    final ClientKeyBasedMerchantAuthentication merchantAuthentication;

    TransactionObject(Builder builder) {
        type = builder.type;
        cardData = builder.cardData;
        merchantAuthentication = builder.merchantAuthentication;
    }

    public static Builder createTransactionObject(TransactionType type) {
        return new Builder(type);
    }

    public static class Builder {
        private final TransactionType type;
        private CardData cardData;
        private ClientKeyBasedMerchantAuthentication merchantAuthentication;

        private Builder(TransactionType type) {
            this.type = type;
        }

        public Builder cardData(CardData cardData) {
            this.cardData = cardData;
            return this;
        }

        public Builder merchantAuthentication(ClientKeyBasedMerchantAuthentication merchantAuthentication) {
            this.merchantAuthentication = merchantAuthentication;
            return this;
        }

        /** SDK_TRANSACTION_ENCRYPTION, the only type, builds an EncryptTransactionObject. */
        public EncryptTransactionObject build() {
            return new EncryptTransactionObject(this);
        }
    }
}
