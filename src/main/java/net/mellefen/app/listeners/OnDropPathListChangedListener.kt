/*
 * Callback that receives the full updated list of AddressInfoDTO drop-path addresses.
 */
package net.mellefen.app.listeners

import java.util.ArrayList
import net.mellefen.app.dto.AddressInfoDTO

interface OnDropPathListChangedListener{
    fun onDropPathListChanged(address:ArrayList<AddressInfoDTO>)
}
