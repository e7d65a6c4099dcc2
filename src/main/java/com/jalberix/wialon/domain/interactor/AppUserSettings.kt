/*
 * Another name for Settings; both names denote the same type.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.entities.Settings

typealias AppUserSettings = Settings
