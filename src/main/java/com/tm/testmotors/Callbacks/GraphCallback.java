/*
 * Declares three listener interfaces for graph data. Each pairs a success method taking a response
 * string with an error method taking an error string, and the distinct method names let one class
 * implement all three.
 */
package com.tm.testmotors.Callbacks;

public class GraphCallback {

    public interface graphHealthDataCallbacks{

        void graphHealthDataCallbacksSuccess(String response);

        void graphHealthDataCallbacksError(String error);

    }

    public interface graphPerformanceDataCallbacks{

        void graphPerformanceDataCallbacksSuccess(String response);

        void graphPerformanceDataCallbacksError(String error);

    }

    public interface graphParameterDataCallbacks{

        void graphParameterDataCallbacksSuccess(String response);

        void graphParameterDataCallbacksError(String error);

    }
}
