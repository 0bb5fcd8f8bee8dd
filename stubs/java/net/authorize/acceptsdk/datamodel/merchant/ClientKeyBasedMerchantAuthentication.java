// Stand-in for the Accept SDK's
// net.authorize.acceptsdk.datamodel.merchant.ClientKeyBasedMerchantAuthentication: the merchant's
// API login id and public client key. The stand-in client checks neither, so they are not kept.
package net.authorize.acceptsdk.datamodel.merchant;

public class ClientKeyBasedMerchantAuthentication {
    public static ClientKeyBasedMerchantAuthentication createMerchantAuthentication(String apiLoginId, String clientKey) {
        return new ClientKeyBasedMerchantAuthentication();
    }
}
