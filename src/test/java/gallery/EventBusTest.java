package gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import u7.ListChangedEvent;
import u7.MediaRefreshEvent;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    // Subscribed as the screens do: on io, delivered on the main thread.
    @Test
    public void deliversAPostedEventToSubscribersOfItsTypeOnly() throws Exception {
        // A fresh bus: screens opened by earlier tests keep observing the shared one, so
        // hasObservers below would not wait for this subscription
        EventBus.instance = null;
        EventBus bus = EventBus.getInstance();
        ArrayList<Object> received = new ArrayList<>();
        bus.addSubscription(this, bus.toObservable(MediaRefreshEvent.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onBackpressureBuffer()
                .subscribe(received::add, error -> {}));
        for (int i = 0; i < 200 && !bus.relay.hasObservers(); i++) {
            Thread.sleep(10);
        }

        bus.post(new ListChangedEvent());
        MediaRefreshEvent event = new MediaRefreshEvent();
        bus.post(event);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertTrue(received.get(0) == event);
    }
}
