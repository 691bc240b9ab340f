/*
 * Declares four listener interfaces for alert requests. Each pairs a success method that receives
 * a response string with an error method that receives an error string, and every method name is
 * distinct, so one class can implement all four.
 */
package com.tm.testmotors.Callbacks;

public class AlertCallback {

    public interface getAlertListCallbacks{

        void getAlertListCallbacksSuccess(String response);

        void getAlertListCallbacksError(String error);

    }

    public interface solveAlertCallbacks{

        void solveAlertCallbacksSuccess(String response);

        void solveAlertCallbacksError(String error);

    }

    public interface closeLearningAlertCallbacks{

        void closeLearningAlertCallbacksSuccess(String response);

        void closeLearningAlertCallbacksError(String error);

    }

    public interface getAlertTypeListCallbacks{

        void getAlertTypeListCallbacksSuccess(String response);

        void getAlertTypeListCallbacksError(String error);

    }
}
