// Stand-in for the Facebook Android SDK's com.facebook.login.LoginManager. It signs in nobody:
// logInWithReadPermissions answers like a closed login dialog, through the activity's
// onActivityResult (as the SDK does) and so the CallbackManager, with FacebookCallback.onCancel.
// Only a test that sets LoginManager.testAccount gets onSuccess with that account's token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {

    /** The request code the SDK uses for its login activity. */
    public static final int LOGIN_REQUEST_CODE = 0xface;
    private static final String EXTRA_TOKEN = "com.facebook.stub.token";

    /** An account a test signs in with; real sign-in needs Facebook's servers. */
    public static final class TestAccount {
        public final String userId;
        public final String name;
        public final String email;
        public final String token;

        public TestAccount(String userId, String name, String email, String token) {
            this.userId = userId;
            this.name = name;
            this.email = email;
            this.token = token;
        }
    }

    /** For tests only: the account the next login returns; null (the default) cancels the login. */
    public static TestAccount testAccount;

    private static LoginManager instance;

    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    private AccessToken currentAccessToken;
    private Collection<String> requestedPermissions;

    public static synchronized LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public LoginBehavior getLoginBehavior() {
        return loginBehavior;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    /** The token of the signed-in account, or null. */
    public AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public void logOut() {
        currentAccessToken = null;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManager.Impl)) return;
        ((CallbackManager.Impl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String token = data != null ? data.getStringExtra(EXTRA_TOKEN) : null;
                TestAccount account = testAccount;
                if (resultCode == Activity.RESULT_OK && token != null && account != null && token.equals(account.token)) {
                    currentAccessToken = new AccessToken(account.token, account.userId);
                    HashSet<String> granted = new HashSet<>();
                    if (requestedPermissions != null) granted.addAll(requestedPermissions);
                    if (callback != null) callback.onSuccess(new LoginResult(currentAccessToken, granted));
                } else if (callback != null) {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(final Activity activity, Collection<String> permissions) {
        requestedPermissions = permissions;
        final TestAccount account = testAccount;
        final Intent data = new Intent();
        if (account != null) data.putExtra(EXTRA_TOKEN, account.token);
        final int resultCode = account != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverActivityResult(activity, LOGIN_REQUEST_CODE, resultCode, data);
            }
        });
    }

    private static void deliverActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activity == null || activity.isFinishing()) return;
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, data);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
