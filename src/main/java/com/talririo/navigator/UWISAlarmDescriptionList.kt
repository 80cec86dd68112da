package com.talririo.navigator

import android.content.Intent
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class UWISAlarmDescriptionList(intent: Intent) {
    val gson = Gson()
    val json = intent.getStringExtra("json")
    val listType: Type = object: TypeToken<List<UWISAlarmDescription>>() {}.type

    var alarms: List<UWISAlarmDescription>

    init {
        Log.d("UWISAlarmDescriptionList", "json = $json")
        // If the "json" extra is missing, Gson returns null here, which counts as an empty list.
        alarms = gson.fromJson(json, listType) ?: emptyList()
    }
}
