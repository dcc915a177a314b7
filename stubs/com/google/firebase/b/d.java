// Stand-in for Firebase core's event subscriber, with its event and handler types.
package com.google.firebase.b;

import java.util.concurrent.Executor;

public interface d {
    /** Calls the handler, on the executor, for each event whose payload is of the type. */
    <T> void a(Class<T> type, Executor executor, b<T> handler);

    /** An event; b() is its payload. */
    final class a<T> {
        private final T payload;

        public a(T payload) {
            this.payload = payload;
        }

        public T b() {
            return payload;
        }
    }

    interface b<T> {
        void a(a<T> event);
    }
}
