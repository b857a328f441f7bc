// Stand-in for OkHttp's Callback (shrunk name "a.h").
package a;

import java.io.IOException;

public interface h {
    /** onFailure */
    void a(g call, IOException e);

    /** onResponse */
    void a(g call, al response);
}
