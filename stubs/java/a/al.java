// Stand-in for OkHttp's Response (shrunk name "a.al"), over okhttp3.Response.
package a;

import java.io.Closeable;

import okhttp3.Response;

public class al implements Closeable {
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

    @Override
    public void close() {
        response.close();
    }
}
