package com.jalberix.wialon.data.updater

import java.util.Timer
import java.util.TimerTask
import java.util.UUID

/**
 * Runs tasks repeatedly on one background timer; start returns the id cancel takes.
 */
class PeriodicWorker {

    private val timer = Timer("PeriodicWorker", true)
    private val tasks = mutableMapOf<String, TimerTask>()

    @Synchronized
    fun start(task: TimerTask, intervalMs: Long): String {
        val id = UUID.randomUUID().toString()
        tasks[id] = task
        timer.schedule(task, intervalMs, intervalMs)
        return id
    }

    @Synchronized
    fun cancel(id: String) {
        tasks.remove(id)?.cancel()
    }
}
