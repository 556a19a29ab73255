/*
 * Parcelable holding a version code, a result code and an optional Intent, written as fields 1 to
 * 3. SignInCallbacksStub decodes it for transaction 3 and then drops it.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class SignInResult extends z3.a_2 implements w3.j_2 {

    public static final Parcelable.Creator<SignInResult> CREATOR = new SignInResultCreator();

    final int versionCode;
    private int resultCode;
    private Intent resolutionIntent;

    /**
     * Default instance: version 2, result code 0 and no intent, so a() yields Status.k.
     */
    public SignInResult() {
        this(2, 0, null);
    }

    SignInResult(
            int versionCode,
            int statusCode,
            Intent intent) {
        this.versionCode = versionCode;
        this.resultCode = statusCode;
        this.resolutionIntent = intent;
    }

    @Override
    public final Status a() {
        // Any nonzero result code, e.g. 1, gives Status.o; only 0 gives Status.k.
        return resultCode == 0 ? Status.k : Status.o;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = z3.c_2.a(dest);
        z3.c_2.h(dest, 1, this.versionCode);
        z3.c_2.h(dest, 2, this.resultCode);
        z3.c_2.l(dest, 3, this.resolutionIntent, flags, false);
        z3.c_2.b(dest, start);
    }
}
