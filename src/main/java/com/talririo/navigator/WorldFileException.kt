/*
 * Exception that carries only a message, for world-file errors.
 */
package com.talririo.navigator

class WorldFileException(message: String) : Exception(message)
