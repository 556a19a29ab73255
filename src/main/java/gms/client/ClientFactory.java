/*
 * Provides the ServiceApi.ClientBuilder for ClientOptions; createClient casts the options object
 * to ClientOptions, so any other non-null type fails with ClassCastException.
 */
package gms.client;

import android.content.Context;
import android.os.Looper;

import api.ApiClient;
import api.ServiceApi;
import app.signin.SignInClient;
import common.ClientSettings;

final class ClientFactory extends ServiceApi.ClientBuilder {
    @Override
    public final ServiceApi.Client createClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ApiClient.ConnectionCallbacks connectionCallbacks, ApiClient.ConnectionFailedListener connectionFailedListener) {
        ClientOptions options = (ClientOptions) obj;
        int version = SignInClient.VERSION;
        throw null;
    }
}
