/*
 * Exposes a set of REST calls as blocking methods that each return a Result holding either the
 * decoded response or the RetrofitError the call raised. All calls share one cached Retrofit
 * client in the field service. Five private getters each pick a base URL from EnvironmentConfig:
 * the default base URL, AOG, credit card, global contact or AOG guest user. The boolean flags
 * record which URL the cached client was built for, so moving to a different getter discards the
 * client and rebuilds it. Each rebuild gets a fresh OkHttp client with 30-second timeouts and an
 * interceptor that marks request bodies as JSON. The nested TLSSocketFactory builds sockets
 * limited to TLSv1.1 and TLSv1.2 on top of the platform's default trust store.
 */
package com.rsa.rsagroceryshop.webapi;

import com.google.gson.JsonElement;
import com.rsa.rsagroceryshop.async.Result;
import com.rsa.rsagroceryshop.models.AOGCheckInRequest;
import com.rsa.rsagroceryshop.models.AOGCommonRequest;
import com.rsa.rsagroceryshop.models.AOGCommonResponse;
import com.rsa.rsagroceryshop.models.AOGGetCoupon;
import com.rsa.rsagroceryshop.models.AOGMealSubCategoryRequest;
import com.rsa.rsagroceryshop.models.AOGRequestStripeCreateClientSecretKey;
import com.rsa.rsagroceryshop.models.AOGRequestStripeCreateCustomer;
import com.rsa.rsagroceryshop.models.AOGResponseStripeAuthorizePaymentIntent;
import com.rsa.rsagroceryshop.models.AOGResponseStripeCreateClientSecretKey;
import com.rsa.rsagroceryshop.models.AogGetCartAmountCalculationRequest;
import com.rsa.rsagroceryshop.models.AogGetCartAmountCalculationResponse;
import com.rsa.rsagroceryshop.models.CommonPostRequest;
import com.rsa.rsagroceryshop.models.CommonResponse;
import com.rsa.rsagroceryshop.models.GetAllProductListResponse;
import com.rsa.rsagroceryshop.models.GetCategoriesForCoupons;
import com.rsa.rsagroceryshop.models.GetEventsResponse;
import com.rsa.rsagroceryshop.models.GetLatestAppVersionResponse;
import com.rsa.rsagroceryshop.models.GetMyCardAndSaveAmountDetails;
import com.rsa.rsagroceryshop.models.GetPointsBasedRewardDetailsResponse;
import com.rsa.rsagroceryshop.models.GetRewardsListResponse;
import com.rsa.rsagroceryshop.models.GetShoppingListResponse;
import com.rsa.rsagroceryshop.models.GetTermsList;
import com.rsa.rsagroceryshop.models.RequestAOGOrderAgain;
import com.rsa.rsagroceryshop.models.RequestAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.RequestAddNewAddress;
import com.rsa.rsagroceryshop.models.RequestAddToCardProduct;
import com.rsa.rsagroceryshop.models.RequestAddToCart;
import com.rsa.rsagroceryshop.models.RequestAddToWishList;
import com.rsa.rsagroceryshop.models.RequestAogGetSubDepartmentTreeView;
import com.rsa.rsagroceryshop.models.RequestAogSaveTransaction;
import com.rsa.rsagroceryshop.models.RequestAogUpdateCustomerInfo;
import com.rsa.rsagroceryshop.models.RequestAppliedCoupons;
import com.rsa.rsagroceryshop.models.RequestChangePin;
import com.rsa.rsagroceryshop.models.RequestChangeUserName;
import com.rsa.rsagroceryshop.models.RequestClipEvent;
import com.rsa.rsagroceryshop.models.RequestCreatePointBasedRewardCoupon;
import com.rsa.rsagroceryshop.models.RequestCreditCard;
import com.rsa.rsagroceryshop.models.RequestDeleteAddress;
import com.rsa.rsagroceryshop.models.RequestDeleteMessage;
import com.rsa.rsagroceryshop.models.RequestDeleteUser;
import com.rsa.rsagroceryshop.models.RequestFeaturedMealList;
import com.rsa.rsagroceryshop.models.RequestForgotPassword;
import com.rsa.rsagroceryshop.models.RequestGetAddressList;
import com.rsa.rsagroceryshop.models.RequestGetAllCategories;
import com.rsa.rsagroceryshop.models.RequestGetClearList;
import com.rsa.rsagroceryshop.models.RequestGetCompanySettingsByStoreGroup;
import com.rsa.rsagroceryshop.models.RequestGetMealKitClearList;
import com.rsa.rsagroceryshop.models.RequestGetProductList;
import com.rsa.rsagroceryshop.models.RequestGetStoreDetails;
import com.rsa.rsagroceryshop.models.RequestGetSubCategoryList;
import com.rsa.rsagroceryshop.models.RequestLogin;
import com.rsa.rsagroceryshop.models.RequestMealItemAddToCart;
import com.rsa.rsagroceryshop.models.RequestMealKitRemoveItem;
import com.rsa.rsagroceryshop.models.RequestMealKitSaveTransaction;
import com.rsa.rsagroceryshop.models.RequestMealkitDirectChargeCreditCard;
import com.rsa.rsagroceryshop.models.RequestMealkitPlaceOrder;
import com.rsa.rsagroceryshop.models.RequestMealkitProductsDetails;
import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.models.RequestMyOrderList;
import com.rsa.rsagroceryshop.models.RequestProductsDetails;
import com.rsa.rsagroceryshop.models.RequestRegisterNewUser;
import com.rsa.rsagroceryshop.models.RequestRegisterUser;
import com.rsa.rsagroceryshop.models.RequestSaveAcceptTerms;
import com.rsa.rsagroceryshop.models.RequestSimilarProductList;
import com.rsa.rsagroceryshop.models.RequestTimeSlot;
import com.rsa.rsagroceryshop.models.RequestUpdateClientUserSetting;
import com.rsa.rsagroceryshop.models.RequestUpdateDeviceInfo;
import com.rsa.rsagroceryshop.models.RequestUpdateProfile;
import com.rsa.rsagroceryshop.models.RequestViewMealKit;
import com.rsa.rsagroceryshop.models.ResponseAOGGetAllCategories;
import com.rsa.rsagroceryshop.models.ResponseAOGGetCoupons;
import com.rsa.rsagroceryshop.models.ResponseAOGGetSubDepartmentTreeView;
import com.rsa.rsagroceryshop.models.ResponseAOGMealKitSubcategory;
import com.rsa.rsagroceryshop.models.ResponseAOGOrderAgain;
import com.rsa.rsagroceryshop.models.ResponseAOGPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseAOGUpdateCustomerInfo;
import com.rsa.rsagroceryshop.models.ResponseAddNewAddress;
import com.rsa.rsagroceryshop.models.ResponseAddToProductInCart;
import com.rsa.rsagroceryshop.models.ResponseAddToWishList;
import com.rsa.rsagroceryshop.models.ResponseAogGetApiUrl;
import com.rsa.rsagroceryshop.models.ResponseAogStripeCreateCustom;
import com.rsa.rsagroceryshop.models.ResponseAppliedCoupons;
import com.rsa.rsagroceryshop.models.ResponseContactList;
import com.rsa.rsagroceryshop.models.ResponseCreditCard;
import com.rsa.rsagroceryshop.models.ResponseFeaturedMeals;
import com.rsa.rsagroceryshop.models.ResponseGetAOGStoreDetails;
import com.rsa.rsagroceryshop.models.ResponseGetAddressList;
import com.rsa.rsagroceryshop.models.ResponseGetAllCategories;
import com.rsa.rsagroceryshop.models.ResponseGetCart;
import com.rsa.rsagroceryshop.models.ResponseGetMealKitProductList;
import com.rsa.rsagroceryshop.models.ResponseGetProductList;
import com.rsa.rsagroceryshop.models.ResponseGetStoreList;
import com.rsa.rsagroceryshop.models.ResponseLogin;
import com.rsa.rsagroceryshop.models.ResponseMealKitEditProductDetails;
import com.rsa.rsagroceryshop.models.ResponseMealKitGetCart;
import com.rsa.rsagroceryshop.models.ResponseMealKitPlaceOrder;
import com.rsa.rsagroceryshop.models.ResponseMealTimeSlot;
import com.rsa.rsagroceryshop.models.ResponseMealkitOrdersList;
import com.rsa.rsagroceryshop.models.ResponseMessages;
import com.rsa.rsagroceryshop.models.ResponseMyOrdersList;
import com.rsa.rsagroceryshop.models.ResponseProductDetails;
import com.rsa.rsagroceryshop.models.ResponseQualifiedRewardTiers;
import com.rsa.rsagroceryshop.models.ResponseSaveAcceptTerms;
import com.rsa.rsagroceryshop.models.ResponseSimilarProductList;
import com.rsa.rsagroceryshop.models.ResponseStateList;
import com.rsa.rsagroceryshop.models.ResponseTimeSlot;
import com.rsa.rsagroceryshop.models.ResponseViewGroceryItemsList;
import com.rsa.rsagroceryshop.models.ResponseViewOrderList;
import com.rsa.rsagroceryshop.models.ResponseWeeklyAdGallery;
import com.rsa.rsagroceryshop.models.SaveAddToProductResponse;
import com.rsa.rsagroceryshop.models.ValidateMemberNumberResponse;
import com.rsa.rsagroceryshop.models.VehicleInfoListResponse;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;

public class PetesFreshApiService {
    public static String TAG = PetesFreshApiService.class.getSimpleName();

    /**
     * One EnvironmentConfig instance is shared by all five client getters, and each rebuild reads
     * its base URL and Retrofit log level from it. The instance is read again on every rebuild, so
     * a value it returns is picked up the next time the client is rebuilt.
     */
    private static final EnvironmentConfig CONFIG = new EnvironmentConfig();

    /**
     * Created eagerly when the class loads, so getInstance normally hands back this object and,
     * with it, the single cached client and its flags.
     */
    private static PetesFreshApiService petesFreshApiService = new PetesFreshApiService();

    // region CONSTRUCTOR

    public static PetesFreshApiService getInstance() {
        // The field is assigned at class load and this class never reassigns it. In the null
        // branch, the instance returned is not stored, so it would carry its own separate client
        // and flags.
        if (petesFreshApiService == null) {
            return new PetesFreshApiService();
        }
        return petesFreshApiService;
    }

    /**
     * The one Retrofit client used by every call. A getter builds it whenever it finds it null,
     * and each getter nulls it first when the flags show it was built for a different endpoint.
     * None of these fields is guarded by a lock.
     */
    private PetesFreshApiClient service;
    /**
     * These four flags encode which base URL service was built for. After any getter runs, at most
     * one of them is true, and all false means the default URL of getService. They are public, so
     * setting one from outside forces the next getter to rebuild the client.
     */
    public boolean isGlobalContact = false;
    public boolean isAOGService = false;
    public boolean isCreditCardService = false;
    public boolean isAOGUrlForGuestUser = false;

    // endregion

    private class LODRequestInterceptor implements RequestInterceptor {
        @Override
        public void intercept(RequestFacade request) {
            // Runs for every request of every adapter built here, because each getter passes a new
            // instance of this interceptor. It tells the server that request bodies are JSON.
            request.addHeader("Content-Type", "application/json");
            // If we ever want to send other headers, use request.addHeader("header name", "value");
        }
    }

    // region ENDPOINT FOR SPECIFIC MICROSERVICES

    private PetesFreshApiClient getGlobalContactService() {
        // This getter sets its own flag and clears the other three; any change nulls service, so
        // the order of the checks does not matter. Example: after getService (all flags false),
        // this branch flips isGlobalContact to true and forces a rebuild against the global
        // service URL. A second call in a row finds nothing to change and reuses the cached
        // client.
        if (!isGlobalContact) {
            isGlobalContact = true;
            service = null;
        }
        if (isAOGService) {
            isAOGService = false;
            service = null;
        }
        if (isCreditCardService) {
            isCreditCardService = false;
            service = null;
        }
        if (isAOGUrlForGuestUser) {
            isAOGUrlForGuestUser = false;
            service = null;
        }
        // A client is built only when one of the checks above discarded the old one, or when none
        // existed yet.
        if (service == null) {
            RestAdapter restAdapter;
            OkClient okClient;

            // If we ever need to dynamically switch endpoints or need a different descrialize adapter
            // We can just create a new endpoint and setConverter(yourlocalconverter)

            okClient = getOkClient();
            // The adapter gets a new OkClient from getOkClient, the global service URL, the
            // configured log level and a fresh JSON interceptor.
            restAdapter = new RestAdapter.Builder()
                    .setClient(okClient)
                    .setEndpoint(CONFIG.getGlobalServiceUrl())
                    .setLogLevel(CONFIG.getRetrofitLogLevel())
                    .setRequestInterceptor(new LODRequestInterceptor())
                    .build();
            // Retrofit generates the PetesFreshApiClient implementation from its annotations,
            // bound to this adapter's endpoint. That binding is why switching endpoints needs a
            // new adapter rather than a changed URL.
            service = restAdapter.create(PetesFreshApiClient.class);
        }
        return service;
    }

    /**
     * This is the default endpoint and the only getter that sets no flag, so its cached client is
     * valid exactly while all four flags are false. Example: createUserLogin, then aogGetCart,
     * then createUserLogin again builds the client three times. The first call finds service null,
     * the second finds isAOGService false, and the third finds it true.
     */
    private PetesFreshApiClient getService() {
        if (isAOGService) {
            isAOGService = false;
            service = null;
        }
        if (isCreditCardService) {
            isCreditCardService = false;
            service = null;
        }
        if (isGlobalContact) {
            isGlobalContact = false;
            service = null;
        }
        if (isAOGUrlForGuestUser) {
            isAOGUrlForGuestUser = false;
            service = null;
        }
        // Rebuilds against CONFIG.getBaseUrl(), which backs the login, profile, coupon, reward,
        // message, event and version calls below.
        if (service == null) {

            RestAdapter restAdapter;
            OkClient okClient;

            // If we ever need to dynamically switch endpoints or need a different descrialize adapter
            // We can just create a new endpoint and setConverter(yourlocalconverter)

            okClient = getOkClient();
            restAdapter = new RestAdapter.Builder()
                    .setClient(okClient)
                    .setEndpoint(CONFIG.getBaseUrl())
                    .setLogLevel(CONFIG.getRetrofitLogLevel())
                    .setRequestInterceptor(new LODRequestInterceptor())
                    .build();
            service = restAdapter.create(PetesFreshApiClient.class);

        }
        return service;
    }

    /**
     * Backs the AOG cart, order, address, meal kit and Stripe calls. Running these in sequence
     * reuses one client, but interleaving them with default-URL calls rebuilds it on every switch.
     */
    private PetesFreshApiClient getAOGService() {
        if (isCreditCardService) {
            isCreditCardService = false;
            service = null;
        }
        if (!isAOGService) {
            isAOGService = true;
            service = null;
        }
        if (isGlobalContact) {
            isGlobalContact = false;
            service = null;
        }
        if (isAOGUrlForGuestUser) {
            isAOGUrlForGuestUser = false;
            service = null;
        }

        // Same build steps as the other getters, with CONFIG.getAOGBaseUrl() as the endpoint.
        if (service == null) {
            RestAdapter restAdapter;
            OkClient okClient;

            // If we ever need to dynamically switch endpoints or need a different descrialize adapter
            // We can just create a new endpoint and setConverter(yourlocalconverter)

            okClient = getOkClient();
            restAdapter = new RestAdapter.Builder()
                    .setClient(okClient)
                    .setEndpoint(CONFIG.getAOGBaseUrl())
                    .setLogLevel(CONFIG.getRetrofitLogLevel())
                    .setRequestInterceptor(new LODRequestInterceptor())
                    .build();
            service = restAdapter.create(PetesFreshApiClient.class);
        }
        return service;
    }

    /**
     * Backs creditCard and directChargeCreditCard only. Reaching this getter after any other
     * endpoint discards the cached client.
     */
    private PetesFreshApiClient getCreditCardService() {
        if (!isCreditCardService) {
            isCreditCardService = true;
            service = null;
        }
        if (isAOGService) {
            isAOGService = false;
            service = null;
        }
        if (isGlobalContact) {
            isGlobalContact = false;
            service = null;
        }
        if (isAOGUrlForGuestUser) {
            isAOGUrlForGuestUser = false;
            service = null;
        }

        // Built against CONFIG.getCreditCardUrl(); the timeouts and interceptor are the same as
        // for every other endpoint.
        if (service == null) {
            RestAdapter restAdapter;
            OkClient okClient;

            // If we ever need to dynamically switch endpoints or need a different descrialize adapter
            // We can just create a new endpoint and setConverter(yourlocalconverter)

            okClient = getOkClient();
            restAdapter = new RestAdapter.Builder()
                    .setClient(okClient)
                    .setEndpoint(CONFIG.getCreditCardUrl())
                    .setLogLevel(CONFIG.getRetrofitLogLevel())
                    .setRequestInterceptor(new LODRequestInterceptor())
                    .build();
            service = restAdapter.create(PetesFreshApiClient.class);
        }
        return service;
    }

    /**
     * Used only by aogGetApiUrl. It has its own flag separate from isAOGService, so the guest URL
     * and the regular AOG URL never share a cached client, even if the two URLs are equal.
     */
    private PetesFreshApiClient getAOGGuestUserService() {
        if (isCreditCardService) {
            isCreditCardService = false;
            service = null;
        }
        if (isGlobalContact) {
            isGlobalContact = false;
            service = null;
        }
        if (isAOGService) {
            isAOGService = false;
            service = null;
        }
        if (!isAOGUrlForGuestUser) {
            isAOGUrlForGuestUser = true;
            service = null;
        }

        // Built against CONFIG.getAOGGuestUserBaseUrl().
        if (service == null) {
            RestAdapter restAdapter;
            OkClient okClient;

            // If we ever need to dynamically switch endpoints or need a different descrialize adapter
            // We can just create a new endpoint and setConverter(yourlocalconverter)

            okClient = getOkClient();
            restAdapter = new RestAdapter.Builder()
                    .setClient(okClient)
                    .setEndpoint(CONFIG.getAOGGuestUserBaseUrl())
                    .setLogLevel(CONFIG.getRetrofitLogLevel())
                    .setRequestInterceptor(new LODRequestInterceptor())
                    .build();
            service = restAdapter.create(PetesFreshApiClient.class);
        }
        return service;
    }

    // endregion

    public Result<ResponseLogin> createUserLogin(RequestLogin requestLogin) {
        // Every public call below has this shape. It chooses the endpoint getter, calls the
        // generated client synchronously, and returns what comes back inside a Result. A
        // RetrofitError from a network failure, a non-2xx status or a body that fails to convert
        // is returned as a Result rather than thrown. Any other runtime exception still reaches
        // the caller. The getter runs before the request, so the endpoint switch sticks even when
        // the request then fails.
        try {
            return new Result<>(getService().createUserLogin(requestLogin));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseGetStoreList> getClientStore(CommonPostRequest postRequest) {
        try {
            return new Result<>(getService().getClientStore());
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseGetStoreList> getClientStoreByClientApp(CommonPostRequest postRequest) {
        try {
            // The first argument comes from the static EnvironmentConfig.GetClientStore(), not
            // from the CONFIG instance or from the caller. Only the post body is supplied by the
            // caller.
            return new Result<>(getService().getClientStoresByClientApp(EnvironmentConfig.GetClientStore(), postRequest));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> UpdateUserProfile(RequestUpdateProfile requestUpdateProfile) {
        try {
            return new Result<>(getService().updateUserProfile(requestUpdateProfile));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> ChangeUserName(RequestChangeUserName requestChangeUserName) {
        try {
            return new Result<>(getService().ChangeUserName(requestChangeUserName));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> createUserRegistration(RequestRegisterUser requestRegisterUser) {
        try {
            return new Result<>(getService().createUserRegistration(requestRegisterUser));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> createNewUserRegistration(RequestRegisterNewUser requestRegisterUser) {
        try {
            return new Result<>(getService().createNewUserRegistration(requestRegisterUser));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ValidateMemberNumberResponse> validateMemberNumberResponse(String storeNumber, CommonPostRequest commonRequest) {
        try {
            // storeNumber goes to the client as its own argument, alongside the shared post body.
            return new Result<>(getService().validateMemberNumberResponse(storeNumber, commonRequest));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<GetAllProductListResponse> getDepartmentWiseProductList(String pageSize, String pageNumber, String parentDetailKey, CommonPostRequest postRequest) {
        try {
            // Routes to the same client method as getAllProductListResponse below. Here the third
            // argument is the parent department key, where that method passes a search string, so
            // both hit one endpoint and differ only in that value.
            return new Result<>(getService().getAllProductListResponse(pageSize, pageNumber, parentDetailKey, postRequest));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<GetAllProductListResponse> getAllCouponsBeforeLogin() {
        try {
            // Passes a fixed literal as the only argument, so this call needs no input from the
            // caller.
            return new Result<>(getService().getAllCouponsBeforeLogin("SCS34SAG"));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<SaveAddToProductResponse> addToCardProduct(RequestAddToCardProduct requestAddToCardProduct) {
        try {
            // The request object is sent as given; any cart state the app keeps is not updated
            // here, only the server's answer is returned.
            return new Result<>(getService().addToCardProduct(requestAddToCardProduct));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> removeToCardProduct(String esl_Id, String quantity, CommonPostRequest postRequest) {
        try {
            // esl_Id and quantity are separate String arguments alongside the post body, so any
            // number formatting of the quantity is left to the caller.
            return new Result<>(getService().removeToCardResponse(esl_Id, quantity, postRequest));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseGetAllCategories> aogGetAllCategory(RequestGetAllCategories requestGetAllCategories) {
        try {
            // Decodes into ResponseGetAllCategories. aogShopGetAllCategory below sends the same
            // request type but expects ResponseAOGGetAllCategories.
            return new Result<>(getAOGService().aogGetAllCategory(requestGetAllCategories));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAOGGetAllCategories> aogShopGetAllCategory(RequestGetAllCategories requestGetAllCategories) {
        try {
            return new Result<>(getAOGService().aogShopGetAllCategory(requestGetAllCategories));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseGetAllCategories> aogGetAllSubCategory(RequestGetSubCategoryList requestGetSubCategoryList) {
        try {
            // Sends RequestGetSubCategoryList but decodes into the same ResponseGetAllCategories
            // model as aogGetAllCategory.
            return new Result<>(getAOGService().aogGetAllSubCategory(requestGetSubCategoryList));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseGetProductList> aogGetProducts(RequestGetProductList requestGetProductList) {
        try {
            // Decodes into ResponseGetProductList, the model aogGetWishlist also uses.
            return new Result<>(getAOGService().aogGetProducts(requestGetProductList));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseMyOrdersList> aogMyOrders(RequestMyOrderList requestMyOrderList) {
        try {
            // Paged or filtered order listing is whatever the RequestMyOrderList carries; this
            // method adds nothing to it.
            return new Result<>(getAOGService().aogMyOrders(requestMyOrderList));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseProductDetails> aogGetProductsDetails(RequestProductsDetails requestProductsDetails) {
        try {
            // Shares its request and response types with AogGetCartProductDetails; only the client
            // method differs.
            return new Result<>(getAOGService().aogGetProductsDetails(requestProductsDetails));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseSimilarProductList> aogGetProductsSuggested(RequestSimilarProductList requestSimilarProductList) {
        try {
            return new Result<>(getAOGService().aogGetProductsSuggested(requestSimilarProductList));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddToWishList> aogAddToWishlist(RequestAddToWishList requestAddToWishList) {
        try {
            // Add and remove for the wishlist take the same RequestAddToWishList and decode into
            // the same ResponseAddToWishList.
            return new Result<>(getAOGService().aogAddToWishlist(requestAddToWishList));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddToWishList> aogRemoveFromWishlist(RequestAddToWishList requestAddToWishList) {
        try {
            return new Result<>(getAOGService().aogRemoveFromWishlist(requestAddToWishList));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddToProductInCart> aogAddToCart(RequestAddToCart requestAddToCart) {
        try {
            // aogAddToCart and AogCartItemEdit share RequestAddToCart and
            // ResponseAddToProductInCart.
            return new Result<>(getAOGService().aogAddToCart(requestAddToCart));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddToWishList> aogRemoveFromCart(RequestAddToWishList requestAddToWishList) {
        try {
            // Removal from the cart reuses the wishlist request and response models rather than
            // the cart ones.
            return new Result<>(getAOGService().aogRemoveFromCart(requestAddToWishList));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseGetCart> aogGetCart(RequestMyCart requestMyCart) {
        try {
            // Takes the same RequestMyCart type as AogGetMealkitCart but decodes into the grocery
            // ResponseGetCart.
            return new Result<>(getAOGService().aogGetCart(requestMyCart));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseGetAOGStoreDetails> aogGetStoreDetail(RequestGetStoreDetails requestGetStoreDetails) {
        try {
            return new Result<>(getAOGService().aogGetStoreDetail(requestGetStoreDetails));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddToWishList> aogClearCart(RequestGetClearList requestGetClearList) {
        try {
            // Clearing the cart sends RequestGetClearList and decodes into the shared
            // ResponseAddToWishList model.
            return new Result<>(getAOGService().aogClearCart(requestGetClearList));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseGetAddressList> aogCustomerAddressList(RequestGetAddressList requestGetAddressList) {
        try {
            return new Result<>(getAOGService().aogCustomerAddressList(requestGetAddressList));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseStateList> aogState(AOGCommonRequest requestStateList) {
        try {
            // The state list request uses the plain AOGCommonRequest type.
            return new Result<>(getAOGService().aogState(requestStateList));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddNewAddress> aogCustomerAddressAddEdit(RequestAddNewAddress requestAddNewAddress) {
        try {
            // Add/edit here and aogCustomerAddressAddDelete below both decode into
            // ResponseAddNewAddress.
            return new Result<>(getAOGService().aogCustomerAddressAddEdit(requestAddNewAddress));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseTimeSlot> aogStoreTimeSlots(RequestTimeSlot requestTimeSlot) {
        try {
            // aogStoreTimeSlots and aogMealkitStoreTimeSlots send the same RequestTimeSlot but
            // decode into ResponseTimeSlot and ResponseMealTimeSlot respectively.
            return new Result<>(getAOGService().aogStoreTimeSlots(requestTimeSlot));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseMealTimeSlot> aogMealkitStoreTimeSlots(RequestTimeSlot requestTimeSlot) {
        try {
            return new Result<>(getAOGService().aogMealkitStoreTimeSlots(requestTimeSlot));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAOGPlaceOrder> aogPlaceOrder(RequestAOGPlaceOrder requestAOGPlaceOrder) {
        try {
            // Runs on the AOG URL. If the previous call used another endpoint, the client is
            // rebuilt before the order request goes out.
            return new Result<>(getAOGService().aogPlaceOrder(requestAOGPlaceOrder));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAOGGetCoupons> aogGetCoupon(AOGGetCoupon aogGetCoupon) {
        try {
            // Coupon list and coupon apply both stay on the AOG URL, so calling them back to back
            // reuses one client.
            return new Result<>(getAOGService().aogGetCoupon(aogGetCoupon));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAppliedCoupons> aogCouponApply(RequestAppliedCoupons appliedCoupons) {
        try {
            return new Result<>(getAOGService().aogCouponApply(appliedCoupons));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseCreditCard> creditCard(RequestCreditCard requestCreditCard) {
        try {
            // Switches the shared client to the credit card URL. Calling creditCard and then
            // aogSaveTransaction builds the client twice when the previous call used some other
            // endpoint: once for each URL.
            return new Result<>(getCreditCardService().creditCard(requestCreditCard));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddToWishList> aogSaveTransaction(RequestAogSaveTransaction requestAogSaveTransaction) {
        try {
            // aogSaveTransaction and aogSaveStripeTransaction send the same
            // RequestAogSaveTransaction; only the client method differs.
            return new Result<>(getAOGService().aogSaveTransaction(requestAogSaveTransaction));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddToWishList> aogSaveStripeTransaction(RequestAogSaveTransaction requestAogSaveTransaction) {
        try {
            return new Result<>(getAOGService().aogSaveStripeTransaction(requestAogSaveTransaction));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddToWishList> aogMealSaveStripeTransaction(RequestMealKitSaveTransaction requestMealKitSaveTransaction) {
        try {
            // Takes the same RequestMealKitSaveTransaction as AogMealKitSaveTransaction below,
            // with a different client method.
            return new Result<>(getAOGService().aogMealSaveStripeTransaction(requestMealKitSaveTransaction));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAOGUpdateCustomerInfo> aogUpdateCustomerInfo(RequestAogUpdateCustomerInfo requestAogUpdateCustomerInfo) {
        try {
            // aogUpdateCustomerInfo and aogGetApiUrl send the same request type, but this one uses
            // the regular AOG URL.
            return new Result<>(getAOGService().aogUpdateCustomerInfo(requestAogUpdateCustomerInfo));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAogGetApiUrl> aogGetApiUrl(RequestAogUpdateCustomerInfo requestAogUpdateCustomerInfo) {
        try {
            // The only caller of getAOGGuestUserService. Because that getter has its own flag, an
            // AOG call right after this one rebuilds the client even if the URLs match.
            return new Result<>(getAOGGuestUserService().aogGetApiUrl(requestAogUpdateCustomerInfo));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAOGGetSubDepartmentTreeView> AogGetSubDepartmentTreeView(RequestAogGetSubDepartmentTreeView requestGetSubDepartmentTreeView) {
        try {
            // Sub-department tree request and response use their own dedicated models.
            return new Result<>(getAOGService().AogGetSubDepartmentTreeView(requestGetSubDepartmentTreeView));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAOGOrderAgain> AogOrderAgain(RequestAOGOrderAgain requestOrderAgain) {
        try {
            // The order-again request gets its own response model, ResponseAOGOrderAgain.
            return new Result<>(getAOGService().AogOrderAgain(requestOrderAgain));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseGetProductList> aogGetWishlist(RequestMyOrderList requestMyOrderList) {
        try {
            // The wishlist is fetched with the order-list request type and decoded as a product
            // list.
            return new Result<>(getAOGService().aogGetWishlist(requestMyOrderList));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<GetAllProductListResponse> searchCouponInfoResponse(String pageSize, String pageNumber, String searchString, CommonPostRequest postRequest) {
        try {
            // Same argument order as getAllProductListResponse: page size, page number, search
            // string, then the post body, all as Strings except the body.
            return new Result<>(getService().searchCouponInfoResponse(pageSize, pageNumber, searchString, postRequest));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<GetAllProductListResponse> getAllProductListResponse(String pageSize, String pageNumber, String searchString, CommonPostRequest postRequest) {
        try {
            // Page size and number travel as Strings, so the caller formats them. This shares its
            // client method with getDepartmentWiseProductList.
            return new Result<>(getService().getAllProductListResponse(pageSize, pageNumber, searchString, postRequest));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<GetCategoriesForCoupons> getCategoriesForCoupons(String parentkey, CommonPostRequest postRequest) {
        try {
            // parentkey is a separate argument next to the shared post body.
            return new Result<>(getService().getCategoriesForCoupons(parentkey, postRequest));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<GetShoppingListResponse> GetMyCartDetails(String dateTime, CommonPostRequest postRequest) {
        try {
            // dateTime is passed through as a String in whatever format the caller built.
            return new Result<>(getService().GetMyCartDetails(dateTime, postRequest));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<GetMyCardAndSaveAmountDetails> GetMyCardAndSaveAmountInfo(String imei) {
        try {
            // Takes only the imei String and no post body.
            return new Result<>(getService().GetMyCardAndSaveAmountInfo(imei));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<GetRewardsListResponse> getRewardsList(String startDate, CommonPostRequest postRequest) {
        try {
            // getRewardsList and getRewardsV2List take the same arguments and decode into the same
            // GetRewardsListResponse; only the client method differs.
            return new Result<>(getService().getRewardsList(startDate, postRequest));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<GetRewardsListResponse> getRewardsV2List(String startDate, CommonPostRequest postRequest) {
        try {
            return new Result<>(getService().getRewardsV2List(startDate, postRequest));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseWeeklyAdGallery> GetWeeklyAdGallery(String startDate, String endDate) {
        try {
            // Both dates are Strings passed as given, with no post body.
            return new Result<>(getService().GetWeeklyAdGallery(startDate, endDate));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> ForgotPasswordV2(RequestForgotPassword requestForgotPassword) {
        try {
            // The three forgot-password/pin calls share RequestForgotPassword and CommonResponse
            // and differ only in the client method.
            return new Result<>(getService().ForgotPasswordV2(requestForgotPassword));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> forgotPin(RequestForgotPassword requestForgotPassword) {
        try {
            return new Result<>(getService().forgotPin(requestForgotPassword));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> ForgotPinUsingPhoneNumber(RequestForgotPassword requestForgotPassword) {
        try {
            return new Result<>(getService().ForgotPinUsingPhoneNumber(requestForgotPassword));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<JsonElement> GetCompanySettingsAndContactInfoByStoreGroup(RequestGetCompanySettingsByStoreGroup requestGetCompanySettingsByStoreGroup) {
        try {
            // Returns the raw Gson JsonElement instead of a model, so the caller must pick fields
            // out of the tree itself. This call shares its request type and the global contact URL
            // with GetCompanySettingsAndContactInfo.
            return new Result<>(getGlobalContactService().GetCompanySettingsAndContactInfoByStoreGroup(requestGetCompanySettingsByStoreGroup));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseContactList> GetCompanySettingsAndContactInfo(RequestGetCompanySettingsByStoreGroup requestGetCompanySettingsByStoreGroup) {
        try {
            // Decodes the same request into ResponseContactList, the model GetClientGeneralInfo
            // also returns.
            return new Result<>(getGlobalContactService().GetCompanySettingsAndContactInfo(requestGetCompanySettingsByStoreGroup));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> changePin(RequestChangePin requestChangePin) {
        try {
            // PIN change goes to the default base URL.
            return new Result<>(getService().changePin(requestChangePin));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> UpdateDeviceInfo(RequestUpdateDeviceInfo requestUpdateDeviceInfo) {
        try {
            // Device info updates go to the default base URL, like the profile calls.
            return new Result<>(getService().UpdateDeviceInfo(requestUpdateDeviceInfo));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseMessages> getMessagesList(String pageSize, String pageNumber, CommonPostRequest postRequest) {
        try {
            // Paging values are Strings handed to the client unchanged.
            return new Result<>(getService().getMessagesList(pageSize, pageNumber, postRequest));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> DeleteUserMessage(RequestDeleteMessage requestDeleteMessage) {
        try {
            return new Result<>(getService().DeleteUserMessage(requestDeleteMessage));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseSaveAcceptTerms> SaveAcceptTerms(RequestSaveAcceptTerms requestSaveAcceptTerms) {
        try {
            // Accepting terms returns its own ResponseSaveAcceptTerms, unlike most base-URL calls,
            // which return CommonResponse.
            return new Result<>(getService().SaveAcceptTerms(requestSaveAcceptTerms));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<GetTermsList> GetTermsList(String query) {
        try {
            // query is a single String passed through unchanged.
            return new Result<>(getService().GetTermsList(query));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> UpdateClientUserSetting(RequestUpdateClientUserSetting requestUpdateClientUserSetting) {
        try {
            // Unlike UpdateUserProfile, this setting update goes to the global contact URL, so it
            // switches the shared client away from the base URL.
            return new Result<>(getGlobalContactService().UpdateClientUserSetting(requestUpdateClientUserSetting));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<VehicleInfoListResponse> AogVehicleInfo() {
        try {
            // Takes no request object; the AOG client method is called without arguments.
            return new Result<>(getAOGService().AogVehicleInfo());
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<AOGCommonResponse> AogCheckIn(AOGCheckInRequest aogCheckInRequest) {
        try {
            // Check-in decodes into AOGCommonResponse rather than CommonResponse.
            return new Result<>(getAOGService().AogCheckIn(aogCheckInRequest));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseProductDetails> AogGetCartProductDetails(RequestProductsDetails requestProductsDetails) {
        try {
            return new Result<>(getAOGService().AogGetCartProductDetails(requestProductsDetails));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddToProductInCart> AogCartItemEdit(RequestAddToCart requestAddToCart) {
        try {
            // Editing a cart item uses the same types as aogAddToCart, with a different client
            // method.
            return new Result<>(getAOGService().AogCartItemEdit(requestAddToCart));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseViewGroceryItemsList> AogGetMyOrderDetails(RequestViewMealKit requestViewMealKit) {
        try {
            // Takes RequestViewMealKit, the same type the meal kit order detail and cancel calls
            // use, but decodes grocery order items.
            return new Result<>(getAOGService().AogGetMyOrderDetails(requestViewMealKit));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> AogDeleteUser(RequestDeleteUser requestDeleteUser) {
        try {
            // Despite the Aog prefix, this call goes through getService, so the request is sent to
            // the default base URL and moves the cached client off AOG.
            return new Result<>(getService().AogDeleteUser(requestDeleteUser));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<GetEventsResponse> GetEvents(String imei) {
        try {
            return new Result<>(getService().GetEvents(imei));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseContactList> GetClientGeneralInfo(String primaryStoreId) {
        try {
            // Returns ResponseContactList like GetCompanySettingsAndContactInfo, but through the
            // default base URL with a single store id.
            return new Result<>(getService().GetClientGeneralInfo(primaryStoreId));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> SaveEventUserClip(RequestClipEvent requestClipEvent) {
        try {
            // Clipping an event goes to the default base URL, like GetEvents.
            return new Result<>(getService().SaveEventUserClip(requestClipEvent));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    /// Meal Kit APIs(Meal service)

    public Result<ResponseAOGMealKitSubcategory> AogGetMealSubCategory(AOGMealSubCategoryRequest requestAogMealKItSubCategory) {
        try {
            // Every meal kit call below except directChargeCreditCard uses the AOG URL, so a run
            // of them shares one client.
            return new Result<>(getAOGService().AogGetMealSubCategory(requestAogMealKItSubCategory));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseGetMealKitProductList> AogGetAllMealProducts(RequestGetProductList requestGetAllMealProduct) {
        try {
            // Reuses RequestGetProductList from the grocery product call but decodes into the meal
            // kit product list.
            return new Result<>(getAOGService().AogGetAllMealProducts(requestGetAllMealProduct));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseMealKitEditProductDetails> AogGetMealProductDetails(RequestMealkitProductsDetails requestMealkitProductsDetails) {
        try {
            // AogGetMealProductDetails and AogGetMealKitCartProductDetails share both request and
            // response types.
            return new Result<>(getAOGService().AogGetMealProductDetails(requestMealkitProductsDetails));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddToProductInCart> AogMealkitAddToCart(RequestMealItemAddToCart requestMealItemAddToCart) {
        try {
            // Add and update for meal kit items share RequestMealItemAddToCart and
            // ResponseAddToProductInCart.
            return new Result<>(getAOGService().AogMealkitAddToCart(requestMealItemAddToCart));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseMealKitGetCart> AogGetMealkitCart(RequestMyCart requestMyCart) {
        try {
            // Sends the same RequestMyCart as aogGetCart, decoded into the meal kit cart model.
            return new Result<>(getAOGService().AogGetMealkitCart(requestMyCart));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddToWishList> AogRemoveFromMealKitItem(RequestMealKitRemoveItem requestMealKitRemoveItem) {
        try {
            // Removing and clearing meal kit items both decode into the shared
            // ResponseAddToWishList.
            return new Result<>(getAOGService().AogRemoveFromMealKitItem(requestMealKitRemoveItem));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddToWishList> AogClearMealKitCart(RequestGetMealKitClearList requestGetMealKitClearList) {
        try {
            return new Result<>(getAOGService().AogClearMealKitCart(requestGetMealKitClearList));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseMealKitEditProductDetails> AogGetMealKitCartProductDetails(RequestMealkitProductsDetails requestMealkitProductsDetails) {
        try {
            return new Result<>(getAOGService().AogGetMealKitCartProductDetails(requestMealkitProductsDetails));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddToProductInCart> AogUpdateMealKitItem(RequestMealItemAddToCart requestMealItemAddToCart) {
        try {
            return new Result<>(getAOGService().AogUpdateMealKitItem(requestMealItemAddToCart));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseCreditCard> directChargeCreditCard(RequestMealkitDirectChargeCreditCard requestCreditCard) {
        try {
            // Placed among AOG meal kit calls, this switches the client to the credit card URL.
            // The next AOG call, such as AogMealKitSaveOrder, then rebuilds it.
            return new Result<>(getCreditCardService().directChargeCreditCard(requestCreditCard));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseMealKitPlaceOrder> AogMealKitSaveOrder(RequestMealkitPlaceOrder requestMealkitPlaceOrder) {
        try {
            // Runs on the AOG URL; after directChargeCreditCard this call triggers a client
            // rebuild.
            return new Result<>(getAOGService().AogMealKitSaveOrder(requestMealkitPlaceOrder));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddToWishList> AogMealKitSaveTransaction(RequestMealKitSaveTransaction requestMealKitSaveTransaction) {
        try {
            return new Result<>(getAOGService().AogMealKitSaveTransaction(requestMealKitSaveTransaction));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseMealkitOrdersList> AogGetMyMealKitOrder(RequestMyOrderList requestMyOrderList) {
        try {
            // Decodes into the meal kit order list, not ResponseMyOrdersList, even though it takes
            // the same request type as aogMyOrders.
            return new Result<>(getAOGService().AogGetMyMealKitOrder(requestMyOrderList));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseViewOrderList> AogGetMyMealKitOrderDetails(RequestViewMealKit requestViewMealKit) {
        try {
            // Detail and cancel take the same RequestViewMealKit and decode into the same
            // ResponseViewOrderList.
            return new Result<>(getAOGService().AogGetMyMealKitOrderDetails(requestViewMealKit));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseViewOrderList> AogCancelMyMealKitOrder(RequestViewMealKit requestViewMealKit) {
        try {
            return new Result<>(getAOGService().AogCancelMyMealKitOrder(requestViewMealKit));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseFeaturedMeals> AogGetFeaturedMeals(RequestFeaturedMealList requestFeaturedMealList) {
        try {
            // Featured meals use their own request and response models.
            return new Result<>(getAOGService().AogGetFeaturedMeals(requestFeaturedMealList));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    //Stripe
    public Result<ResponseAogStripeCreateCustom> AogStripeCreateCustom(AOGRequestStripeCreateCustomer requestStripeCreateCustomer) {
        try {
            // The Stripe calls go through the AOG URL, not the credit card URL, so they share a
            // client with the surrounding AOG calls.
            return new Result<>(getAOGService().AogStripeCreateCustom(requestStripeCreateCustomer));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<AOGResponseStripeCreateClientSecretKey> AogStripeCreateClientSecretKey(AOGRequestStripeCreateClientSecretKey requestStripeCreateClientSecretKey) {
        try {
            // Both client-secret calls send AOGRequestStripeCreateClientSecretKey but decode into
            // different response models.
            return new Result<>(getAOGService().AogStripeCreateClientSecretKey(requestStripeCreateClientSecretKey));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<AOGResponseStripeAuthorizePaymentIntent> AogStripeAuthorizeCreateClientSecretKey(AOGRequestStripeCreateClientSecretKey requestStripeCreateClientSecretKey) {
        try {
            return new Result<>(getAOGService().AogStripeAuthorizeCreateClientSecretKey(requestStripeCreateClientSecretKey));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    //Loyalty
    public Result<ResponseQualifiedRewardTiers> GetQualifiedRewardTiers(String query, String imei, String storeId) {
        try {
            // The V1 and V2 tier calls take the same three Strings and decode into the same
            // ResponseQualifiedRewardTiers.
            return new Result<>(getService().GetQualifiedRewardTiers(query, imei, storeId));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseQualifiedRewardTiers> GetQualifiedRewardTiersV2(String query, String imei, String storeId) {
        try {
            return new Result<>(getService().GetQualifiedRewardTiersV2(query, imei, storeId));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<ResponseAddNewAddress> aogCustomerAddressAddDelete(RequestDeleteAddress requestDeleteAddress) {
        try {
            // Deletion decodes into ResponseAddNewAddress, the same model as add/edit.
            return new Result<>(getAOGService().aogCustomerAddressAddDelete(requestDeleteAddress));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<CommonResponse> CreatePointsBasedRewardCouponForMemberNumber(RequestCreatePointBasedRewardCoupon requestCreatePointBasedRewardCoupon) {
        try {
            // Creating the reward coupon goes to the default base URL and returns CommonResponse.
            return new Result<>(getService().CreatePointsBasedRewardCouponForMemberNumber(requestCreatePointBasedRewardCoupon));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<AogGetCartAmountCalculationResponse> AogGetCartAmountCalculation(AogGetCartAmountCalculationRequest requestCartAmountCalculation) {
        try {
            // The cart totals come from the server; this method only forwards the request.
            return new Result<>(getAOGService().AogGetCartAmountCalculation(requestCartAmountCalculation));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    //Get Latest App Version..
    public Result<GetLatestAppVersionResponse> GetLatestAppVersion(String osType) {
        try {
            // osType is the only argument and goes to the default base URL.
            return new Result<>(getService().GetLatestAppVersion(osType));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    public Result<GetPointsBasedRewardDetailsResponse> GetPointsBasedRewardDetails(String storeId, String userImei, String rewardsPointsBucketKey) {
        try {
            // Three Strings (store id, user imei and bucket key) are passed in that order.
            return new Result<>(getService().GetPointsBasedRewardDetails(storeId, userImei, rewardsPointsBucketKey));
        } catch (RetrofitError e) {
            return new Result<>(e);
        }
    }

    // region RETROFIT CLIENT

    public OkClient getOkClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // The client that is configured and returned comes from getUnsafeOkHttpClient. Each
        // rebuild of the Retrofit client calls this method again, so every adapter gets its own
        // OkHttpClient object.
        OkHttpClient client = getUnsafeOkHttpClient();
        // Each limit applies to a single connect, read or write wait rather than to the whole
        // request. A wait longer than 30 seconds ends the call, and the wrapper methods return
        // that failure as a Result.
        client.setConnectTimeout(30, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(30, TimeUnit.SECONDS);
        // OkClient adapts the OkHttp client to the Client interface that
        // RestAdapter.Builder.setClient expects.
        return new OkClient(client);
    }

    /**
     * Static, so it can be called without the singleton, and it returns a new default client on
     * each call.
     */
    public static OkHttpClient getUnsafeOkHttpClient() {
        // Keeps the platform's default certificate and hostname checks
        final OkHttpClient okHttpClient = new OkHttpClient();
        return okHttpClient;
    }

    /**
     * An inner non-static class, so creating one needs an enclosing PetesFreshApiService instance.
     * It wraps a platform TLS socket factory and narrows every socket it returns to TLSv1.1 and
     * TLSv1.2.
     */
    public class TLSSocketFactory extends SSLSocketFactory {

        /**
         * The delegate does all the real socket work; it is set once in the constructor and never
         * replaced.
         */
        private SSLSocketFactory delegate;
        /**
         * After generateTrustManagers returns, this holds exactly one X509TrustManager.
         */
        private TrustManager[] trustManagers;

        public TLSSocketFactory() throws KeyManagementException, NoSuchAlgorithmException,
                KeyStoreException {
            //TODO Check hostname through X509TrustManager#getAcceptedIssuers() if possible
            generateTrustManagers();
            // Runs after generateTrustManagers, so trustManagers is already filled. Null key
            // managers means no client certificate is offered, and a null SecureRandom lets the
            // platform pick its default source.
            final SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trustManagers, null);
            delegate = context.getSocketFactory();
        }

        /**
         * Generates the list of {@link TrustManager}s for you to use to {@link SSLContext#init(KeyManager[],
         * TrustManager[], SecureRandom)} with. This implementation attempts to load the Android default.
         *
         * @throws KeyStoreException if it couldn't be read for some reason
         */
        private void generateTrustManagers() throws KeyStoreException, NoSuchAlgorithmException {
            // Passing a null KeyStore to init makes the factory use the platform's default trust
            // store, so server certificates are checked against the system CAs.
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore)null);

            final TrustManager[] trustManagers = factory.getTrustManagers();

            // getTrustManager casts element 0 without checking, so anything but a single
            // X509TrustManager is refused here. For example, a factory that returned two managers
            // stops construction with an IllegalStateException that lists both.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            // The field is assigned only after the check passes, so a failed check leaves it unset
            // and the constructor throws before using it.
            this.trustManagers = trustManagers;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            // Cipher suites pass straight through from the delegate; only the protocol list is
            // narrowed.
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket() throws IOException {
            // The unconnected variant. The protocol list is applied before the caller connects, so
            // the later handshake offers only the two protocols.
            return enableTLSOnSocket(delegate.createSocket());
        }

        @Override
        public Socket createSocket(final Socket socket, final String host, final int port,
                final boolean autoClose) throws IOException {
            // Layers TLS over an existing socket; autoClose decides whether closing the TLS socket
            // also closes the socket underneath.
            return enableTLSOnSocket(delegate.createSocket(socket, host, port, autoClose));
        }

        @Override
        public Socket createSocket(final String host, final int port) throws IOException,
                UnknownHostException {
            // This and the overloads below differ only in how the peer and local address are
            // given; each routes its result through enableTLSOnSocket.
            return enableTLSOnSocket(delegate.createSocket(host, port));

        }

        @Override
        public Socket createSocket(final String host, final int port, final InetAddress localHost,
                final int localPort) throws IOException, UnknownHostException {
            return enableTLSOnSocket(delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(final InetAddress host, final int port) throws IOException {
            return enableTLSOnSocket(delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(final InetAddress address, final int port,
                final InetAddress localAddress, final int localPort) throws IOException {
            return enableTLSOnSocket(delegate.createSocket(address, port, localAddress, localPort));
        }

        private Socket enableTLSOnSocket(final Socket socket) {
            // Only SSLSocket instances get the protocol list; any other socket is returned
            // unchanged. setEnabledProtocols throws IllegalArgumentException when the socket does
            // not support a listed protocol, so a platform without TLSv1.1 or TLSv1.2 fails at
            // this point.
            if (socket != null && (socket instanceof SSLSocket)) {
                ((SSLSocket)socket).setEnabledProtocols(new String[] {"TLSv1.1", "TLSv1.2"});
            }
            return socket;
        }

        public X509TrustManager getTrustManager() {
            // Element 0 is an X509TrustManager because generateTrustManagers rejected any other
            // layout before the constructor finished.
            return (X509TrustManager)trustManagers[0];
        }
    }

    // endregion

}
