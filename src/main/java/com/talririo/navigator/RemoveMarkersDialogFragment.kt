/*
 * Shows every marker name as a checkbox list and removes either the chosen markers or all of them.
 * The checked flags live in a local array indexed like names(). The list callback fills it, and
 * removeMultiple receives it on confirm. Cancel changes nothing.
 */
package com.talririo.navigator

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** List available markers, allowing user to select for deletion.  */
class RemoveMarkersDialogFragment : DialogFragment() {

    private val markers: Markers
        get() = (requireActivity() as MainActivity).state.markers

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Sized from markers when the dialog is created, with every entry starting unchecked.
        val checked = BooleanArray(markers.size)
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.select_markers_to_remove)
        builder.setMultiChoiceItems(markers.names(), checked) { _: DialogInterface?, index: Int, isChecked: Boolean ->
            checked[index] = isChecked
        }
        builder.setPositiveButton(R.string.remove_selected) { _: DialogInterface?, _: Int -> markers.removeMultiple(checked) }
        builder.setNeutralButton(R.string.remove_all) { _: DialogInterface?, _: Int -> markers.removeAll() }
        builder.setNegativeButton(R.string.cancel, null)
        return builder.create()
    }
}
