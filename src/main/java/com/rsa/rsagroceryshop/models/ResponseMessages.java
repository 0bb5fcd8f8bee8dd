/*
 * Wraps a list of client messages and an optional error. Each message carries an id, title,
 * details and a read marker, all as strings. Both the list and the error stay null until their
 * setters run.
 */
package com.rsa.rsagroceryshop.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseMessages implements Serializable{
	private ArrayList<Messages> GetClientMessages;
	private ErrorMessage ErrorMessage;

	public ArrayList<Messages> getGetClientMessages() {
		return GetClientMessages;
	}

	public void setGetClientMessages(ArrayList<Messages> getClientMessages) {
		GetClientMessages = getClientMessages;
	}

	public ErrorMessage getErrorMessage() {
		return ErrorMessage;
	}

	public void setErrorMessage(ErrorMessage errorMessage) {
		ErrorMessage = errorMessage;
	}

	/**
	 * Both inner classes are Serializable, as is the outer class. Because they are non-static,
	 * serializing an ErrorMessage or Messages instance also writes the enclosing ResponseMessages
	 * it refers to.
	 */
	public class ErrorMessage implements Serializable{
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
	
	public class Messages implements Serializable{
		private String MessageId;
		String Title,Details;
		/**
		 * The read marker is a string rather than a boolean, and it is null until set.
		 */
		String isRead;

		public String  getMessageId() {
			return MessageId;
		}

		public void setMessageId(String MessageId) {
			this.MessageId = MessageId;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			this.Title = title;
		}

		public String getDetails() {
			return Details;
		}

		public void setDetails(String details) {
			this.Details = details;
		}

		public String getIsRead() {
			return isRead;
		}

		public void setIsRead(String isRead) {
			this.isRead = isRead;
		}


	}
}
