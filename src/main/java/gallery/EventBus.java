package gallery;

import fb.a_2;
import fb.b_2;

import java.util.HashMap;

public class EventBus {

    /**
     * volatile lets the double-checked locking in getInstance publish only a fully constructed
     * instance.
     */
    public static volatile EventBus instance = null;
    public HashMap<String, gb.a_2> subscribers;
    public b_2<Object, Object> relay
            = new b_2<>(a_2.j());

    public <T> va.b_2<T> observe(Class<T> type) {
        va.b_2 observable = relay;
        va.a_2 source = new va.a_2(observable, type);

        return observable.e(new ya.g_2<>(source)).
                e(new ya.c_2<>(type));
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


    public void subscribe (Object clazz, va.h_2 observer){
        // The map is created on the first subscribe call.
        if (subscribers == null) {
            subscribers = new HashMap<>();
        }
        // Observers are grouped by the runtime class name of clazz, so all instances of one class
        // share a single entry.
        String key = clazz.getClass().getName();
        if (subscribers.get(key) != null) {
            subscribers.get(key).a(observer);
        } else {
            gb.a_2 subscriber = new gb.a_2();
            subscriber.a(observer);
            subscribers.put(key, subscriber);
        }
    }


}
