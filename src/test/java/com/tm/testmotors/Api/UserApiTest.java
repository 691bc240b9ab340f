package com.tm.testmotors.Api;

import android.app.Application;

import com.tm.testmotors.Callbacks.UserCallbacks;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;
import com.tm.testmotors.Utility.CommonFunction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    private final Application app = RuntimeEnvironment.getApplication();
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
        TestSupport.stopBackend();
        try {
            UserApi.loginApi("ana@example.com", CommonFunction.md5("secret1"), "", login, app);
            waitForAnswer();
            assertEquals(app.getString(R.string.internet_error), answer[1]);
        } finally {
            TestSupport.startBackend();
        }
    }
}
