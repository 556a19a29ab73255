/*
 * Parcelable payload holding a version code and an h0_2 value, written as fields 1 and 2;
 * SignInServiceProxy.resolveAccount sends it.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import y3.h0_2;

public final class ResolveAccountResult extends z3.a_2 {

    public static final Parcelable.Creator<ResolveAccountResult> CREATOR = new ResolveAccountResultCreator();

    final int versionCode;
    final h0_2 connectionResult;

    /**
     * The constructor is package-private, so only code in app.signin can build one directly.
     */
    ResolveAccountResult(int versionCode, h0_2 connectionResult) {
        this.versionCode = versionCode;
        this.connectionResult = connectionResult;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = z3.c_2.a(dest);
        z3.c_2.h(dest, 1, this.versionCode);
        z3.c_2.l(dest, 2, this.connectionResult, flags, false);
        z3.c_2.b(dest, start);
    }
}
