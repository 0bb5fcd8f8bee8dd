// Stand-in for the Accept SDK's net.authorize.acceptsdk.datamodel.transaction.TransactionType.
package net.authorize.acceptsdk.datamodel.transaction;

public enum TransactionType {
    SDK_TRANSACTION_ENCRYPTION
}
