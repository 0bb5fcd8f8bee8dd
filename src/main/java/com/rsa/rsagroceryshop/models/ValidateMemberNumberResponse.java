/*
 * Holds a list of MemberNumberInfo entries, each with a member number, a user id and a numeric
 * user detail id, plus an optional error carrying a code and details as strings. Both top-level
 * values are null until their setters run.
 */
package com.rsa.rsagroceryshop.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ValidateMemberNumberResponse {
	private ArrayList<MemberNumberInfo> MemberNumberInfo;
	private ErrorMessage ErrorMessage;

	public ArrayList<MemberNumberInfo> getMemberNumberInfo() {
		return MemberNumberInfo;
	}

	public void setMemberNumberInfo(ArrayList<MemberNumberInfo> memberNumberInfo) {
		this.MemberNumberInfo = memberNumberInfo;
	}

	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(ErrorMessage errorMessage) {
		this.ErrorMessage = errorMessage;
	}

	public class MemberNumberInfo {
		
		private String MemberNumber;
		private String UserId;
		/**
		 * An int, unlike the string ids beside it, so it reads as 0 when never set.
		 */
		private int UserDetailId;

		public String getMemberNumber() {
			return MemberNumber;
		}

		public void setMemberNumber(String memberNumber) {
			this.MemberNumber = memberNumber;
		}

		public String getUserId() {
			return UserId;
		}

		public void setUserId(String userId) {
			this.UserId = userId;
		}

		public int getUserDetailId() {
			return UserDetailId;
		}

		public void setUserDetailId(int userDetailId) {
			this.UserDetailId = userDetailId;
		}
	}

	/**
	 * Static, unlike MemberNumberInfo, so it can be created without an enclosing response and
	 * serializes without writing one.
	 */
	public static class ErrorMessage implements Serializable{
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
