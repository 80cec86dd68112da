package com.talririo.navigator

/** Implements exceptions related to the raster overlay system.  */
class RasterOverlayException  // Exceptions general to UWIS-associated imagery overlays
        (message: String) : Exception(message)
