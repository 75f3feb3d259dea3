/*
 * Event bus over one serialized PublishSubject. Events reach only subscribers already attached,
 * chosen by class, or by tag and class for RxBusMessage-wrapped events. Sticky posts also keep the
 * latest event per exact class, which toObservableSticky emits right after subscribing to the live
 * stream.
 */
package com.daltedex.literaturemodule.global.rxbus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 支持粘性事件的事件总线
 */
public class RxBus {

  private volatile static RxBus ins;
  private final Subject<Object> bus;

  /**
   * Keyed by exact runtime class: a sticky ArrayList is stored under ArrayList.class, so
   * toObservableSticky(List.class) replays nothing, though its live stream still receives
   * ArrayLists.
   */
  private final Map<Class<?>, Object> mStickyEventMap;

  public RxBus() {
    bus = PublishSubject.create().toSerialized();
    mStickyEventMap = new ConcurrentHashMap<>();
  }

  public static RxBus getIns() {
    if (ins == null) {
      synchronized (RxBus.class) {
        if (ins == null) {
          ins = new RxBus();
        }
      }
    }
    return ins;
  }

  public void post(Object event) {
    bus.onNext(event);
  }

  /**
   * The event is wrapped in RxBusMessage, so toObservable(event.getClass()) subscribers never see
   * it; only the tag overload unwraps it.
   */
  public void post(String tag,Object event) {
    bus.onNext(new RxBusMessage(tag, event));
  }

  /**
   * A null event throws at getClass before posting, and a later sticky of the same class replaces
   * this one.
   */
  public void postStickyEvent(Object event) {
    synchronized (mStickyEventMap) {
      mStickyEventMap.put(event.getClass(), event);
    }
    bus.onNext(event);
  }

  public <T> Observable<T> toObservable(Class<T> eventType) {
    return bus.ofType(eventType);
  }

  public <T> Observable<T> toObservable(String tag,final Class<T> eventType) {

    return bus.ofType(RxBusMessage.class)
        .filter(new Predicate<RxBusMessage>() {
          @Override
          public boolean test(RxBusMessage rxBusMessage) throws Exception {
            return rxBusMessage.tag.equals(tag) && eventType.isInstance(rxBusMessage.object);
          }
        })
        .map(new Function<RxBusMessage, Object>() {
          @Override
          public Object apply(RxBusMessage rxBusMessage) throws Exception {
            return rxBusMessage.object;
          }
        })
        .cast(eventType);
  }

  public <T> Observable<T> toObservableSticky(final Class<T> eventType) {
    synchronized (mStickyEventMap) {
      Observable<T> observable = bus.ofType(eventType);
      // The stored event is read once here, so every subscription to the returned stream replays
      // this event, even after a newer sticky of the class is posted.
      final Object event = mStickyEventMap.get(eventType);

      if (event != null) {
        return observable.mergeWith(Observable.create(new ObservableOnSubscribe<T>() {
          @Override
          public void subscribe(ObservableEmitter<T> emitter) throws Exception {
            emitter.onNext(eventType.cast(event));
          }
        }));
      } else {
        return observable;
      }
    }
  }

  /**
   * Returns null when nothing is stored under that exact class.
   */
  public <T> T getStickyEvent(Class<T> eventType) {
    synchronized (mStickyEventMap) {
      return eventType.cast(mStickyEventMap.get(eventType));
    }
  }

  public <T> T removeStickyEvent(Class<T> eventType) {
    synchronized (mStickyEventMap) {
      return eventType.cast(mStickyEventMap.remove(eventType));
    }
  }

  public void removeAllStickyEvents() {
    synchronized (mStickyEventMap) {
      mStickyEventMap.clear();
    }
  }

}
