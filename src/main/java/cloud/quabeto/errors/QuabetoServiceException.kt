package cloud.quabeto.errors

/** Thrown when the API answers with a status of 400 or more. */
class QuabetoServiceException(
    /** The response's status code. */
    val statusCode: Int,
    /** The response's body. */
    val body: String,
) : RuntimeException("$statusCode: $body")
