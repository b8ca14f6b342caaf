package com.galtefen.basemoudle.rxbus;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus: every post is a (code, object) pair; subscribers get the objects posted with their
 * code from the time they subscribe on. Codes are in RxCodeConstants.
 */
public class RxBus {
    private static volatile RxBus defaultInstance;
    private final Subject<Object> bus;

    private RxBus() {
        bus = PublishSubject.create().toSerialized();
    }

    public static RxBus getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBus();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * o must not be null.
     */
    public void post(int code, Object o) {
        bus.onNext(new Message(code, o));
    }

    /**
     * Objects posted with code that are instances of type.
     */
    public <T> Observable<T> toObservable(final int code, Class<T> type) {
        return bus.ofType(Message.class)
                .filter(new Predicate<Message>() {
                    @Override
                    public boolean test(Message message) {
                        return message.code == code;
                    }
                })
                .map(new Function<Message, Object>() {
                    @Override
                    public Object apply(Message message) {
                        return message.object;
                    }
                })
                .ofType(type);
    }

    private static class Message {
        final int code;
        final Object object;

        Message(int code, Object object) {
            this.code = code;
            this.object = object;
        }
    }
}
