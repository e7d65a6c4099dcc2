/*
 * Groups the locale pair, the dst pair, user messages and resource data in one mutable holder.
 */
package com.jalberix.wialon.data.model

data class DataToUpdatePostLogin(var locale: Pair<String, Int>,
                                 var dst: Pair<Long, Long>,
                                 var userMessages: List<UserMessageModel>,
                                 var resourceData: ResourceData)
