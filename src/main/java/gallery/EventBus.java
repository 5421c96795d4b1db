package gallery;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subscriptions.CompositeSubscription;

public class EventBus {

    /**
     * volatile lets the double-checked locking in getInstance publish only a fully constructed
     * instance.
     */
    public static volatile EventBus instance = null;
    public HashMap<String, CompositeSubscription> subscribers;
    public SerializedSubject<Object, Object> relay
            = new SerializedSubject<>(PublishSubject.create());

    public <T> Observable<T> toObservable(Class<T> type) {
        return relay.ofType(type);
    }

    /**
     * Hands the event to every subscriber whose type it is.
     */
    public void post(Object event) {
        relay.onNext(event);
    }

    public static EventBus getInstance() {

        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }


    public void addSubscription (Object owner, Subscription subscription){
        // The map is created on the first addSubscription call.
        if (subscribers == null) {
            subscribers = new HashMap<>();
        }
        // Observers are grouped by the runtime class name of owner, so all instances of one class
        // share a single entry.
        String key = owner.getClass().getName();
        if (subscribers.get(key) != null) {
            subscribers.get(key).add(subscription);
        } else {
            CompositeSubscription group = new CompositeSubscription();
            group.add(subscription);
            subscribers.put(key, group);
        }
    }


}
