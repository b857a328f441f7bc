// Stand-in for OkHttp's client (shrunk name "a.ad"), handing each call on to okhttp3.
package a;

import okhttp3.OkHttpClient;

public class ad {
    private final OkHttpClient client = new OkHttpClient();

    /** newCall */
    public g a(ai request) {
        return new g(client.newCall(request.request));
    }
}
