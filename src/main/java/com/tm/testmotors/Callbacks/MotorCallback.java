/*
 * Declares fourteen listener interfaces for city, plant, process and motor requests. Each holds
 * exactly one success method that receives a response string and one error method that receives an
 * error string. Every method name carries its interface's prefix, so a single class can implement
 * several of these interfaces at once without two methods colliding.
 */
package com.tm.testmotors.Callbacks;

/**
 * Contains nothing but nested interfaces, so it acts only as a namespace; code refers to them as
 * MotorCallback.motorListCallbacks and the like.
 */
public class MotorCallback {

    public interface cityListCallbacks{

        void cityListCallbacksSuccess(String response);

        void cityListCallbacksError(String error);

    }

    public interface plantListCallbacks{

        void plantListCallbacksSuccess(String response);

        void plantListCallbacksError(String error);

    }

    public interface processListCallbacks{

        void processListCallbacksSuccess(String response);

        void processListCallbacksError(String error);

    }

    /**
     * Adding, editing and deleting processes each get their own interface, so an implementer can
     * tell the results of these requests apart by which method is called.
     */
    public interface addProcessCallbacks{

        void addProcessCallbacksSuccess(String response);

        void addProcessCallbacksError(String error);

    }

    public interface editProcessCallbacks{

        void editProcessCallbacksSuccess(String response);

        void editProcessCallbacksError(String error);

    }

    public interface deleteProcessCallbacks{

        void deleteProcessCallbacksSuccess(String response);

        void deleteProcessCallbacksError(String error);

    }


    public interface motorListCallbacks{

        void motorListCallbacksSuccess(String response);

        void motorListCallbacksError(String error);

    }

    /**
     * Adding motors, adding motor images, editing and deleting likewise report through separate
     * interfaces rather than one shared pair of methods.
     */
    public interface addMotorCallbacks{

        void addMotorCallbacksSuccess(String response);

        void addMotorCallbacksError(String error);

    }

    public interface motorComboListCallbacks{

        void motorComboListCallbacksSuccess(String response);

        void motorComboListCallbacksError(String error);

    }

    public interface editMotorCallbacks{

        void editMotorCallbacksSuccess(String response);

        void editMotorCallbacksError(String error);

    }

    public interface addMotorImagesCallbacks{

        void addMotorImagesCallbacksSuccess(String response);

        void addMotorImagesCallbacksError(String error);

    }

    public interface motorStatusListCallbacks{

        void motorStatusListCallbacksSuccess(String response);

        void motorStatusListCallbacksError(String error);

    }

    public interface motorOperationCallbacks{

        void motorOperationCallbacksSuccess(String response);

        void motorOperationCallbacksError(String error);

    }

    public interface deleteMotorCallbacks{

        void deleteMotorCallbacksSuccess(String response);

        void deleteMotorCallbacksError(String error);

    }
}
