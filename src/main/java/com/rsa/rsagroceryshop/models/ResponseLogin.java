/*
 * Holds the values returned for a signed-in account as plain string properties: identity and
 * account numbers, a token and a key, the chosen store, per-platform home image and version
 * values, feature flags, a savings total, and an optional nested error object. Values go in
 * through setters and come out through getters. Only the store name and store id getters add
 * logic; each substitutes a default when the stored value is null or empty. Flags, ids and amounts
 * are all kept as strings, so any parsing into booleans or numbers is left to the caller.
 */
package com.rsa.rsagroceryshop.models;

import android.text.TextUtils;

import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;

public class ResponseLogin {
	private String AOGApiEndPoint;
	private String MobileNumber;
	private String MemberNumber;

	/**
	 * Starts as an empty string rather than null. Until a non-empty id is set, getClientStoreId
	 * therefore falls back to the environment default.
	 */
	private String ClientStoreId = "";
	/**
	 * Each of these fields is null until its setter runs. None has an initial value, unlike
	 * ClientStoreId above.
	 */
	private String ClientStoreName, SpecialsDisplayFormat,
	 CustomerId, ZipCode, Username, UserDetailId, MyCardBarCodeImagePath,
			EnterpriseId,SecurityKey, ShowAddToCartForSpecials,
			IsPOSIntegrationEnabled, UserId, ShowPriceInSpecials,
			iPhoneHomeImage, FirstName,AndroidVersion,AndroidHomeImage,iPhoneVersion;

	/**
	 * getiPhoneVersion/setiPhoneVersion and getIPhoneVersion/setIPhoneVersion further down read
	 * and write the same iPhoneVersion field. A value set through either pair is seen by both.
	 */
	public String getiPhoneVersion() {
		return iPhoneVersion;
	}

	public void setiPhoneVersion(String iPhoneVersion) {
		this.iPhoneVersion = iPhoneVersion;
	}

	/**
	 * Like the version accessors, this pair and getIPhoneHomeImage/setIPhoneHomeImage below share
	 * the single iPhoneHomeImage field.
	 */
	public String getiPhoneHomeImage() {
		return iPhoneHomeImage;
	}

	public void setiPhoneHomeImage(String iPhoneHomeImage) {
		this.iPhoneHomeImage = iPhoneHomeImage;
	}

	public String getEnterpriseId() {
		return EnterpriseId;
	}

	public void setEnterpriseId(String enterpriseId) {
		EnterpriseId = enterpriseId;
	}

	public String getSecurityKey() {
		return SecurityKey;
	}

	public void setSecurityKey(String securityKey) {
		SecurityKey = securityKey;
	}

	public String getAOGApiEndPoint() {
		return AOGApiEndPoint;
	}

	public void setAOGApiEndPoint(String aOGApiEndPoint) {
		AOGApiEndPoint = aOGApiEndPoint;
	}

	public String getMobileNumber() {
		return MobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		MobileNumber = mobileNumber;
	}

	/**
	 * CustomerCode is declared further down the class; Java lets accessors refer to fields
	 * declared later.
	 */
	public String getCustomerCode() {
		return CustomerCode;
	}

	public void setCustomerCode(String customerCode) {
		CustomerCode = customerCode;
	}

	public String getMemberNumber() {
		return MemberNumber;
	}

	public void setMemberNumber(String memberNumber) {
		MemberNumber = memberNumber;
	}

	private String CustomerCode;
	private String UserToken;
	private String EnableProductCouponPrice;

	public String getUserToken() {
		return UserToken;
	}

	public void setUserToken(String userToken) {
		UserToken = userToken;
	}

	public String getEnableProductCouponPrice() {
		return EnableProductCouponPrice;
	}

	public void setEnableProductCouponPrice(String enableProductCouponPrice) {
		EnableProductCouponPrice = enableProductCouponPrice;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	private String LastName;

	public String getSpecialsDisplayFormat() {
		return SpecialsDisplayFormat;
	}

	public void setSpecialsDisplayFormat(String specialsDisplayFormat) {
		SpecialsDisplayFormat = specialsDisplayFormat;
	}

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String customerId) {
		CustomerId = customerId;
	}

	public String getAndroidVersion(){
		return AndroidVersion;
	}

	public void setAndroidVersion(String androidVersion){
		AndroidVersion = androidVersion;
	}

	public String getUserDetailId() {
		return UserDetailId;
	}

	public void setUserDetailId(String userDetailId) {
		UserDetailId = userDetailId;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getAndroidHomeImage() {
		return AndroidHomeImage;
	}

	public void setAndroidHomeImage(String androidHomeImage) {
		AndroidHomeImage = androidHomeImage;
	}

	/**
	 * TextUtils.isEmpty is true for both null and "", so an unset name comes back as "" and
	 * callers can use the result without a null check. A name such as "Downtown" is returned
	 * unchanged.
	 */
	public String getClientStoreName() {

		if (!TextUtils.isEmpty(ClientStoreName))
			return ClientStoreName;
		else
			return "";
	}

	/**
	 * Stores the argument as given, null included; the empty-string substitution happens only when
	 * the name is read.
	 */
	public void setClientStoreName(String clientStoreName) {
		ClientStoreName = clientStoreName;
	}

	private String EnableStoreManagement;

	public String getEnableStoreManagement() {
		return EnableStoreManagement;
	}

	public void setEnableStoreManagement(String enableStoreManagement) {
		EnableStoreManagement = enableStoreManagement;
	}
	public String getShowPriceInSpecials() {
		return ShowPriceInSpecials;
	}

	public void setShowPriceInSpecials(String showPriceInSpecials) {
		ShowPriceInSpecials = showPriceInSpecials;
	}

	public String getShowAddToCartForSpecials() {
		return ShowAddToCartForSpecials;
	}

	public void setShowAddToCartForSpecials(String showAddToCartForSpecials) {
		ShowAddToCartForSpecials = showAddToCartForSpecials;
	}

	public String getIPhoneVersion() {
		return iPhoneVersion;
	}

	public void setIPhoneVersion(String iPhoneVersion) {
		this.iPhoneVersion = iPhoneVersion;
	}

	public String getMyCardBarCodeImagePath() {
		return MyCardBarCodeImagePath;
	}

	public void setMyCardBarCodeImagePath(String myCardBarCodeImagePath) {
		MyCardBarCodeImagePath = myCardBarCodeImagePath;
	}

	private String EnableCustomersAlsoBoughtTheseItems;

	public String getEnableCustomersAlsoBoughtTheseItems() {
		return EnableCustomersAlsoBoughtTheseItems;
	}

	public void setEnableCustomersAlsoBoughtTheseItems(
			String enableCustomersAlsoBoughtTheseItems) {
		EnableCustomersAlsoBoughtTheseItems = enableCustomersAlsoBoughtTheseItems;
	}

	private String EnableRecipes;

	public String getEnableRecipes() {
		return EnableRecipes;
	}

	public void setEnableRecipes(String enableRecipes) {
		EnableRecipes = enableRecipes;
	}

	public String getIsPOSIntegrationEnabled() {
		return IsPOSIntegrationEnabled;
	}

	public void setIsPOSIntegrationEnabled(String isPOSIntegrationEnabled) {
		IsPOSIntegrationEnabled = isPOSIntegrationEnabled;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getZipCode() {
		return ZipCode;
	}

	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}

	public String getUsername() {
		return Username;
	}

	public void setUsername(String username) {
		Username = username;
	}

	private String EnableClubs;

	public String getEnableClubs() {
		return EnableClubs;
	}

	public void setEnableClubs(String enableClubs) {
		EnableClubs = enableClubs;
	}

	public String getIPhoneHomeImage() {
		return iPhoneHomeImage;
	}

	public void setIPhoneHomeImage(String iPhoneHomeImage) {
		this.iPhoneHomeImage = iPhoneHomeImage;
	}

	public String getShowTotalSavings() {
		return ShowTotalSavings;
	}

	public void setShowTotalSavings(String showTotalSavings) {
		ShowTotalSavings = showTotalSavings;
	}

	private String ShowTotalSavings;
	private String TotalSavingsAmount;
	/**
	 * The field has the same name as its type. In expressions inside this class, the simple name
	 * ErrorMesasge refers to the field, while in declarations it still names the type. The field
	 * stays null unless setErrorMesasge is called.
	 */
	private ErrorMesasge ErrorMesasge;

	public ErrorMesasge getErrorMesasge() {
		return ErrorMesasge;
	}

	public void setErrorMesasge(ErrorMesasge errorMesasge) {
		ErrorMesasge = errorMesasge;
	}

	/**
	 * Falls back whenever ClientStoreId is null or empty. The initial "", setClientStoreId("") and
	 * setClientStoreId(null) all make this return EnvironmentConfig.GetClientStore(). A non-empty
	 * id such as "42" is returned as is.
	 */
	public String getClientStoreId()
	{
		if (!TextUtils.isEmpty(ClientStoreId))
			return ClientStoreId;
		else
			return EnvironmentConfig.GetClientStore();
	}

	/**
	 * Passing null or "" is accepted, and the next read then uses the environment fallback again.
	 */
	public void setClientStoreId(String clientStoreId) {
		ClientStoreId = clientStoreId;
	}

	/**
	 * @return The totalSavingsAmount
	 */
	public String getTotalSavingsAmount() {
		return TotalSavingsAmount;
	}

	/**
	 * @param totalSavingsAmount
	 *            The TotalSavingsAmount
	 */
	public void setTotalSavingsAmount(String totalSavingsAmount) {
		this.TotalSavingsAmount = totalSavingsAmount;
	}

	/**
	 * A non-static inner class, so creating one with new in Java code needs an enclosing
	 * ResponseLogin instance. Its code and details strings are both null until set.
	 */
	public class ErrorMesasge {
		private String ErrorCode;
		private String ErrorDetails;

		public String getErrorCode() {
			return ErrorCode;
		}

		public void setErrorCode(String errorCode) {
			ErrorCode = errorCode;
		}

		public String getErrorDetails() {
			return ErrorDetails;
		}

		public void setErrorDetails(String errorDetails) {
			ErrorDetails = errorDetails;
		}
	}
}
