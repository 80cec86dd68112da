/*
 * Lists marker names, and tapping one opens MarkerDialogFragment for that marker's position in
 * names() through the parent fragment manager.
 */
package com.talririo.navigator

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Select a marker for editing.  */
class SelectMarkerDialogFragment : DialogFragment() {

    /**
     * Looked up anew on each access; the host activity must be MainActivity or the cast throws.
     */
    private val markers: Markers
        get() = (requireActivity() as MainActivity).state.markers

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.select_editable_marker)
        builder.setItems(markers.names()) { _: DialogInterface?, index: Int ->
            MarkerDialogFragment.newInstance(index)
                .show(parentFragmentManager, "MarkerDialogFragment")
        }
        return builder.create()
    }

}
