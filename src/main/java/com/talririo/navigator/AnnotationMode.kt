/*
 * Shows the annotation menu in the action bar and keeps state.isAnnotating true from creation
 * until the mode is destroyed. While the mode runs, the clear item empties state.annotations, and
 * every other item is consumed without effect.
 */
package com.talririo.navigator

import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.view.ActionMode

/**
 * Action mode callback for annotating; state.isAnnotating is true exactly while this mode is
 * active.
 */
class AnnotationMode(private val state: NavigatorState) : ActionMode.Callback {

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.setTitle(R.string.annotation_mode_title)
        mode.setSubtitle(R.string.annotation_mode_subtitle)
        mode.menuInflater.inflate(R.menu.menu_annotation, menu)
        state.isAnnotating.set(true)
        return true
    }

    /**
     * Returning false tells the action mode that the menu was not changed, so nothing is redone on
     * prepare.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        return false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        if (item.itemId == R.id.action_clear_annotations) state.annotations.clear()
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        state.isAnnotating.set(false)
    }
}
