/*
 * Signs in through AccountManager, with the Google sign-in screen answered by Robolectric, and
 * checks what reaches the game's script. A successful login carries nick, icon and uid, and a
 * cancelled one fails. Sign-out is checked both with a held sign-in client and without one.
 * Platform login stores its token and user id and emits Event_Login and analytics logs. setUp runs
 * start and then AppInit, so callbacks are delivered.
 */
package com.gallezo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gallezo.framework.Account.AccountManager;
import com.gallezo.framework.Core.AppActivity;
import com.gallezo.framework.Core.BaseApplication;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private AppActivity activity;

    @Before
    public void setUp() {
        activity = AppHarness.start().get();
        BaseApplication.AppInit();
    }

    @After
    public void tearDown() throws Exception {
        AppHarness.reset();
    }

    /**
     * Logs in and answers the sign-in screen with the given result, as Android delivers it.
     */
    private void loginWithResult(int resultCode, Intent data) {
        AccountManager.login();
        // login must have started the sign-in screen for a result with request code 1000.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1000, started.requestCode);
        // Delivers the result to the activity's onActivityResult, the way Android returns from the
        // screen.
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
    }

    @Test
    public void googleLoginReachesTheGameAndSignOutFollows() {
        loginWithResult(Activity.RESULT_OK, GoogleSignIn.chooseAccount("g-1", "Ann", "https://photos.example/ann.png"));
        String success = AppHarness.scripts().stream().filter(s -> s.startsWith("fl.adapter.onLoginSuccess(")).findFirst().orElse("");
        // In the script's JSON the icon URL has its slashes escaped as \/. A uid must be present,
        // but its value is not checked.
        assertTrue(success, success.contains("\"nick\":\"Ann\"") && success.contains("\"icon\":\"https:\\/\\/photos.example\\/ann.png\"")
                && success.contains("\"uid\":\""));

        AccountManager.singOut();
        assertTrue(AppHarness.scripts().contains("fl.adapter.onSignOutSuccess({})"));
    }

    @Test
    public void loginWithoutPhotoAndSignOutInANewProcessReachTheGame() throws Exception {
        // A null photo still gives a login success.
        loginWithResult(Activity.RESULT_OK, GoogleSignIn.chooseAccount("g-2", "Bo", null));
        assertTrue(AppHarness.scripts().stream().anyMatch(s -> s.startsWith("fl.adapter.onLoginSuccess(") && s.contains("\"nick\":\"Bo\"")));

        // A new process holds no sign-in client until login runs.
        Field client = AccountManager.class.getDeclaredField("mGoogleSignInClient");
        client.setAccessible(true);
        // Clearing the static client makes singOut run without one, as a new process would.
        client.set(null, null);
        AccountManager.singOut();
        assertTrue(AppHarness.scripts().contains("fl.adapter.onSignOutSuccess({})"));
    }

    @Test
    public void cancelledLoginFails() {
        loginWithResult(Activity.RESULT_CANCELED, null);
        // RESULT_CANCELED with no data gives onLoginFail with a fixed msg, and never a success.
        assertTrue(AppHarness.scripts().contains("fl.adapter.onLoginFail({\"msg\":\"登入异常\"})"));
        assertTrue(AppHarness.scripts().stream().noneMatch(s -> s.startsWith("fl.adapter.onLoginSuccess")));
    }

    @Test
    public void platformLoginIsKeptAndLogged() {
        List<String> logins = new ArrayList<>();
        EventManager.on(EventName.Event_Login, (name, data) -> logins.add(data.toString()));
        // The token goes to LoginToken and the id to fl_user_id. Event_Login uses the id as both
        // profileID and name, with type "fl".
        AccountManager.onFLLoginSuccess("token-9", "p-7");
        assertEquals("token-9", AppConfig.LoginToken);
        assertEquals("p-7", AppConfig.fl_user_id);
        assertEquals(List.of("{\"profileID\":\"p-7\",\"type\":\"fl\",\"name\":\"p-7\"}"), logins);
        assertTrue(AppHarness.logged("FirebaseAnalytics", "logEvent login"));
        assertTrue(AppHarness.logged("TCAgent", "onEvent Login label= {user_id=p-7, name=p-7, type=fl}"));
    }
}
