// Stand-in for Firebase core's event bus: it publishes an event to the handlers of its payload's
// type, each on its executor.
package com.google.firebase.b;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class c implements d {
    private final Map<Class<?>, List<Consumer<a<?>>>> handlers = new ConcurrentHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> void a(Class<T> type, Executor executor, b<T> handler) {
        handlers.computeIfAbsent(type, key -> new CopyOnWriteArrayList<>())
            .add(event -> executor.execute(() -> handler.a((a<T>) event)));
    }

    /** Publishes the event. */
    public void b(a<?> event) {
        for (Consumer<a<?>> handler : handlers.getOrDefault(event.b().getClass(), List.of())) {
            handler.accept(event);
        }
    }
}
