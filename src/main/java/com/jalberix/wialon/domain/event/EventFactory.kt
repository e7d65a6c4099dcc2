/*
 * Keeps subscriptions in insertion order under a lock and, on notify, calls every action whose
 * event equals the given one.
 */
package com.jalberix.wialon.domain.event

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * In-process event bus: notify may come from any thread, subscribers are called on the main thread.
 */
class EventFactory : EventObservable, EventSubscriber {

    private val subscriptions = LinkedHashMap<String, Pair<Event, () -> Unit>>()
    private val scope = MainScope()

    override fun subscribe(event: Event, action: () -> Unit): String {
        val id = UUID.randomUUID().toString()
        synchronized(subscriptions) { subscriptions[id] = event to action }
        return id
    }

    override fun unsubscribe(id: String) {
        synchronized(subscriptions) { subscriptions.remove(id) }
    }

    /**
     * The snapshot is taken inside the coroutine and the actions run outside the lock. An action
     * may therefore subscribe or unsubscribe without deadlock, and an unsubscribe made before the
     * coroutine runs already takes effect.
     */
    override fun notify(event: Event) {
        scope.launch(Dispatchers.Main) {
            val actions = synchronized(subscriptions) {
                subscriptions.values.filter { it.first == event }.map { it.second }
            }
            actions.forEach { it() }
        }
    }
}
