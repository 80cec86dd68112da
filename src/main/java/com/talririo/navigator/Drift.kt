package com.talririo.navigator

/** Water current added to dead reckoning while enabled.  */
class Drift {
    /**
     * The drift dialog's speed buttons set this, and its remove button clears it.
     */
    var isEnabled = false

    /** Speed in knots  */
    var speed = 0.0

    /** Direction in degrees  */
    var direction = 0.0
}
