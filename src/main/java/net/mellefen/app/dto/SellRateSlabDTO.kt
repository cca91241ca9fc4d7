package net.mellefen.app.dto

import java.io.Serializable

/**
 * One rate slab of a SellRateDTO. No field is read by the app.
 */
class SellRateSlabDTO : Serializable
