/*
 * Publishing side of the event bus; EventFactory runs the subscribers' actions when notify is
 * called.
 */
package com.jalberix.wialon.domain.event

interface EventObservable {

    fun notify(event: Event)
}
