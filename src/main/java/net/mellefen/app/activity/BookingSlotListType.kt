/*
 * Gson type token that lets a JSON array be parsed into ArrayList<BookingSlots>.
 */
package net.mellefen.app.activity

import com.google.gson.reflect.TypeToken
import net.mellefen.app.dto.BookingSlots

internal class BookingSlotListType : TypeToken<ArrayList<BookingSlots>>()
