package com.talririo.navigator

/** A collection that is saved to and read back from a CSV file in the map dir.  */
interface CSVable {
    fun fromCsv(csv: String)
    /**
     * Null means the collection could not be written.
     */
    fun toCsv(): String?
}
