/*
 * Stateless singleton RxJava consumer that ignores its value and sets EventReporter.sendStarted to
 * true.
 */
package app.util;

import io.reactivex.rxjava3.functions.Consumer;

public final class FlagSetConsumer implements Consumer {
    public static final FlagSetConsumer INSTANCE = new FlagSetConsumer();

    private FlagSetConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        EventReporter.sendStarted = true;
    }
}
