/*
 * Captures the generic type ArrayList<AddressInfoDTO> so Gson can turn a JSON array into address
 * objects.
 */
package net.mellefen.app.activity

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import net.mellefen.app.dto.AddressInfoDTO

class AddressInfoListTypeToken : TypeToken<ArrayList<AddressInfoDTO>>()
