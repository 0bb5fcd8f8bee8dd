// Stand-in for the Accept SDK's net.authorize.acceptsdk.datamodel.transaction.TransactionObject: a
// card and merchant to tokenize for. The stand-in client tokenizes nothing, so none is kept.
package net.authorize.acceptsdk.datamodel.transaction;

import net.authorize.acceptsdk.datamodel.merchant.ClientKeyBasedMerchantAuthentication;

public class TransactionObject {
    public static Builder createTransactionObject(TransactionType type) {
        return new Builder();
    }

    public static class Builder {
        public Builder cardData(CardData cardData) {
            return this;
        }

        public Builder merchantAuthentication(ClientKeyBasedMerchantAuthentication merchantAuthentication) {
            return this;
        }

        /** SDK_TRANSACTION_ENCRYPTION, the only type, builds an EncryptTransactionObject. */
        public EncryptTransactionObject build() {
            return new EncryptTransactionObject();
        }
    }
}
