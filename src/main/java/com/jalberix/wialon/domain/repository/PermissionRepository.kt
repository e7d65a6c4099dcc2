package com.jalberix.wialon.domain.repository

interface PermissionRepository {

    fun checkPermission()
}
