/*
 * Runs the API helpers against the test backend under Robolectric. Callbacks write into fields or
 * lists, and the tests wait through TestSupport.waitFor until an answer arrives, because the
 * requests finish on Volley's threads, not on the test thread. One test checks that a stopped
 * backend yields the app's internet-error text. The other checks that calls through six API
 * classes start no new network threads, so they reuse one request queue.
 */
package com.tm.testmotors.Api;

import android.app.Application;

import com.android.volley.NetworkDispatcher;
import com.tm.testmotors.Callbacks.AlertCallback;
import com.tm.testmotors.Callbacks.DashboardCallbacks;
import com.tm.testmotors.Callbacks.GraphCallback;
import com.tm.testmotors.Callbacks.MotorCallback;
import com.tm.testmotors.Callbacks.PlantCallback;
import com.tm.testmotors.Callbacks.UserCallbacks;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;
import com.tm.testmotors.Utility.CommonFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Slot 0 receives a login success response and slot 1 a login error; JUnit makes a new
     * instance for each test, so both start null.
     */
    private final String[] answer = new String[2];

    private final UserCallbacks.loginCallbacks login = new UserCallbacks.loginCallbacks() {
        @Override
        public void loginCallbacksSuccess(String response) {
            answer[0] = response;
        }

        @Override
        public void loginCallbacksError(String error) {
            answer[1] = error;
        }
    };

    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    private void waitForAnswer() {
        TestSupport.waitFor(() -> answer[0] != null || answer[1] != null);
    }

    @Test
    public void serverDownMapsToInternetError() {
        // With nothing listening, the login cannot connect and must reach the error callback as
        // the internet_error string.
        TestSupport.stopBackend();
        try {
            UserApi.loginApi("ana@example.com", CommonFunction.md5("secret1"), "", login, app);
            waitForAnswer();
            assertEquals(app.getString(R.string.internet_error), answer[1]);
        } finally {
            // Restarted in finally, so a failed assertion still leaves the backend running for the
            // tests after it.
            TestSupport.startBackend();
        }
    }

    // a callback of that type that counts its answers
    private <T> T counted(Class<T> type, List<String> answers) {
        // Dynamic proxy: whichever callback method is called, success or error, its name is
        // recorded and null is returned, so any kind of answer counts.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    answers.add(method.getName());
                    return null;
                }));
    }

    private static long dispatchers() {
        // Each started Volley RequestQueue runs its own NetworkDispatcher threads, so this count
        // rises whenever a call builds a new queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void callsOfEveryApiShareOneQueue() {
        // The first login creates the shared queue, so the dispatcher count taken after it already
        // includes that queue's threads.
        UserApi.loginApi("ana@example.com", CommonFunction.md5("secret1"), "", login, app);
        waitForAnswer();
        long before = dispatchers();
        List<String> answers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            UserApi.forgotPasswordApi("ana@example.com", counted(UserCallbacks.forgotPasswordCallback.class, answers), app);
            AlertApi.getAlertTypeListApi(counted(AlertCallback.getAlertTypeListCallbacks.class, answers), app);
            DashboardApi.getReportSettingList("0", counted(DashboardCallbacks.getReportSettingListCallbacks.class, answers), app);
            GraphApi.graphHealthDataApi("FSI", "10", "0", counted(GraphCallback.graphHealthDataCallbacks.class, answers), app);
            MotorApi.cityListApi("0", counted(MotorCallback.cityListCallbacks.class, answers), app);
            PlantApi.getCompanyListApi(counted(PlantCallback.companyListCallbacks.class, answers), app);
        }
        assertEquals(before, dispatchers());
        // Six calls per pass and two passes give twelve answers, of any kind.
        TestSupport.waitFor(() -> answers.size() == 12);
    }
}
