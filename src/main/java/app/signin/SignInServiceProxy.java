/*
 * Client-side proxy for the ISignInService binder descriptor that sends a ResolveAccountResult and
 * a callback object in one transaction.
 */
package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class SignInServiceProxy extends i4.a_2 {
    SignInServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.signin.internal.ISignInService");
    }

    // Sends transaction 12 to the remote sign-in service.
    public final void resolveAccount(ResolveAccountResult request, SignInCallbacks callback) throws RemoteException {
        // The request is written before the callback, and the receiving side must read them in
        // that order; a RemoteException from the call propagates to the caller.
        Parcel parcel = j0();
        i4.c_2.b(parcel, request);
        i4.c_2.c(parcel, callback);
        u0(12, parcel);
    }
}
