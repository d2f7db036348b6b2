/*
 * Groups login and account-binding entry points for guest, Google, Facebook and token sign-in,
 * taking an activity and credentials. It holds an `FLService` and two result listeners that are
 * read from `LFHelper` when the service is constructed.
 */
package com.belridor.platformsdk.service;

import android.app.Activity;

import com.belridor.platformsdk.core.LFHelper;
import com.belridor.platformsdk.core.OnResultListener;

/**
 * 封装了接口
 */
public class LoginService {
    private final FLService service = new FLService();
    /**
     * Captured once at construction, so listeners must be registered on `LFHelper` before this
     * service is created.
     */
    private final OnResultListener loginListener = LFHelper.getInstance().getLoginResultListener();
    private final OnResultListener guestBindResultListener = LFHelper.getInstance().getGuestBindResultListener();

    public void token5XGameLogin(Activity mActivity, String token) {

    }


    public void guestLogin() {

    }

    public void googleBind(Activity mActivity, String userName, String password) {

    }

    public void googleLogin(final Activity mActivity, final String userName, final String password) {

    }

    public void facebookBind(final Activity mActivity, String username, String name, String token) {

    }

    public void facebookLogin(final Activity mActivity, String username, String name, String fs) {

    }


    public void getPlayInfo(String token, boolean data) {

    }

}
