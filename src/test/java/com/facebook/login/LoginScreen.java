package com.facebook.login;

import android.content.Intent;

import com.facebook.AccessToken;

import java.util.HashSet;
import java.util.Set;

/**
 * Plays Facebook's login screen in tests: answers the started FacebookActivity the way its login
 * fragment does, with a LoginClient.Result for the request found in the started intent. A sign-in
 * grants what was asked plus public_profile, which Facebook always grants.
 */
public class LoginScreen {

    /**
     * Returns the result intent to feed back to the started activity.
     */
    public static Intent signIn(Intent started, String userId, String token) {
        LoginClient.Request request = request(started);
        // A copy, so adding public_profile leaves the request's own permission set untouched.
        Set<String> granted = new HashSet<>(request.getPermissions());
        granted.add("public_profile");
        // Only the token, app id, user and permissions are filled in; the remaining fields are
        // null.
        return answer(LoginClient.Result.createTokenResult(request, new AccessToken(token,
                request.getApplicationId(), userId, granted, null, null, null, null, null)));
    }

    public static Intent cancel(Intent started) {
        return answer(LoginClient.Result.createCancelResult(request(started), "User canceled log in."));
    }

    private static LoginClient.Request request(Intent started) {
        // The request sits in a bundle under the login fragment's key.
        return started.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
    }

    private static Intent answer(LoginClient.Result result) {
        // The result goes under the key the login fragment answers with.
        return new Intent().putExtra("com.facebook.LoginFragment:Result", result);
    }
}
