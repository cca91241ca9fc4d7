package net.mellefen.app.activity

import com.google.gson.reflect.TypeToken

import net.mellefen.app.dto.GoogleDistanceRowsDTO

/**
 * used this class to do gson deserialization
 */
class GoogleDistanceRowsListType : TypeToken<ArrayList<GoogleDistanceRowsDTO>>()
