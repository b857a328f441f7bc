// Stand-in for OkHttp's ResponseBody (shrunk name "a.an"), over okhttp3.ResponseBody.
package a;

import java.io.IOException;

import okhttp3.ResponseBody;

public class an {
    private final ResponseBody body;

    an(ResponseBody body) {
        this.body = body;
    }

    /** string */
    public String e() throws IOException {
        return body.string();
    }
}
