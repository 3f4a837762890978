package cloud.quabeto.errors

/** Thrown when a response body can't be read, or lacks a field that it always carries. */
class QuabetoInvalidDataException(message: String, cause: Throwable? = null) :
    RuntimeException(message, cause)
