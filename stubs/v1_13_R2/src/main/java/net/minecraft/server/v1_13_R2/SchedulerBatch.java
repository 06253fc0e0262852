// Stand-in for the Minecraft server (v1_13_R2): a batch of generation requests, one at a time.
package net.minecraft.server.v1_13_R2;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public class SchedulerBatch<K, S, P> {
    private final Function<K, P> generator;
    private K request;

    public SchedulerBatch(Function<K, P> generator) {
        this.generator = generator;
    }

    /** Starts a batch. */
    public void b() {
        request = null;
    }

    public void a(K key) {
        request = key;
    }

    /** Runs the batch. */
    public CompletableFuture<P> c() {
        return CompletableFuture.completedFuture(generator.apply(request));
    }
}
