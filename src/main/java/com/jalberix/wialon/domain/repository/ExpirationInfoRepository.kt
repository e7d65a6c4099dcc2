package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.interactor.CheckedExpirationInfo

interface ExpirationInfoRepository {

    fun getExpirationInfo(refresh: Boolean): CheckedExpirationInfo
}
