/*
 * Links broadcasts from the external UWIS service to the main activity's state, its map markers
 * and the alarm dialogs. onStart registers the receiver for four actions, and onStop must
 * unregister it. The first diving data marked as self switches to external location and requests
 * the alarm list. The list-ready broadcast fills a description-to-id map that the alarm selector
 * reads. Taps on the alarm and SOS fields send alarm-request broadcasts.
 */
package com.talririo.navigator

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import kotlin.concurrent.thread
import org.mapsforge.core.model.LatLong

/**
 * Show data from external diving computer or uwis response
 */
class VariantActivity(private val activity: MainActivity) {

	companion object {
		const val TAG: String = "VMERNAV/VA"
	}

	private val active
		get() = activity.state.isUsingExternalLocation.get()

	val receiver: UWISDataReceiver = UWISDataReceiver(this)

	val markers = UWISMarkerManager()
	val alarms = UWISAlarmManager(activity)
	/**
	 * Maps each alarm description to its id. onStart replaces it with the map held in activity
	 * state.
	 */
	private var alarmIdsByDescription: LinkedHashMap<String, Int> = LinkedHashMap()

	// for update description of alarms, if available.
	val descriptionManager = UWISAlarms()

	/**
	 * Set on a list request from the user and cleared by listReadyReceived. While it is set, the
	 * alarm field shows a no-connection message instead of the selector.
	 */
	private var weAreWaitingNewAlarmList = false
	/**
	 * Makes the switch to external location and the first list request happen once per instance.
	 */
	private var modeAlreadyAutoset = false

	fun onStart() {
		val filter = IntentFilter().apply {
			addAction(activity.getString(R.string.action_diving_data))
			addAction(activity.getString(R.string.action_alarm))
			addAction(activity.getString(R.string.action_list_ready))
			addAction(activity.getString(R.string.action_alarm_description))

		}

		activity.registerReceiver(receiver, filter)

		alarmIdsByDescription = activity.state.alarms.map

	}

	fun onStop() {
		activity.unregisterReceiver(receiver)
	}

	fun onDivingDataReceived(divingData: UWISDivingData) {

		if (divingData.isSelf) {
			if (!modeAlreadyAutoset) {
				activity.state.isUsingExternalLocation.set(true)
				modeAlreadyAutoset = true
				getAlarmList()
			}
			// The sender id is recorded on every self message, not only the first.
			alarms.selfId = divingData.id
		}

		if (!divingData.isSelf) {
			this.markers.updateView(divingData)
		}

		// Data from other divers only updates markers. Depth, temperature and location come only
		// from self data, and only in external-location mode.
		val state = this.activity.state
		if (!state.isUsingExternalLocation.get()) {
			return
		}
		if (!divingData.isSelf) {
			return
		}
		if (divingData.hasValidLocation) {
			state.location.set(LatLong(divingData.latitude, divingData.longitude))
		}
		// Without a valid fix the previous location stays in state and the invalid flag is raised.
		state.hasInvalidExternalLocation.set(!divingData.hasValidLocation)
		state.let {
			it.depth.set(divingData.depth)
			it.temperature.set(divingData.temperature)
		}
	}

	fun onMapViewReady(mapView: NavigatorMapView) {
		markers.setMapView(mapView)
	}

	fun onAlarmReceived(alarm: UWISAlarm) {
		// Reverse lookup of every description mapped to this id. joinToString gives an empty alias
		// when none match and separates duplicates with ", ".
		val alarmName = alarmIdsByDescription.filterValues { it == alarm.alarmId }
		alarm.aliasDescription = alarmName.keys.joinToString()

		// When addAlarm returns false, the alarm goes to the marker manager instead.
		if (!alarms.addAlarm(alarm)) {
			markers.addAlarm(alarm)
		}

	}

	fun onAlarmListClicked() {
		weAreWaitingNewAlarmList = true
		getAlarmList()
	}

	private fun sendAlarm(alarmId: Int) {
		Intent().apply {
			action = activity.getString(R.string.action_alarm_request)
			putExtra("alarmId", alarmId)
			activity.sendBroadcast(this)
		}
	}

	/**
	 * Clearing first leaves the selector empty until listReadyReceived fills the map again.
	 */
	private fun getAlarmList() {
		alarmIdsByDescription.clear()
		Intent().apply {
			action = "com.valtamer.uwis.ALARM_LIST"
			activity.sendBroadcast(this)
		}
	}

	/**
	 * Two-tap confirmation. The first tap arms a 2-second window, and a second tap inside it sends
	 * alarm id 1 and shows the sent state for 2 seconds. Background threads reset the flags after
	 * the delay.
	 */
	private fun onSosClicked() {
		if (activity.state.sosConfirmPending.get()) {
			sendAlarm(1)
			activity.state.sosSent.set(true)
			activity.state.sosConfirmPending.set(false)
			thread {
				Thread.sleep(2000)
				activity.state.sosSent.set(false)
			}

		} else {
			activity.state.sosConfirmPending.set(true)
			thread {
				Thread.sleep(2000)
				activity.state.sosConfirmPending.set(false)
			}
		}

	}

	fun showSelectorDialog(title: String, items: List<String>, onItemClick: (Int) -> Unit) {
		AlertDialog.Builder(activity).apply {
			setTitle(title)
			setItems(items.toTypedArray()) { _, which -> onItemClick(which) }
			show()
		}
	}

	private fun onAlarmClicked() {
		if (!weAreWaitingNewAlarmList) {
			// Sorting by id, so {B=3, A=1} becomes A, B. Dialog index i then maps through nameList
			// to the i-th id.
			val map = alarmIdsByDescription.toList().sortedBy { it.second }.toMap()

			val nameList = map.keys.toList()

			val alarmList = map.map { " (#${it.value})  ${it.key}" }

			showSelectorDialog(activity.getString(R.string.send_alarm), alarmList) { selectedId ->
				sendAlarm(map[nameList[selectedId]]!!)
			}

		} else {
			alarmIdsByDescription.clear()

			val list = listOf(activity.getString(R.string.Err_no_connect_uwis))
			showSelectorDialog(activity.getString(R.string.Err_no_connect_uwis), list) {}

		}
	}

	fun onFieldClicked(view: View) {
		when (view.id) {
			R.id.alarm_field -> onAlarmClicked()
			R.id.sos_field -> onSosClicked()
		}
	}

	fun listReadyReceived(alarmList: UWISAlarmDescriptionList) {
		weAreWaitingNewAlarmList = false
		activity.state.alarms.update(alarmList)

		Log.d("VariantActivity", "listReadyReceived; count=${alarmList.alarms.size}")
		for (alarm in alarmList.alarms) {
			// If a description appears twice, the later id wins.
			alarmIdsByDescription[alarm.aliasDescription] = alarm.alarmId
		}
	}

	fun onCreate(savedInstanceState: Bundle?) {
	}

	fun onDestroy() {
	}

	fun onPause() {
	}

	fun onRestart() {
	}

	fun onResume() {
	}
}
