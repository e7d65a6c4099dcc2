package com.jalberix.wialon.domain.event

interface EventSubscriber {

    /**
     * Returns the subscription id to pass to unsubscribe.
     */
    fun subscribe(event: Event, action: () -> Unit): String

    fun unsubscribe(id: String)
}
