/*
 * Shows a dialog for adding a map marker or editing an existing one, and reports the result to the
 * host activity through MarkerListener. The arguments Bundle sets the mode: a markerIndex selects
 * editing, while a location and name only prefill an add dialog. onAttach captures the listener
 * and onCreateDialog builds the view and calls prefill. The positive button then passes the parsed
 * fields back as an add or an edit call.
 */
package com.talririo.navigator

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.mapsforge.core.model.LatLong

class MarkerDialogFragment : LocationDialogFragment() {
    companion object {
        /**
         * Opens the dialog in edit mode for the marker at this position in the state's marker
         * list.
         */
        fun newInstance(markerIndex: Int): MarkerDialogFragment {
            val args = Bundle()
            args.putInt("markerIndex", markerIndex)
            val fragment = MarkerDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Opens an add dialog prefilled with a location and name; no markerIndex is stored, so
         * isEditing is false.
         */
        fun newInstance(location: LatLong, initialName: String): MarkerDialogFragment {
            val args = Bundle()
            args.putDouble("initialLatitude", location.latitude)
            args.putDouble("initialLongitude", location.longitude)
            args.putString("initialName", initialName)
            val fragment = MarkerDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var listener: MarkerListener
    private lateinit var name: EditText

    interface MarkerListener {
        fun onAddMarker(location: LatLong, name: String?)
        fun onEditMarker(index: Int, location: LatLong, name: String?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement MarkerListener, otherwise this cast throws
        // ClassCastException.
        listener = context as MarkerListener
    }

    private val isEditing: Boolean
        get() = markerIndex != -1

    private val markerIndex: Int
        get() {
            // -1 marks add mode. It is returned when arguments are null, as for a fragment made
            // with the no-argument constructor, or when the key is absent.
            return this.arguments?.getInt("markerIndex", -1) ?: -1
        }

    private val hasInitialValues: Boolean
        get() = initialName != null && !initialLatitude.isNaN() && !initialLongitude.isNaN()

    private val initialName: String?
        get() {
            return this.arguments?.getString("initialName")
        }

    private fun prefill() {
        val markers = mainActivity.state.markers
        // Editing takes precedence over initial values and reads the current marker from the
        // activity's state by index.
        if (isEditing) {
            val marker = markers.get(markerIndex)
            name.setText(marker.name)
            latitude.setText(marker.location.latitude.toString())
            longitude.setText(marker.location.longitude.toString())
        }else if (hasInitialValues) {
            name.setText(initialName)
            latitude.setText(initialLatitude.toString())
            longitude.setText(initialLongitude.toString())
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.marker_dialog, null)
        view.findViewById<TextView>(R.id.dialog_title).setText(if (isEditing) R.string.edit_marker else R.string.add_marker)

        name = view.findViewById(R.id.marker_name)
        latitude = view.findViewById(R.id.latitude)
        longitude = view.findViewById(R.id.longitude)

        prefill()

        val builder = AlertDialog.Builder(requireContext())
        builder.setView(view)
        builder.setPositiveButton(if (isEditing) R.string.edit else R.string.add) { _, _ ->
            val ll =
                LatLong(getDoubleValue(latitude), getDoubleValue(longitude))
            val markerName = getStringValue(name)
            if (isEditing) {
                listener.onEditMarker(markerIndex, ll, markerName)
            }else {
                listener.onAddMarker(ll, markerName)
            }
        }
        builder.setNegativeButton(R.string.cancel, null)

        // Watchers are attached after prefill, so the prefilled text does not trigger them.
        latitude.addTextChangedListener(watcher)
        longitude.addTextChangedListener(watcher)

        return builder.create()
    }
}
