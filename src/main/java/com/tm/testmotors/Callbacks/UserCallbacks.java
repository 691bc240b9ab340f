/*
 * Declares thirteen listener interfaces for account requests such as login, logout, registration,
 * password changes, verification, profile updates and version checks. Each has one success method
 * taking a response string and one error method taking an error string. Method names differ across
 * all the interfaces, so one class can implement several of them together.
 */
package com.tm.testmotors.Callbacks;

public class UserCallbacks {

    public interface checkUpdateVersionCallBack{

        void checkUpdateVersionSuccess(String response);

        void checkUpdateVersionError(String error);

    }

    public interface registerCallbacks{

        void registerCallbacksSuccess(String response);

        void registerCallbacksError(String error);

    }
    public interface forgotPasswordCallback{

        void forgotPasswordCallbacksSuccess(String response);

        void forgotPasswordCallbacksError(String error);

    }

    public interface loginCallbacks{

        void loginCallbacksSuccess(String response);

        void loginCallbacksError(String error);

    }
    public interface logoutCallbacks{

        void logoutCallbacksSuccess(String response);

        void logoutCallbacksError(String error);

    }

    /**
     * ChangePasswordCallBack and UpdatePwdCallBack are separate interfaces with separate method
     * names, so a class implementing both receives each result through its own pair of methods.
     */
    public interface ChangePasswordCallBack{
        void changePasswordSuccess(String response);

        void changePasswordError(String error);

    }

    public interface updateUserProfilePictureCallBack{

        void updateUserProfilePictureSuccess(String response);

        void updateUserProfilePictureError(String error);

    }
    public interface UpdatePwdCallBack{
        void updatePwdSuccess(String response);

        void updatePwdError(String error);

    }

    public interface VerifyOtpCallBacks{

        void VerifyOtpCallBacksSuccess(String response);

        void VerifyOtpCallBacksError(String error);

    }

    public interface VerifyMobileCallBacks{

        void VerifyMobileCallBacksSuccess(String response);

        void VerifyMobileCallBacksError(String error);

    }

    public interface updateUserCallbacks{

        void updateUserCallbacksSuccess(String response);

        void updateUserCallbacksError(String error);

    }

    public interface deleteUserCallbacks{

        void deleteUserCallbacksSuccess(String response);

        void deleteUserCallbacksError(String error);

    }

    /**
     * Implementers override UserDetailsCallbacksSuccess and UserDetailsCallbacksError; these
     * method names leave out the get prefix that the interface name carries.
     */
    public interface getUserDetailsCallbacks{

        void UserDetailsCallbacksSuccess(String response);

        void UserDetailsCallbacksError(String error);


    }
}
