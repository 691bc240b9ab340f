/*
 * Declares five listener interfaces for dashboard and report requests. Each holds one success
 * method taking a response string and one error method taking an error string. Because every
 * method name differs across the interfaces, a single class can implement several of them without
 * two methods colliding.
 */
package com.tm.testmotors.Callbacks;

public class DashboardCallbacks {

    public interface dashboardDataCallbacks{

        void dashboardDataCallbacksSuccess(String response);

        void dashboardDataCallbacksError(String error);

    }

    public interface getPDFReportCallbacks{

        void pdfReportCallbacksSuccess(String response);

        void pdfReportCallbacksError(String error);

    }
    public interface getPDFReportURLCallbacks{

        void pdfReportUrlCallbacksSuccess(String response);

        void pdfReportUrlCallbacksError(String error);

    }

    public interface getReportSettingListCallbacks{

        void pdfReportSettingListCallbacksSuccess(String response);

        void pdfReportSettingListlCallbacksError(String error);

    }

    public interface setReportSettingCallbacks{

        void setReportSettingCallbacksSuccess(String response);

        void setReportSettinglCallbacksError(String error);

    }
}
