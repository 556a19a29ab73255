/*
 * Parcelable result carrying a list of scope strings and an id token, written as fields 1 and 2
 * between the z3.c_2.a and z3.c_2.b calls.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class PermissionsResult extends z3.a_2 implements w3.j_2 {

    public static final Parcelable.Creator<PermissionsResult> CREATOR = new PermissionsResultCreator();

    private final List<String> scopes;
    private final String idToken;

    public PermissionsResult(List<String> scopes, String idToken) {
        this.scopes = scopes;
        this.idToken = idToken;
    }

    @Override
    public final Status a() {
        // The status depends only on the token: Status.k when one is present, Status.o when it is
        // null; the scopes list is not consulted.
        return this.idToken != null ? Status.k : Status.o;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = z3.c_2.a(dest);
        z3.c_2.o(dest, 1, this.scopes, false);
        z3.c_2.m(dest, 2, this.idToken, false);
        z3.c_2.b(dest, start);
    }
}
