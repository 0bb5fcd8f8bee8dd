// Stand-in for the Accept SDK's net.authorize.acceptsdk.datamodel.transaction.EncryptTransactionObject:
// a transaction that asks for the card to be tokenized.
package net.authorize.acceptsdk.datamodel.transaction;

public class EncryptTransactionObject extends TransactionObject {
}
