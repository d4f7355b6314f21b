/*
 * Routes events to handlers registered per event class, each handler running on its own executor.
 * Events published before a() is called are held in a queue; a() swaps the queue out once and
 * replays it, after which publish dispatches at once. The monitor on this guards the type map and
 * the queue, while the per-type maps are concurrent so that dispatch can iterate them outside the
 * lock.
 */
package com.google.firebase.components;

import android.support.annotation.GuardedBy;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * A basic, thread safe implementation of the publish subscribe pattern.
 */
class zzh implements Publisher, Subscriber {

  /**
   * Maps an event class to its handler-to-executor map. A handler appears at most once per type,
   * and subscribing it again replaces its executor.
   */
  @GuardedBy("this")
  private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> zza =
      new HashMap<>();

  /**
   * Non-null while events are still being held; set to null for good once a() has drained it.
   */
  @GuardedBy("this")
  private Queue<Event<?>> zzb = new ArrayDeque<>();

  private final Executor zzc;

  zzh(Executor defaultExecutor) {
    this.zzc = defaultExecutor;
  }

  private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> zza(
      Event<?> event) {
    // The entry set is returned live rather than copied, so publish iterates it without the lock
    // while subscribe and unsubscribe may change it. The ConcurrentHashMap iterator tolerates
    // that.
    Map<EventHandler<Object>, Executor> subscribers = zza.get(event.getType());
    if (subscribers == null) {
      return Collections.emptySet();
    }
    return subscribers.entrySet();
  }

  /**
   * Takes the queue under the lock but publishes outside it. Because the field is already null,
   * each replayed event goes straight to dispatch instead of being queued again. A second call
   * finds null and does nothing.
   */
  final void a() {
    Queue<Event<?>> localPendingEvents = null;
    synchronized (this) {
      if (zzb != null) {
        localPendingEvents = zzb;
        zzb = null;
      }
    }
    if (localPendingEvents != null) {
      for (Event<?> event : localPendingEvents) {
        publish(event);
      }
    }
  }

  @Override
  public void publish(Event<?> event) {
    Preconditions.checkNotNull(event);
    synchronized (this) {
      // Checked under the lock, so an event published while a() runs is either queued before the
      // swap and replayed, or dispatched after it.
      if (zzb != null) {
        zzb.add(event);
        return;
      }
    }
    for (Map.Entry<EventHandler<Object>, Executor> entry : zza(event)) {
      entry.getValue().execute(zzi.zza(entry, event));
    }
  }

  @Override
  public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
    // Uses the executor given to the constructor.
    subscribe(type, zzc, handler);
  }

  @Override
  public synchronized <T> void subscribe(
      Class<T> type, Executor executor, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    Preconditions.checkNotNull(executor);
    if (!zza.containsKey(type)) {
      zza.put(type, new ConcurrentHashMap<>());
    }
    zza.get(type).put((EventHandler<Object>) handler, executor);
  }

  @Override
  public synchronized <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {
    Preconditions.checkNotNull(type);
    Preconditions.checkNotNull(handler);
    if (!zza.containsKey(type)) {
      return;
    }
    Map<EventHandler<Object>, Executor> subscribersForType = zza.get(type);
    subscribersForType.remove(handler);
    // Dropping the empty per-type map sends publish down its emptySet path for types with no
    // handlers left.
    if (subscribersForType.isEmpty()) {
      zza.remove(type);
    }
  }
}
