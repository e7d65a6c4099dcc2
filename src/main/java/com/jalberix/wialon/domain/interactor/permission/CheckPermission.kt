/*
 * Calls PermissionRepository.checkPermission and returns right(Unit) once it returns; the use case
 * takes no parameters and passes on no value from the repository.
 */
package com.jalberix.wialon.domain.interactor.permission

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.PermissionRepository

import javax.inject.Inject

class CheckPermission @Inject constructor(
    private val permissionRepository: PermissionRepository
): UseCase<Unit>() {

    override suspend fun run(): Any {
        permissionRepository.checkPermission()
        return right(Unit)
    }
}
