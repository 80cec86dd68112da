/*
 * Dialog with latitude and longitude fields that, on OK, sets both the manual location and the
 * current location in the activity's state. A text watcher on both fields and onStart re-check the
 * input, so OK is enabled only for numbers in -90..90 and -180..180. Subclasses reuse the fields,
 * the parsing helpers and the initial values passed as arguments.
 */
package com.talririo.navigator

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import org.mapsforge.core.model.LatLong

/**
 * Dialog for entering coordinates; on its own it sets the manual location, and MarkerDialogFragment
 * builds on its fields and checks.
 */
open class LocationDialogFragment : DialogFragment() {

    protected lateinit var latitude: EditText
    protected lateinit var longitude: EditText

    protected val mainActivity: MainActivity
        get() = requireActivity() as MainActivity

    /**
     * NaN when there is no argument bundle or no initialLatitude key, so callers can tell an unset
     * value from a real one.
     */
    protected val initialLatitude: Double
        get() = arguments?.getDouble("initialLatitude", Double.NaN) ?: Double.NaN

    protected val initialLongitude: Double
        get() = arguments?.getDouble("initialLongitude", Double.NaN) ?: Double.NaN

    /** NaN when the field does not hold a number.  */
    protected fun getDoubleValue(field: EditText): Double =
        field.text.toString().trim().toDoubleOrNull() ?: Double.NaN

    /** Null when the field is blank.  */
    protected fun getStringValue(field: EditText): String? =
        field.text.toString().trim().ifEmpty { null }

    /** Enables the positive button only while both fields hold coordinates in range.  */
    protected val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            updatePositiveButton()
        }
    }

    /**
     * A NaN from an empty or non-numeric field fails its range check, so OK stays disabled;
     * latitude 91 or longitude -180.5 also disables it, while the bounds themselves are allowed.
     */
    private fun updatePositiveButton() {
        val lat = getDoubleValue(latitude)
        val lon = getDoubleValue(longitude)
        (dialog as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled =
            lat in -90.0..90.0 && lon in -180.0..180.0
    }

    override fun onStart() {
        super.onStart()
        // The button only exists once the dialog is shown, so the first check runs here rather
        // than in onCreateDialog; before that the button lookup yields null and nothing is
        // changed.
        updatePositiveButton()
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = layoutInflater.inflate(R.layout.location_dialog, null)
        latitude = view.findViewById(R.id.latitude)
        longitude = view.findViewById(R.id.longitude)
        latitude.addTextChangedListener(watcher)
        longitude.addTextChangedListener(watcher)

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(view)
        builder.setPositiveButton(android.R.string.ok) { _, _ ->
            val ll = LatLong(getDoubleValue(latitude), getDoubleValue(longitude))
            mainActivity.state.manualLocation.set(ll)
            mainActivity.state.location.set(ll)
        }
        builder.setNegativeButton(R.string.cancel, null)
        return builder.create()
    }
}
