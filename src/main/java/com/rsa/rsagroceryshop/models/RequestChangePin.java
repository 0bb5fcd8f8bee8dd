/*
 * Holds the old and new password, customer id and user token for a change request, each a String
 * behind a plain accessor pair.
 */
package com.rsa.rsagroceryshop.models;

public class RequestChangePin
{
   /**
    * These fields have package access, so code in the same package can bypass the setters. The
    * setters need no this. because their lower-case parameters never shadow the fields.
    */
   String OldPassword,NewPassword,CustomerId,UserToken;

    public String getOldPassword()
    {
        return OldPassword;
    }

    public void setOldPassword(String oldPassword)
    {
        OldPassword = oldPassword;
    }

    public String getNewPassword()
    {
        return NewPassword;
    }

    public void setNewPassword(String newPassword)
    {
        NewPassword = newPassword;
    }

    public String getCustomerId()
    {
        return CustomerId;
    }

    public void setCustomerId(String customerId)
    {
        CustomerId = customerId;
    }

    public String getUserToken()
    {
        return UserToken;
    }

    public void setUserToken(String userToken)
    {
        UserToken = userToken;
    }
}
