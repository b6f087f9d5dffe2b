package com.mx.draberex.upload

/**
 * Unchecked exception that carries a list of sources of any type.
 */
class UploadException(val sources: List<*>) : RuntimeException()
