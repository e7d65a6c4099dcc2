/*
 * Turns a reply object into a UserDstResponse that holds two keys read as Long. fromDst is the key
 * of the first entry whose value is 1, and timeOffset is the key of the entry right after it.
 * Errors found by parseError are returned first, and a non-object reply gives an empty Error.
 */
package com.jalberix.wialon.remote.parser

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.item.UserDstResponse
import com.jalberix.wialon.remote.model.Error

class UserDstParser(gson: Gson) : ResponseParser<UserDstResponse>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<UserDstResponse> {
        val errorItem = parseError(je)
        if (errorItem != null) {
            return RemoteResponse(errorItem)
        }
        var timeOffset: Long = 0
        var fromDst: Long = 0
        
        if (!je!!.isJsonNull && je.isJsonObject ) {
            var entrySetIterator = je.asJsonObject.entrySet().iterator()
            while(entrySetIterator.hasNext()){
                val entry = entrySetIterator.next()
                
                // For {"100":0,"200":1,"300":0}, fromDst becomes 200 and timeOffset becomes 300.
                // If the 1 is the last entry, timeOffset stays 0, and if there is no 1, both stay
                // 0. A key of "0" with value 1 leaves fromDst at 0, so the search goes on.
                if(fromDst != 0L){
                    timeOffset = entry.key.toLong()
                    break
                }else{
                    if(entry.value.asInt == 1){
                        fromDst = entry.key.toLong()
                    }
                }
            }
        }else{
            return RemoteResponse(Error())
        }
        
        
        
        val response = UserDstResponse(fromDst, timeOffset)
        return RemoteResponse(response)
    }
}
