/*
 * HTTP failure types. NetworkException keeps the status code, and its message joins code and text,
 * so NotFoundException reads "404 Not Found". ClientException groups the 4xx types and
 * ServerException the 5xx ones, so one catch covers each family. InvalidDataStructureException
 * carries no message.
 */
package com.jalberix.wialon.remote.core

open class NetworkException(val code: Int, message: String) : Exception("$code $message")

open class ClientException(code: Int, message: String) : NetworkException(code, message)

open class ServerException(code: Int, message: String) : NetworkException(code, message)

class BadRequestException : ClientException(400, "Bad Request")
class UnauthorizedException : ClientException(401, "Unauthorized")
class ForbiddenException : ClientException(403, "Forbidden")
class NotFoundException : ClientException(404, "Not Found")
class InternalServerErrorException : ServerException(500, "Internal Server Error")
class BadGatewayException : ServerException(502, "Bad Gateway")
class ServiceUnavailableException : ServerException(503, "Service Unavailable")
class GatewayTimeoutException : ServerException(504, "Gateway Timeout")

class InvalidDataStructureException : Exception()
