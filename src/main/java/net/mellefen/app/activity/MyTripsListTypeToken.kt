/*
 * Gson type token that describes an ArrayList of MyTripsModel.
 */
package net.mellefen.app.activity

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

import net.mellefen.app.dto.MyTripsModel

internal class MyTripsListTypeToken : TypeToken<ArrayList<MyTripsModel>>()
