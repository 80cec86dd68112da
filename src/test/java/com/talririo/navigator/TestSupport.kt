package com.talririo.navigator

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts MainActivity as the host does, on a data dir emptied of earlier tests' files. */
fun launch(clean: Boolean = true): ActivityController<MainActivity> {
    if (clean) runCatching { NavigatorFileUtils.getInternalDataDir().deleteRecursively() }
    return Robolectric.buildActivity(MainActivity::class.java).setup()
}

/** Lets posted work and pending bindings run. */
fun settle(millis: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/**
 * Clicks the view that shows this text or content description, in the activity, its drawer (whose
 * slide runs only while drawn) or the dialog on top.
 */
fun MainActivity.click(text: String) {
    val found = ArrayList<View>()
    val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
    for (root in listOfNotNull(window.decorView, findViewById(R.id.drawer_view), dialog?.takeIf { it.isShowing }?.window?.decorView)) {
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT or View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
    }
    var view: View = found.first()
    while (!view.hasOnClickListeners()) view = view.parent as View
    view.performClick()
    settle()
}

/** True while the activity or its drawer shows this text. */
fun MainActivity.hasText(text: String): Boolean {
    val found = ArrayList<View>()
    window.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    findViewById<View>(R.id.drawer_view).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    return found.isNotEmpty()
}

fun MainActivity.clickId(id: Int) {
    findViewById<View>(id).performClick()
    settle()
}

fun touch(view: View, action: Int, x: Float, y: Float) {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
    settle()
}

fun latestDialog() = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog

fun androidx.appcompat.app.AlertDialog.pick(position: Int) {
    listView.performItemClick(listView.adapter.getView(position, null, listView), position, 0)
    settle()
}

fun androidx.appcompat.app.AlertDialog.press(which: Int) {
    getButton(which).performClick()
    settle()
}

fun androidx.appcompat.app.AlertDialog.type(id: Int, text: String) {
    findViewById<android.widget.EditText>(id)!!.setText(text)
    settle()
}

/** The map's own thread renders a frame and the view draws it; touches map to positions only after that. */
fun awaitFirstFrame(mapView: NavigatorMapView) {
    val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(mapView.width, mapView.height, android.graphics.Bitmap.Config.ARGB_8888))
    val end = System.currentTimeMillis() + 10000
    while (mapView.mapViewProjection.fromPixels(1.0, 1.0) == null && System.currentTimeMillis() < end) {
        settle()
        Thread.sleep(20)
        mapView.draw(canvas)
    }
}
