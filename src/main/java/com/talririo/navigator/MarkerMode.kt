/*
 * Action mode callback for marker editing. While the mode is active, state.isMarking is true, and
 * its menu items open dialogs for entering coordinates, picking a marker to edit or removing
 * markers.
 */
package com.talririo.navigator

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.FragmentManager

class MarkerMode(private val state: NavigatorState, private val fragmentManager: FragmentManager) : ActionMode.Callback {
    
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.setTitle(R.string.marker_mode_title);
        mode.setSubtitle(R.string.marker_mode_subtitle);
        mode.menuInflater.inflate(R.menu.menu_marker, menu);
        state.isMarking.set(true)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Returning false tells the framework the menu needs no update.
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.action_enter_coordinates -> {
                // Created without arguments, so the dialog opens in add mode with empty fields.
                MarkerDialogFragment().show(fragmentManager, "MarkerDialogFragment")
            }
            R.id.action_edit_existing_markers -> {
                SelectMarkerDialogFragment().show(fragmentManager, "SelectMarkerDialogFragment")
            }
            R.id.action_remove_markers -> {
                RemoveMarkersDialogFragment().show(fragmentManager, "RemoveMarkersDialogFragment")
            }
        }
        // Every click is reported as handled, including unknown item ids.
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        state.isMarking.set(false)
    }
}
