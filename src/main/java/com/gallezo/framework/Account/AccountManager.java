/*
 * Signs the user in with Google and Firebase and reports the outcome to the script layer. login
 * builds options that request an ID token and an email, then launches the sign-in screen with
 * request code 1000. The singleton listens for ACTIVITY_ON_RESULT, takes the account from a
 * code-1000 result and exchanges its ID token for a Firebase credential. Success, failure and
 * sign-out are sent as Event_JS_CALL_BACK payloads whose CALL_BACK field names the script function
 * to run. The static Google client is shared by login and singOut, and the singleton must exist
 * before a sign-in result arrives.
 */
package com.gallezo.framework.Account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.gallezo.framework.AppConfig;
import com.gallezo.framework.Core.Event.EventFunction;
import com.gallezo.framework.Core.Event.EventManager;
import com.gallezo.framework.Core.Event.EventName;
import com.gallezo.framework.Core.Tools.ToolBase;
import com.safedk.android.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager extends ToolBase {

    private static AccountManager _ins;
    /**
     * The first call builds the instance, and that is what registers the result listener.
     */
    public static AccountManager ins() {
        if (_ins == null) {
            _ins = new AccountManager();
        }
        return _ins;
    }

    /**
     * This initializer calls ins(), so the singleton, with its listener and FirebaseAuth field, is
     * built while the class itself is being initialized.
     */
    private static String TAG = AccountManager.ins().getClass().getSimpleName();
    /**
     * Set by each login call, or lazily by singOut if login has not run.
     */
    private static GoogleSignInClient mGoogleSignInClient;

    private AccountManager(){
        EventManager.on(EventName.ACTIVITY_ON_RESULT, onActivityResult);
    }

    /**
     * Only request code 1000, the one login uses, is handled, and other codes are ignored.
     * getResult throws ApiException when sign-in failed or was cancelled, which becomes
     * onLoginFail.
     */
    private EventFunction onActivityResult = (name, object) -> {
        int requestCode = object.getInt("requestCode");
        int resultCode = object.getInt("resultCode");
        Intent data = (Intent)object.opt("data");

        switch (requestCode){
            case 1000:
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    String userID = account.getId();
                    Log.i(TAG, "登录成功" + userID);
                    // Logs only whether an ID token came back, never the token itself.
                    Log.i(TAG, "登录成功, idToken: " + (account.getIdToken() != null));

                    fireBaseAuthWithGoogle(account.getIdToken());
                } catch (ApiException e) {
                    e.printStackTrace();
                    onLoginFail("登入异常");
                }
                break;
        }
    };

    /**
     * 用户登入
     */
    public static void onFLLoginSuccess(String token, String profileID){
        // Saves the token and profile ID globally, then emits Event_Login with type "fl" and the
        // profile ID reused as the name.
        AppConfig.LoginToken = token;
        AppConfig.fl_user_id = profileID;
        JSONObject loginInfo = new JSONObject();
        try {
            loginInfo.put("profileID", profileID);
            loginInfo.put("type", "fl");
            loginInfo.put("name", profileID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.emit(EventName.Event_Login, loginInfo);
    }

    public static void login(){
        // The ID token requested with GoogleClient_id is what fireBaseAuthWithGoogle later needs.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(AppConfig.GoogleClient_id)
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient( getContext() , gso);

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Request code 1000 must match the case in onActivityResult, or the result is ignored.
        safedk_Activity_startActivityForResult(getActivity(), signInIntent, 1000);
    }

    /**
     * Before login() has run in this process, a client with the default options signs out.
     */
    public static void singOut(){
        if (mGoogleSignInClient == null) {
            mGoogleSignInClient = GoogleSignIn.getClient(getContext(), GoogleSignInOptions.DEFAULT_SIGN_IN);
        }
        // A complete listener fires on both success and failure, so onSignOutSuccess runs either
        // way. It is tied to the activity's lifecycle.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(getActivity(), task -> onSignOutSuccess() );
    }


    private FirebaseAuth mAuth = FirebaseAuth.getInstance();

    /**
     * 登入ID验证
     */
    private void fireBaseAuthWithGoogle(String idToken){
        // A Google ID token with no access token.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        Log.i(TAG, "fireBaseAuthWithGoogle: "+credential);

        // A successful task that still leaves no current user is reported as a failure.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), task -> {
                    if (task.isSuccessful()) {
                        FirebaseUser user = mAuth.getCurrentUser();
                        if(user == null){
                            onLoginFail("用户不存在");
                            return;
                        }
                        onLoginSuccess(user);
                    } else {
                        onLoginFail("登入ID验证失败");
                    }
                });
    }

    /**
     * 登入失败
     */
    private void onLoginFail(String msg){
        Log.e(TAG, "Google登录失败");
        // The caller's msg reaches the script; the log line is the same for every cause.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CALL_BACK", "fl.adapter.onLoginFail");
            parameters.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        EventManager.emit(EventName.Event_JS_CALL_BACK ,parameters );
    }

    /**
     * 验证成功
     */
    private void onLoginSuccess(FirebaseUser user){
        Log.i(TAG, "Google登录成功: ");
        // JSONObject.put with a null value removes the key, so a user with no display name gets a
        // payload without "nick".
        String uid = user.getUid();
        String nick = user.getDisplayName();
        Uri photoUrl = user.getPhotoUrl();
        // An account without a photo sends an empty icon.
        String icon = photoUrl == null ? "" : photoUrl.toString();

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CALL_BACK", "fl.adapter.onLoginSuccess");
            parameters.put("uid", uid);
            parameters.put("nick", nick);
            parameters.put("icon", icon);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventManager.emit(EventName.Event_JS_CALL_BACK ,parameters );
    }

    private static void onSignOutSuccess(){
        Log.e(TAG, "Google登录失败");
        // The payload holds only CALL_BACK, which jsCallBack strips, so the script receives
        // fl.adapter.onSignOutSuccess({}).
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("CALL_BACK", "fl.adapter.onSignOutSuccess");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.emit(EventName.Event_JS_CALL_BACK ,parameters );
    }

    /**
     * Logs the call through the SafeDK Logger, then starts the activity. A null intent returns
     * without starting anything, so no result event follows.
     */
    public static void safedk_Activity_startActivityForResult(Activity activity, Intent intent, int requestCode){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null)
        {
          return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
