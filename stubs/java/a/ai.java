// Stand-in for OkHttp's Request (shrunk name "a.ai") and its builder "ai.a_2", over okhttp3.Request.
package a;

import okhttp3.Request;

public class ai {
    final Request request;

    ai(Request request) {
        this.request = request;
    }

    public static class a_2 {
        private final Request.Builder builder = new Request.Builder();

        /** url */
        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        /** build */
        public ai a() {
            return new ai(builder.build());
        }
    }
}
