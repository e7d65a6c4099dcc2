/*
 * Mutable holder for a session id, ajax version, user and optional base URL.
 */
package com.jalberix.wialon.data.model

class SessionData(var sessionId: String, var ajaxVersion: String,
                  var user: UserData,
                  var baseUrl: String?)
