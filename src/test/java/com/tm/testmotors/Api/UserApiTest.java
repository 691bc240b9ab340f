package com.tm.testmotors.Api;

import android.app.Application;

import com.tm.testmotors.Callbacks.UserCallbacks;
import com.tm.testmotors.R;
import com.tm.testmotors.TestSupport;
import com.tm.testmotors.Utility.CommonFunction;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

    private void register(String email, String password) {
        UserApi.registerApi("Ana Ruiz", email, "600111222", "", CommonFunction.md5(password), "", "1", "",
                new UserCallbacks.registerCallbacks() {
                    @Override
                    public void registerCallbacksSuccess(String response) {
                        answer[0] = response;
                    }

                    @Override
                    public void registerCallbacksError(String error) {
                        answer[1] = error;
                    }
                }, app);
        waitForAnswer();
    }

    private void waitForAnswer() {
        TestSupport.waitFor(() -> answer[0] != null || answer[1] != null);
    }

    @Test
    public void registerThenLoginGivesTheStoredUser() throws Exception {
        register("ana.login@example.com", "secret1");
        answer[0] = null;

        UserApi.loginApi("ana.login@example.com", CommonFunction.md5("secret1"), "", login, app);
        waitForAnswer();

        JSONObject user = new JSONObject(answer[0]).getJSONObject("success");
        assertEquals("Ana Ruiz", user.getString("name"));
        UserApi.storeLoginData(app, user);
        assertFalse(UserApi.returnUserId(app).isEmpty());
        assertEquals(user.getString("id"), UserApi.returnUserId(app));
        assertEquals(3, UserApi.returnRoleId(app));
    }

    @Test
    public void wrongPasswordGetsTheServersError() throws Exception {
        register("ana.wrong@example.com", "secret1");
        answer[0] = null;

        UserApi.loginApi("ana.wrong@example.com", CommonFunction.md5("other"), "", login, app);
        waitForAnswer();

        assertFalse(new JSONObject(answer[0]).getString("error").isEmpty());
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
