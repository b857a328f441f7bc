// Stand-in for OkHttp's Call (shrunk name "a.g"): a(h) runs it in the background through okhttp3
// and hands the outcome to the callback.
package a;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class g {
    private final Call call;

    g(Call call) {
        this.call = call;
    }

    /** enqueue */
    public void a(final h callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                callback.a(g.this, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (Response r = response) {
                    callback.a(g.this, new al(r));
                }
            }
        });
    }
}
