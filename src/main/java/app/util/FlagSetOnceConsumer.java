/*
 * Stateless singleton RxJava consumer that ignores its value and sets EventReporter.sendStarted to
 * true.
 */
package app.util;

import io.reactivex.rxjava3.functions.Consumer;

public final class FlagSetOnceConsumer implements Consumer {
    public static final FlagSetOnceConsumer INSTANCE = new FlagSetOnceConsumer();

    private FlagSetOnceConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        EventReporter.sendStarted = true;
    }
}
