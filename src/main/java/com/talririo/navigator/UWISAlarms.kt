/*
 * Holds alarm descriptions in insertion order and moves them between CSV text, a
 * broadcast-supplied list and a lookup map from display text to alarm id.
 */
package com.talririo.navigator

import java.io.IOException
import java.util.LinkedHashMap
import java.util.LinkedList
import org.apache.commons.csv.CSVFormat
import org.apache.commons.csv.CSVParser
import org.apache.commons.csv.CSVPrinter
import org.apache.commons.csv.CSVRecord

class UWISAlarms : CSVable {
    private val alarms = LinkedList<UWISAlarmDescription>()

    override fun fromCsv(csv: String) {
        val records: List<CSVRecord>
        try {
            // Columns are found by header name, so their order in the input does not matter; input
            // that cannot be parsed leaves the list unchanged.
            val csvFormat = CSVFormat.DEFAULT.builder().setHeader().setSkipHeaderRecord(true).get()
            val parser = CSVParser.parse(csv, csvFormat)
            records = parser.records
        } catch (_: IOException) {
            return
        }
        for (record in records) {
            val alarmId: Int
            val name: String
            val description: String
            try {
                alarmId = record.get("alarmId").toInt()
                name = record.get("name")
                description = record.get("description")
            } catch (_: IllegalArgumentException) {
                // Skips rows missing a column or with a non-numeric alarmId, since
                // NumberFormatException is an IllegalArgumentException.
                continue
            }
            // Rows are appended, so repeated calls keep earlier entries.
            add(alarmId, name, description)
        }
    }

    override fun toCsv(): String? {
        val csv = StringBuilder()
        try {
            // The header row is written first, so an empty list yields just the header.
            val format = CSVFormat.RFC4180.builder().setHeader("alarmId", "name", "description").get()
            val printer = CSVPrinter(csv, format)

            val alarmIterator = alarms.iterator()
            while (alarmIterator.hasNext()) {
                val alarm = alarmIterator.next()
                printer.printRecord(alarm.alarmId, alarm.name, alarm.description)
            }
        } catch (_: IOException) {
            return null
        }
        return csv.toString()
    }

    fun add(alarmId: Int, name: String, description: String) {
        alarms.add(UWISAlarmDescription(alarmId, name, description))
    }

    val map: LinkedHashMap<String, Int>
        get() {
            val map = LinkedHashMap<String, Int>()
            val alarmIterator = alarms.iterator()
            while (alarmIterator.hasNext()) {
                val alarm = alarmIterator.next()
                // Duplicate display texts keep the first entry's position but the last entry's id.
                map[alarm.aliasDescription] = alarm.alarmId
            }
            return map
        }

    fun update(list: UWISAlarmDescriptionList) {
        alarms.clear()
        for (alarm in list.alarms) alarms.add(alarm)
    }
}
