/*
 * Parcelable holding a version code, a v3.b_2 value and a j0_2 value, written as fields 1 to 3.
 * SignInCallbacksStub decodes it for transaction 8 and passes it to onSignInResponse.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import y3.j0_2;

public final class SignInResponse extends z3.a_2 {

    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();

    final int versionCode;
    private final v3.b_2 connectionResult;
    private final j0_2 resolveResult;

    /**
     * The statusCode parameter is stored as versionCode and written as field 1.
     */
    SignInResponse(int statusCode, v3.b_2 connectionResult, j0_2 resolveAccountResponse) {
        this.versionCode = statusCode;
        this.connectionResult = connectionResult;
        this.resolveResult = resolveAccountResponse;
    }

    /**
     * The getters return the stored objects themselves, exactly as they were received.
     */
    public final v3.b_2 getConnectionResult() {
        return connectionResult;
    }

    public final j0_2 getResolveResult() {
        return resolveResult;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = z3.c_2.a(dest);
        z3.c_2.h(dest, 1, this.versionCode);
        z3.c_2.l(dest, 2, this.connectionResult, flags, false);
        z3.c_2.l(dest, 3, this.resolveResult, flags, false);
        z3.c_2.b(dest, start);
    }
}
