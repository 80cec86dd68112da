/*
 * Builds a dialog body of speed buttons: a subclass supplies the speeds and a click listener for
 * each speed, then calls getLayout, which inflates its layout and splits the buttons between the
 * left and right columns.
 */
package com.talririo.navigator

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import java.util.Locale

internal abstract class SpeedDialogFragment : DialogFragment() {
    private fun speedButton(speed: Double): Button {
        val btn = Button(this.requireContext())
        // Labels always show one decimal, e.g. a speed of 6 becomes "6.0 kn".
        btn.text = String.format(Locale.US, "%.1f kn", speed)
        btn.setOnClickListener(speedClickListener(speed))
        return btn
    }

    private fun populateSpeeds(layout: View) {
        // With an odd count the right column gets the extra button, e.g. 5 speeds put 2 on the
        // left and 3 on the right.
        val split = speeds.size / 2
        val left = layout.leftColumn()
        for (i in 0 until split) {
            left.addView(speedButton(speeds[i]))
        }
        val right = layout.rightColumn()
        for (i in split until speeds.size) {
            right.addView(speedButton(speeds[i]))
        }
    }

    protected abstract val speeds: DoubleArray

    protected fun getLayout(resource: Int): View {
        val layout = this.layoutInflater.inflate(resource, null)!!
        populateSpeeds(layout)
        return layout
    }

    protected abstract fun speedClickListener(speed: Double): View.OnClickListener
}

internal fun View.leftColumn(): LinearLayout {
    return findViewById(R.id.left_column)
}

internal fun View.rightColumn(): LinearLayout {
    return findViewById(R.id.right_column)
}
