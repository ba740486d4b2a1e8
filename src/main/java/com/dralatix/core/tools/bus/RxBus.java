package com.dralatix.core.tools.bus;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus: one consumer per class; posting an object hands it to the consumer of its class.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object> mBus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Disposable> mSubscriptions = new HashMap<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    /**
     * Registering a class again replaces its earlier consumer.
     */
    public synchronized <T> void register(Class<T> eventClass, Consumer<? super T> consumer) {
        Disposable old = mSubscriptions.put(eventClass, mBus.ofType(eventClass).subscribe(consumer));
        if (old != null) {
            old.dispose();
        }
    }

    public void post(Object event) {
        mBus.onNext(event);
    }
}
