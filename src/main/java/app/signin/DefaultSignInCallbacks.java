/*
 * SignInCallbacksStub whose onSignInResponse ignores the response, so transaction 8 is
 * acknowledged with no effect.
 */
package app.signin;

public class DefaultSignInCallbacks extends SignInCallbacksStub {

    @Override
    public void onSignInResponse(SignInResponse response) {

    }
}
