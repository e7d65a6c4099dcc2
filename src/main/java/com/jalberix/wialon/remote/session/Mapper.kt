/*
 * Converts a remote Session into SessionData, handing the session's features to the user mapping
 * through toUserData.
 */
package com.jalberix.wialon.remote.session

import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.remote.item.toUserData
import com.jalberix.wialon.remote.model.Session

fun Session.toData(): SessionData =
    SessionData(
        sessionId,
        ajaxVersion,
        user.toUserData(features),
        baseUrl
    )
