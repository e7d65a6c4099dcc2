/*
 * Groups a session id, version string, user item, optional features and optional base URL.
 */
package com.jalberix.wialon.remote.model

class Session(
        var sessionId: String,
        var ajaxVersion: String,
        var user: Item,
        var features: Features?,
        var baseUrl: String?
)
