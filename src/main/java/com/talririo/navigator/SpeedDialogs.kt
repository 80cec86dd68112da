/*
 * Two dialogs built on SpeedDialogFragment, each supplying its own speed list and click action and
 * inflating its layout through getLayout. The first sets the dead reckoning speed in the state;
 * the second sets the drift speed and turns drift on, copies the current course as drift
 * direction, or turns drift off.
 */
package com.talririo.navigator

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog

/** Chooses the dead reckoning speed.  */
internal class DeadReckoningSpeedDialogFragment : SpeedDialogFragment() {
    override val speeds = doubleArrayOf(0.5, 1.0, 1.5, 2.0, 2.5, 3.0)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle(R.string.set_speed)
            .setView(getLayout(R.layout.speed_dialog)).create()

    override fun speedClickListener(speed: Double) = View.OnClickListener {
        (requireActivity() as MainActivity).state.speed.set(speed)
        dismiss()
    }
}

/** Sets the drift speed and direction, or removes the drift.  */
internal class DriftDialogFragment : SpeedDialogFragment() {
    override val speeds = doubleArrayOf(0.1, 0.2, 0.3, 0.5, 0.8, 1.0)

    private val state: NavigatorState
        get() = (requireActivity() as MainActivity).state

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = getLayout(R.layout.drift_dialog)
        layout.findViewById<View>(R.id.set_drift_direction).setOnClickListener {
            // The drift direction copies the current course in degrees, while the speed and
            // enabled flag stay as they are.
            state.drift.direction = state.course.get().toDouble()
            dismiss()
        }
        layout.findViewById<View>(R.id.remove_drift).setOnClickListener {
            state.drift.isEnabled = false
            dismiss()
        }
        return AlertDialog.Builder(requireContext()).setTitle(R.string.set_drift).setView(layout).create()
    }

    override fun speedClickListener(speed: Double) = View.OnClickListener {
        // Picking any speed also enables drift, so a speed choice alone starts it being added to
        // dead reckoning.
        state.drift.speed = speed
        state.drift.isEnabled = true
        dismiss()
    }
}
