/*
 * Declares four listener interfaces, one for listing companies and three for creating, editing and
 * deleting plants. Each has a success method taking a response string and an error method taking
 * an error string.
 */
package com.tm.testmotors.Callbacks;

public class PlantCallback {

    public interface companyListCallbacks{

        void companyListCallbacksSuccess(String response);

        void companyListCallbacksError(String error);

    }

    public interface createPlantCallbacks{

        void createPlantCallbacksSuccess(String response);

        void createPlantCallbacksError(String error);

    }

    public interface editPlantCallbacks{

        void editPlantCallbacksSuccess(String response);

        void editPlantCallbacksError(String error);

    }

    public interface deletePlantCallbacks{

        void deletePlantCallbacksSuccess(String response);

        void deletePlantCallbacksError(String error);

    }
}
