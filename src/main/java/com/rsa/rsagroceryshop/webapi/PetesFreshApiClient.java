/*
 * Describes the remote shop service as a Retrofit 1 interface. A RestAdapter turns each annotated
 * method into an HTTP call: the relative path is appended to the adapter's endpoint, any @Body
 * argument is serialized by the adapter's converter, and the reply is converted into the declared
 * return type. No method takes a Callback, so every call runs synchronously and blocks the calling
 * thread until the reply arrives; Retrofit 1 reports a failed call by throwing RetrofitError. The
 * interface holds no state. User tokens, store ids, member numbers and product ids travel either
 * as path segments or inside request objects, and callers choose the order of calls.
 */
package com.rsa.rsagroceryshop.webapi;

import com.google.gson.JsonElement;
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
import com.rsa.rsagroceryshop.models.RequestGetStoreList;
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

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Callers get an instance from RestAdapter.create rather than implementing it. Several methods
 * share one path and differ only in the body model they send or the type the reply is parsed into.
 */
public interface PetesFreshApiClient
{
    /**
     * The token fills the {USERTOKEN} segment. Retrofit URL-encodes path values by default, so a
     * reserved character in the token is escaped rather than splitting the path.
     */
    @GET("/GetEvents/{USERTOKEN}")
    GetEventsResponse GetEvents(@Path("USERTOKEN") String Token);

    /**
     * Returns the same ResponseContactList as GetCompanySettingsAndContactInfo below, but the
     * token in the path is the only input, with no request body.
     */
    @GET("/GetClientGeneralInfo/{USER_TOKEN}")
    ResponseContactList GetClientGeneralInfo(@Path("USER_TOKEN") String Token);

    @POST("/SaveEventUserClip")
    CommonResponse SaveEventUserClip(@Body RequestClipEvent clipEvent);

    /**
     * Maps the reply into ResponseContactList. The next method posts the same body type to the
     * same path.
     */
    @POST("/GetCompanySettingsAndContactInfoByStoreGroup")
    ResponseContactList GetCompanySettingsAndContactInfo(@Body RequestGetCompanySettingsByStoreGroup companySettingsByStoreGroup);
    /**
     * Returns an untyped JsonElement instead of a model, so the caller walks the raw JSON tree and
     * must check field presence and types itself.
     */
    @POST("/GetCompanySettingsAndContactInfoByStoreGroup")
    JsonElement GetCompanySettingsAndContactInfoByStoreGroup(@Body RequestGetCompanySettingsByStoreGroup companySettingsByStoreGroup);

    @POST("/ValidateUser")
    ResponseLogin createUserLogin(@Body RequestLogin requestLogin);

    /**
     * This and createUserRegistration post different request models to different paths, yet both
     * return the generic CommonResponse, so callers read the outcome from that shared reply.
     */
    @POST("/NewRegister")
    CommonResponse createNewUserRegistration(@Body RequestRegisterNewUser requestRegisterNewUser);


    @POST("/UpdateDeviceInfo")
    CommonResponse UpdateDeviceInfo(@Body RequestUpdateDeviceInfo updateDeviceInfo);

    @POST("/Register")
    CommonResponse createUserRegistration(@Body RequestRegisterUser requestRegisterUser);

    /**
     * This and the next two methods take the same RequestForgotPassword model, so only the path
     * decides which recovery flow the server runs.
     */
    @POST("/ForgotPinUsingPhoneNumber")
    CommonResponse ForgotPinUsingPhoneNumber(@Body RequestForgotPassword forgotPassword);

    @POST("/ForgotPasswordV2")
    CommonResponse ForgotPasswordV2(@Body RequestForgotPassword requestForgotPassword);

    @POST("/ForgotPin")
    CommonResponse forgotPin(@Body RequestForgotPassword requestForgotPassword);

    /**
     * Shares its request model with aogSaveStripeTransaction, so the path alone separates the two
     * save flows; both return ResponseAddToWishList.
     */
    @POST("/AogSaveTransaction")
    ResponseAddToWishList aogSaveTransaction(@Body RequestAogSaveTransaction requestSaveTransaction);

    /**
     * ResponseAddToWishList is the reply type shared by many unrelated write calls here: cart
     * clearing, cart removal, wishlist changes, meal kit removal and transaction saves.
     */
    @POST("/AogClearCart")
    ResponseAddToWishList aogClearCart(@Body RequestGetClearList requestGetClearList);

    /**
     * RequestMyCart is also the body of AogGetMealkitCart, so one request object can fetch either
     * the grocery cart or the meal kit cart.
     */
    @POST("/AogGetCart")
    ResponseGetCart aogGetCart(@Body RequestMyCart requestMyCart);

    /**
     * RequestMyOrderList also serves aogGetWishlist and AogGetMyMealKitOrder, each parsed into its
     * own response type.
     */
    @POST("/AogGetMyOrder")
    ResponseMyOrdersList aogMyOrders(@Body RequestMyOrderList requestMyOrderList);

    /**
     * RequestViewMealKit is reused for grocery order details, meal kit order details and meal kit
     * order cancellation.
     */
    @POST("/AogGetMyOrderDetails")
    ResponseViewGroceryItemsList AogGetMyOrderDetails( @Body RequestViewMealKit requestMealKit);

    /**
     * Shares RequestTimeSlot with aogMealkitStoreTimeSlots; the reply types differ
     * (ResponseTimeSlot here, ResponseMealTimeSlot there).
     */
    @POST("/AogStoreTimeSlots")
    ResponseTimeSlot aogStoreTimeSlots(@Body RequestTimeSlot requestTimeSlot);

    @POST("/AogCouponApply")
    ResponseAppliedCoupons aogCouponApply(@Body RequestAppliedCoupons requestAppliedCoupons);

    /**
     * Posts to SaveMyCart and returns SaveAddToProductResponse, a different path and reply type
     * from the aogAddToCart call further down.
     */
    @POST("/SaveMyCart")
    SaveAddToProductResponse addToCardProduct(@Body RequestAddToCardProduct requestAddToCardProduct);

    @POST("/RemoveFromCart/{PRODUCT_ID}/{USER_TOKEN}")
    CommonResponse removeToCardResponse(@Path("PRODUCT_ID") String productId, @Path("USER_TOKEN") String userToken, @Body CommonPostRequest commonPostRequest);

    @POST("/ChangePassword")
    CommonResponse changePin(@Body RequestChangePin changePin);

    @POST("/UpdateUserProfile")
    CommonResponse updateUserProfile(@Body RequestUpdateProfile requestUpdateProfile);

    /**
     * A POST that carries the token in the path and a CommonPostRequest as the body, rather than a
     * GET like GetMyCardAndSaveAmountInfo.
     */
    @POST("/GetMyCartDetails/{USER_TOKEN}")
    GetShoppingListResponse GetMyCartDetails(@Path("USER_TOKEN") String  TOKEN, @Body CommonPostRequest commonPostRequest);

    @GET("/GetMyCardAndSaveAmountInfo/{USER_TOKEN}")
    GetMyCardAndSaveAmountDetails GetMyCardAndSaveAmountInfo(@Path("USER_TOKEN") String  TOKEN);

    @GET("/GetTerms/{USER_TOKEN}")
    GetTermsList GetTermsList(@Path("USER_TOKEN") String Token);

    /**
     * The card number goes into the URL path and is URL-encoded there, not sent in the body.
     */
    @POST("/ValidateMemberNumber/{CARD_NUMBER}")
    ValidateMemberNumberResponse validateMemberNumberResponse(@Path("CARD_NUMBER") String CARD_NUMBER, @Body CommonPostRequest commonPostRequest);

    /**
     * Needs both a client id and a token in the path. An empty string for either would leave an
     * empty segment in the URL.
     */
    @POST("/GetClientMessages/{KCLIENT_ID}/{USER_TOKEN}")
    ResponseMessages getMessagesList(@Path("KCLIENT_ID") String kclientId, @Path("USER_TOKEN") String Token, @Body CommonPostRequest commonPostRequest);

    /**
     * This and getRewardsV2List take identical arguments and return the same
     * GetRewardsListResponse, differing only by path.
     */
    @POST("/GetLMRewards/{USER_TOKEN}")
    GetRewardsListResponse getRewardsList(@Path("USER_TOKEN") String Token, @Body CommonPostRequest commonPostRequest);

    @POST("/GetLMRewardsV2/{USER_TOKEN}")
    GetRewardsListResponse getRewardsV2List(@Path("USER_TOKEN") String Token, @Body CommonPostRequest commonPostRequest);

    @GET("/GetQualifiedRewardTiers/{USER_TOKEN}/{MEMBER_NUMBER}/{REWARD_ID}")
    ResponseQualifiedRewardTiers GetQualifiedRewardTiers(@Path("USER_TOKEN") String token,@Path("MEMBER_NUMBER") String MEMBER_NUMBER, @Path("REWARD_ID") String REWARD_ID);

    /**
     * The third argument, named rewardId, fills the {REWARD_TYPE_ID} segment.
     */
    @GET("/GetPointsBasedRewardDetails/{USER_TOKEN}/{MEMBER_NO}/{REWARD_TYPE_ID}")
    GetPointsBasedRewardDetailsResponse GetPointsBasedRewardDetails(@Path("USER_TOKEN") String token, @Path("MEMBER_NO") String MEMBER_NO , @Path("REWARD_TYPE_ID")String rewardId);

    @POST("/CreatePointsBasedRewardCouponForMemberNumber")
    CommonResponse CreatePointsBasedRewardCouponForMemberNumber(@Body RequestCreatePointBasedRewardCoupon requestCreatePointBasedRewardCoupon);

    @GET("/GetQualifiedRewardTiersV2/{USER_TOKEN}/{MEMBER_NUMBER}/{REWARD_ID}")
    ResponseQualifiedRewardTiers GetQualifiedRewardTiersV2(@Path("USER_TOKEN") String token,@Path("MEMBER_NUMBER") String MEMBER_NUMBER, @Path("REWARD_ID") String REWARD_ID);

    /**
     * Both token and store id are path segments, so the URL changes per store.
     */
    @GET("/WeeklyAdGallery/{USER_TOKEN}/{STORE_ID}")
    ResponseWeeklyAdGallery GetWeeklyAdGallery(@Path("USER_TOKEN") String token, @Path("STORE_ID") String STORE_ID);

    //aog api
    @POST("/getclientstoresbyclientapp/{STATIC_ID}/0")
    ResponseGetStoreList getClientStoresByClientApp(@Path("STATIC_ID") String STATIC_ID, @Body CommonPostRequest commonPostRequest);

    /**
     * This and the next two methods manage customer addresses. Add/edit and delete both reply with
     * ResponseAddNewAddress.
     */
    @POST("/AogCustomerAddressList")
    ResponseGetAddressList aogCustomerAddressList(@Body RequestGetAddressList requestGetAddressList);

    @POST("/AogCustomerAddressAddEdit")
    ResponseAddNewAddress aogCustomerAddressAddEdit(@Body RequestAddNewAddress requestAddNewAddress);

    @POST("/AogCustomerAddressDelete")
    ResponseAddNewAddress aogCustomerAddressAddDelete(@Body RequestDeleteAddress requestDeleteAddress);

    /**
     * The only method here that takes AOGCommonRequest as its body.
     */
    @POST("/AogState")
    ResponseStateList aogState(@Body AOGCommonRequest aogCommonRequest);


    /**
     * Shares both request and reply types with AogCartItemEdit, so one RequestAddToCart can feed
     * either add or edit.
     */
    @POST("/AogAddToCart")
    ResponseAddToProductInCart aogAddToCart(@Body RequestAddToCart requestAddToCart);

    /**
     * Removing from the cart uses RequestAddToWishList, the same model the wishlist add and remove
     * calls send.
     */
    @POST("/AogRemoveFromCart")
    ResponseAddToWishList aogRemoveFromCart(@Body RequestAddToWishList requestAddToWishList);

    @POST("/AogCartItemEdit")
    ResponseAddToProductInCart AogCartItemEdit(@Body RequestAddToCart requestAddToCart);

    /**
     * RequestGetProductList is also the body of AogGetAllMealProducts, which parses into
     * ResponseGetMealKitProductList instead.
     */
    @POST("/AogGetProducts")
    ResponseGetProductList aogGetProducts(@Body RequestGetProductList requestGetProductList);

    /**
     * Same path and body as aogShopGetAllCategory. Only the parsed model differs
     * (ResponseGetAllCategories here, ResponseAOGGetAllCategories there).
     */
    @POST("/AogGetAllCategory")
    ResponseGetAllCategories aogGetAllCategory(@Body RequestGetAllCategories requestGetAllCategories);

    @POST("/AogGetAllCategory")
    ResponseAOGGetAllCategories aogShopGetAllCategory(@Body RequestGetAllCategories requestGetAllCategories);

    /**
     * Parses into the same ResponseGetAllCategories as aogGetAllCategory, though it posts a
     * sub-category request to another path.
     */
    @POST("/AogGetAllSubCategory")
    ResponseGetAllCategories aogGetAllSubCategory(@Body RequestGetSubCategoryList requestGetSubCategoryList);

    /**
     * Shares request and reply models with aogGetProductsDetails; only the path decides whether
     * cart or catalog details are returned.
     */
    @POST("/AogGetCartProductDetails")
    ResponseProductDetails AogGetCartProductDetails(@Body RequestProductsDetails requestProductsDetails);

    /**
     * AogUpdateMealKitItem takes the same RequestMealItemAddToCart and returns the same
     * ResponseAddToProductInCart.
     */
    @POST("/AogMealkitAddToCart")
    ResponseAddToProductInCart AogMealkitAddToCart(@Body RequestMealItemAddToCart requestMealItemAddToCart);

    @POST("/AogAddToWishlist")
    ResponseAddToWishList aogAddToWishlist(@Body RequestAddToWishList requestAddToWishList);

    @POST("/AogRemoveFromWishlist")
    ResponseAddToWishList aogRemoveFromWishlist(@Body RequestAddToWishList requestAddToWishList);

    /**
     * A wishlist fetch that takes RequestMyOrderList and parses into ResponseGetProductList, the
     * product list type aogGetProducts returns.
     */
    @POST("/AogGetWishlist")
    ResponseGetProductList aogGetWishlist( @Body RequestMyOrderList requestMyOrderList);


    @POST("/AogMealkitStoreTimeSlots")
    ResponseMealTimeSlot aogMealkitStoreTimeSlots(@Body RequestTimeSlot requestTimeSlot);

    @POST("/AogGetProductsDetails")
    ResponseProductDetails aogGetProductsDetails(@Body RequestProductsDetails requestProductsDetails);

    /**
     * ResponseGetStoreList is also returned by getClientStoresByClientApp and getClientStore, so
     * all three store lookups yield the same model.
     */
    @POST("/AogGetStore")
    ResponseGetStoreList aogGetStore(@Body RequestGetStoreList requestGetStoreList);

    @POST("/AogGetStoreDetail")
    ResponseGetAOGStoreDetails aogGetStoreDetail(@Body RequestGetStoreDetails requestGetStoreDetails);

    @POST("/AogGetCoupon")
    ResponseAOGGetCoupons aogGetCoupon(@Body AOGGetCoupon requestGetCoupon);

    /**
     * Places a grocery order. Meal kit orders go through AogMealKitSaveOrder with their own
     * request and reply types.
     */
    @POST("/AogSaveOrder")
    ResponseAOGPlaceOrder aogPlaceOrder(@Body RequestAOGPlaceOrder requestAOGPlaceOrder);

    @POST("/AogSaveStripeTransaction")
    ResponseAddToWishList aogSaveStripeTransaction(@Body RequestAogSaveTransaction requestSaveStripeTransaction);

    /**
     * Takes the same RequestMealKitSaveTransaction as AogMealKitSaveTransaction; only the path
     * separates the two.
     */
    @POST("/AogStripeMealKitSaveTransaction")
    ResponseAddToWishList aogMealSaveStripeTransaction(@Body RequestMealKitSaveTransaction requestMealKitSaveTransaction);

    @POST("/AogGetProductsSuggested")
    ResponseSimilarProductList aogGetProductsSuggested(@Body RequestSimilarProductList requestSimilarProductList);

    @POST("/AogOrderAgain")
    ResponseAOGOrderAgain AogOrderAgain(@Body RequestAOGOrderAgain requestAOGOrderAgain);

    //Stripe api
    @POST("/AogStripeAuthorizePaymentIntent")
    AOGResponseStripeAuthorizePaymentIntent AogStripeAuthorizeCreateClientSecretKey(@Body AOGRequestStripeCreateClientSecretKey aogRequestStripeCreateClientSecretKey);


    /**
     * Sends the same request model as the authorize-payment-intent call above it, but posts to
     * another path and parses into a different reply type.
     */
    @POST("/AogStripeCreateClientSecretKey")
    AOGResponseStripeCreateClientSecretKey AogStripeCreateClientSecretKey(@Body AOGRequestStripeCreateClientSecretKey request);

    /**
     * Reuses RequestAogUpdateCustomerInfo, the body aogUpdateCustomerInfo also sends, and parses
     * the reply into ResponseAogGetApiUrl.
     */
    @POST("/AogGetApiUrl_v2")
    ResponseAogGetApiUrl aogGetApiUrl(@Body RequestAogUpdateCustomerInfo requestAogUpdateCustomerInfo);

    //Stripe api
    @POST("/AogStripeCreateCustom")
    ResponseAogStripeCreateCustom AogStripeCreateCustom(@Body AOGRequestStripeCreateCustomer aogRequestStripeCreateCustomer);

    //MealKit Product
    @POST("/AogFeaturedMealkitItemList")
    ResponseFeaturedMeals AogGetFeaturedMeals(@Body RequestFeaturedMealList requestFeaturedMealList);

    @POST("/AogGetSubDepartmentTreeView")
    ResponseAOGGetSubDepartmentTreeView AogGetSubDepartmentTreeView(@Body RequestAogGetSubDepartmentTreeView requestAogGetSubDepartmentTreeView);

    /**
     * This and AogGetMealKitCartProductDetails share request and reply types; the path picks
     * catalog or cart details.
     */
    @POST("/AogGetMealProductDetails")
    ResponseMealKitEditProductDetails AogGetMealProductDetails(@Body RequestMealkitProductsDetails requestMealkitProductsDetails);

    @POST("/AogGetMealKitCartProductDetails")
    ResponseMealKitEditProductDetails AogGetMealKitCartProductDetails(@Body RequestMealkitProductsDetails requestMealkitProductsDetails);


    /**
     * Returns server-side cart totals, so amounts come from AogGetCartAmountCalculationResponse
     * rather than being computed on the device.
     */
    @POST("/AogGetCartAmountCalculation")
    AogGetCartAmountCalculationResponse AogGetCartAmountCalculation(@Body AogGetCartAmountCalculationRequest aogGetCartAmountCalculationRequest);

    @POST("/AogGetAllMealProducts")
    ResponseGetMealKitProductList AogGetAllMealProducts(@Body RequestGetProductList requestGetProductList);

    /**
     * This and directChargeCreditCard post to the same path with different body models and parse
     * the same ResponseCreditCard. The body type alone distinguishes the two requests.
     */
    @POST("/request.api")
    ResponseCreditCard creditCard(@Body RequestCreditCard requestCreditCard);

    @POST("/request.api")
    ResponseCreditCard directChargeCreditCard(@Body RequestMealkitDirectChargeCreditCard requestCreditCard);

    @POST("/AogMealKitSaveTransaction")
    ResponseAddToWishList AogMealKitSaveTransaction(@Body RequestMealKitSaveTransaction requestMealKitSaveTransaction);

    @POST("/AogGetMealSubCategory")
    ResponseAOGMealKitSubcategory AogGetMealSubCategory(@Body AOGMealSubCategoryRequest aogMealSubCategoryRequest);

    @POST("/AogUpdateMealKitItem")
    ResponseAddToProductInCart AogUpdateMealKitItem(@Body RequestMealItemAddToCart requestMealItemAddToCart);

    /**
     * Removes a single meal kit item. AogClearMealKitCart below empties the whole meal kit cart.
     */
    @POST("/AogRemoveFromMealKitItem")
    ResponseAddToWishList AogRemoveFromMealKitItem(@Body RequestMealKitRemoveItem requestMealKitRemoveItem);

    @POST("/AogClearMealKitCart")
    ResponseAddToWishList AogClearMealKitCart(@Body RequestGetMealKitClearList requestGetMealKitClearList);

    @POST("/AogGetMealkitCart")
    ResponseMealKitGetCart AogGetMealkitCart(@Body RequestMyCart requestMyCart);

    @POST("/AogGetMyMealKitOrder")
    ResponseMealkitOrdersList AogGetMyMealKitOrder(@Body RequestMyOrderList requestMyOrderList);

    @POST("/AogGetMyMealKitOrderDetails")
    ResponseViewOrderList AogGetMyMealKitOrderDetails( @Body RequestViewMealKit requestMealKit);

    /**
     * Meal kit order placement; its reply type differs from the grocery aogPlaceOrder.
     */
    @POST("/AogMealKitSaveOrder")
    ResponseMealKitPlaceOrder AogMealKitSaveOrder(@Body RequestMealkitPlaceOrder requestMealkitPlaceOrder);

    /**
     * Cancellation posts the same RequestViewMealKit that AogGetMyMealKitOrderDetails uses and
     * returns the same ResponseViewOrderList.
     */
    @POST("/AogCancelMealkitOrder")
    ResponseViewOrderList AogCancelMyMealKitOrder(@Body RequestViewMealKit requestMealKit);

    @POST("/AogUpdateCustomerInfo")
    ResponseAOGUpdateCustomerInfo aogUpdateCustomerInfo(@Body RequestAogUpdateCustomerInfo requestAogUpdateCustomerInfo);

    /**
     * Takes no arguments and sends no token, so the reply cannot depend on the user.
     */
    @GET("/AogVehicleInfo")
    VehicleInfoListResponse AogVehicleInfo();

    /**
     * Returns AOGCommonResponse, the only method here with that reply type.
     */
    @POST("/AogCheckIn")
    AOGCommonResponse AogCheckIn(@Body AOGCheckInRequest aogCheckInRequest);

    @POST("/ChangeUserName")
    CommonResponse ChangeUserName(@Body RequestChangeUserName requestChangeUserName);

    /**
     * Only the token in the path is sent.
     */
    @GET("/GetLatestAppVersion/{USER_TOKEN}")
    GetLatestAppVersionResponse GetLatestAppVersion(@Path("USER_TOKEN") String USER_TOKEN);

    @POST("/DeleteUser")
    CommonResponse AogDeleteUser(@Body RequestDeleteUser requestDeleteUser);

    @GET("/GetAllCouponsBeforeLogIn/{coupan}")
    GetAllProductListResponse getAllCouponsBeforeLogin(@Path("coupan") String KCLIENT_ID);

    @POST("/DeleteUserMessage")
    CommonResponse DeleteUserMessage(@Body RequestDeleteMessage requestDeleteMessage);

    @POST("/UpdateClientUserSetting")
    CommonResponse UpdateClientUserSetting(@Body RequestUpdateClientUserSetting requestUpdateClientUserSetting);

    /**
     * Posts a CommonPostRequest body, with the token carried in the path.
     */
    @POST("/GetCategoriesForCoupons/{USER_TOKEN}")
    GetCategoriesForCoupons getCategoriesForCoupons(@Path("USER_TOKEN") String USER_TOKEN, @Body CommonPostRequest commonPostRequest);
    /**
     * IS_WEEKLY_COUPON travels as a String path segment, so the caller formats the flag as text
     * before the call.
     */
    @POST("/GetDetailsForCoupons/{PRODUCT_ID}/{USER_TOKEN}/{IS_WEEKLY_COUPON}")
    GetAllProductListResponse getAllProductListResponse(@Path("PRODUCT_ID") String PRODUCT_ID, @Path("USER_TOKEN") String USER_TOKEN, @Path("IS_WEEKLY_COUPON") String IS_WEEKLY_COUPON, @Body CommonPostRequest commonPostRequest);
    /**
     * The second argument, named PRODUCT_ID, fills the {PRODUCT_TYPE} segment, and the scanned
     * value fills {SCANNED_PRODUCT}.
     */
    @POST("/SearchCoupons/{USER_TOKEN}/{PRODUCT_TYPE}/{SCANNED_PRODUCT}")
    GetAllProductListResponse searchCouponInfoResponse(@Path("USER_TOKEN") String USER_TOKEN, @Path("PRODUCT_TYPE") String PRODUCT_ID, @Path("SCANNED_PRODUCT") String SCANNED_PRODUCT, @Body CommonPostRequest commonPostRequest);

    /**
     * The path ends in a fixed 1 segment and the method takes no arguments, so every call requests
     * the same URL.
     */
    @GET("/GetClientStoresForApp/1")
    ResponseGetStoreList getClientStore();

    /**
     * Records acceptance of terms, the counterpart to GetTermsList, which reads them by token.
     */
    @POST("/SaveAcceptTerms")
    ResponseSaveAcceptTerms SaveAcceptTerms(@Body RequestSaveAcceptTerms requestSaveAcceptTerms);
}
