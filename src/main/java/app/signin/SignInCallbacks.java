/*
 * Binder interface with one hook, which SignInCallbacksStub calls with each decoded
 * SignInResponse.
 */
package app.signin;

import android.os.IInterface;

public interface SignInCallbacks extends IInterface {
    void onSignInResponse(SignInResponse response);
}
