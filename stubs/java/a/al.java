// Stand-in for OkHttp's Response (shrunk name "a.al"), over okhttp3.Response.
package a;

import okhttp3.Response;

public class al {
    private final Response response;

    public al(Response response) {
        this.response = response;
    }

    /** code */
    public int b() {
        return response.code();
    }

    /** body */
    public an e() {
        return new an(response.body());
    }
}
