// Stand-in for the services library's future app.util.Helpers creates as new d.d.b.b.g.a.Zu<>(key,
// executor): a completable future that remembers its key and executor.
package d.d.b.b.g.a;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class Zu<V> extends CompletableFuture<V> {
    public final Object a;
    public final Executor b;

    public Zu(Object key, Executor executor) {
        this.a = key;
        this.b = executor;
    }
}
