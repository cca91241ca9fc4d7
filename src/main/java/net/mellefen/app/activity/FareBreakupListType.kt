package net.mellefen.app.activity

import com.google.gson.reflect.TypeToken

import net.mellefen.app.dto.FareBreakup

/**
 * used this class to do gson deserialization
 */
class FareBreakupListType : TypeToken<ArrayList<FareBreakup>>()
