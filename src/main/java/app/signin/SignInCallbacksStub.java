/*
 * Handles incoming binder transactions for the descriptor passed to its superclass, decoding each
 * known transaction's arguments from the parcel with i4.c_2.a and the matching CREATOR. Subclasses
 * supply onSignInResponse, which receives the only decoded value passed on.
 */
package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends i4.b_2 implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    // Only transaction 8 is forwarded; the other replies are read and dropped.
    @Override
    protected final boolean N2(int opcode, Parcel parcel, Parcel parcel2, int flags) {
        switch (opcode) {
            case 3:
                v3.b_2 connectionResult = i4.c_2.a(parcel, v3.b_2.CREATOR);
                SignInResult signInResult = i4.c_2.a(parcel, SignInResult.CREATOR);
                break;
            case 4:
            case 6:
                Status status = i4.c_2.a(parcel, Status.CREATOR);
                break;
            case 7:
                Status status2 = i4.c_2.a(parcel, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = i4.c_2.a(parcel, GoogleSignInAccount.CREATOR);
                break;
            case 8:
                onSignInResponse(i4.c_2.a(parcel, SignInResponse.CREATOR));
                break;
            case 9:
                PermissionsResult permissionsResult = i4.c_2.a(parcel, PermissionsResult.CREATOR);
                break;
            default:
                return false;
        }
        parcel2.writeNoException();
        return true;
    }

}
