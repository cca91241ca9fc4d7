/*
 * Converts between date text and java.util.Date with SimpleDateFormat patterns kept as constants,
 * always in Locale.ENGLISH so month and weekday names come out in English. Parsing helpers read
 * ISO date-time text with an offset, plain ISO dates and timestamps with six fraction digits.
 * Display helpers chain one of those parses with a second, shorter pattern. Every method builds
 * its own formatter, so no SimpleDateFormat instance is shared between calls. Failure handling
 * differs per method: some return null or an empty string on bad input, others let ParseException
 * reach the caller.
 */
package net.mellefen.app.util

import android.os.Build
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormaterUtil {

    private val TAG = "DateFormaterUtil"

    const val ISODATEFORMAT: String = "yyyy-MM-dd"
    const val ISODATETIMEFORMAT: String = "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
    /**
     * SimpleDateFormat reads S as milliseconds whatever the letter count, which is why
     * getStringToPythonISODateTimeFormat trims the fraction before parsing with this pattern.
     */
    const val PYTHONISODATETIMEFORMAT: String = "yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ"
    const val DISPLAYDATETIMEFORMAT: String = "MMM d, yyyy hh:mm a"
    const val DISPLAYDATEFORMAT: String = "d MMM"
    const val DISPLAYDAYFORMAT: String = "EEE"
    const val DATETIMEFORMAT_PLACE_ORDER: String = "yyyy-MM-dd HH:mm"
    const val DISPLAYDATEFORMATEWITHYEAR: String = "MMM d, yyyy"
    const val TIMEFORMAT: String = "HH:mm"
    const val TIMEFORMATWITHAMPM: String = "hh:mm a"
    /**
     * Gives six digits of the current time, e.g. 14:05:09 becomes 140509, so the value repeats
     * every day.
     */
    const val DATETIMEFORMATEFORORDERNUMBER: String = "HHmmss"

    /**
     * Returns null for blank text and for any parse failure instead of throwing.
     * DateFormat.parse(String) need not consume the whole text, so trailing characters after the
     * offset are ignored.
     */
    fun getStringToISODateTimeFormat(dateStr: String): Date? {
        Log.d(TAG, "getStringToISODateTimeFormat string date: " + dateStr)
        try {
            val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(ISODATETIMEFORMAT, Locale.ENGLISH)
            if (dateStr.isBlank()) return null
            val formatteddate = simpleDateFormat.parse(dateStr)
            Log.d(TAG, "getStringToISODateTimeFormat converted date: " + formatteddate)
            return formatteddate
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * The pattern has no zone, so the time is read in the device's default time zone, and any
     * trailing offset or fraction is ignored rather than rejected.
     */
    fun getGPSDateTimeFormat(dateStr: String): Date? {
        try {
            Log.d(TAG, "getGPSDateTimeFormat " + dateStr)
            val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
            if (dateStr.isBlank()) return null
            val formatteddate = simpleDateFormat.parse(dateStr)
            Log.d(TAG, "getStringToISODateTimeFormat converted date: " + formatteddate)
            return formatteddate
        }catch (e: Exception){
            e.printStackTrace()
        }
        return null
    }

    /**
     * Reads dateStr with the caller's pattern, then rewrites it in ISODATETIMEFORMAT; text that
     * does not match throws ParseException to the caller.
     */
    fun getISODateTimeFormat(dateStr: String, format: String): String {
        Log.d(TAG, "getISODateTimeFormat string date: " + dateStr)
        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(format, Locale.ENGLISH)
        val formatteddate = simpleDateFormat.parse(dateStr)
        Log.d(TAG, "getISODateTimeFormat converted date: " + formatteddate)
        return getDateToISODateTimeFormat(formatteddate)
    }

    /**
     * Throws ParseException on bad input rather than returning null; the result is midnight of
     * that day in the default time zone.
     */
    fun getStringToISODateFormat(dateStr: String): Date? {
        Log.d(TAG, "getStringToISODateFormat string date: " + dateStr)
        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(ISODATEFORMAT, Locale.ENGLISH)
        val formatteddate = simpleDateFormat.parse(dateStr)
        Log.d(TAG, "getStringToISODateFormat converted date: " + formatteddate)
        return formatteddate
    }

    fun getDateToISODateTimeFormat(dateVal: Date): String {
        Log.d(TAG, "getDateToISODateTimeFormat string date: " + dateVal)
        val oldSimpleDateFormat = SimpleDateFormat(ISODATETIMEFORMAT, Locale.ENGLISH)
        val oldFormatteddate = oldSimpleDateFormat.format(dateVal)
        Log.d(TAG, "getDateToISODateTimeFormat old converted date: " + oldFormatteddate)
        return oldFormatteddate
    }

    /**
     * The two branches can give different text: the java.time path on API 26 and above adds
     * fractional seconds when they are nonzero and writes a zero offset as Z, while the older path
     * prints whole seconds only.
     */
    fun getCurrentISODateTimeFormat(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val formatteddate = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(OffsetDateTime.now())
            Log.d(TAG, "getCurrentISODateTimeFormat converted date: " + formatteddate)
            return formatteddate
        } else {
            val oldSimpleDateFormat: SimpleDateFormat = SimpleDateFormat(ISODATETIMEFORMAT, Locale.ENGLISH)
            val oldFormatteddate = oldSimpleDateFormat.format(Date())
            Log.d(TAG, "getCurrentISODateTimeFormat old converted date: " + oldFormatteddate)
            return oldFormatteddate
        }
    }

    /**
     * Output holds only day and short month, e.g. 5 Mar, with no time part.
     */
    fun getDisplayDateTimeFormatFromDate(dateVal: Date): String {
        Log.d(TAG, "getDisplayDateTimeFormatFromDate string date: " + dateVal)
        val oldSimpleDateFormat: SimpleDateFormat = SimpleDateFormat(DISPLAYDATEFORMAT, Locale.ENGLISH)
        val oldFormatteddate = oldSimpleDateFormat.format(dateVal)
        Log.d(TAG, "getDisplayDateTimeFormatFromDate old converted date: " + oldFormatteddate)
        return oldFormatteddate
    }

    /**
     * Expects text in ISODATETIMEFORMAT and shortens it to day and short month.
     */
    fun getDisplayDateTimeFormatFromString(dateStr: String): String {
        Log.d(TAG, "getDisplayDateTimeFormatFromString string date: " + dateStr)
        val fromatedDate = getStringToISODateTimeFormat(dateStr)
        val oldSimpleDateFormat: SimpleDateFormat = SimpleDateFormat(DISPLAYDATEFORMAT, Locale.ENGLISH)
        val oldFormatteddate = oldSimpleDateFormat.format(fromatedDate)
        Log.d(TAG, "getDisplayDateTimeFormatFromDate old converted date: " + oldFormatteddate)
        return oldFormatteddate
    }

    /**
     * dateStr must be yyyy-MM-dd; format is any SimpleDateFormat pattern, e.g. MMM d.
     */
    fun getDisplayDateFormatFromString(dateStr: String, format: String): String {
        Log.d(TAG, "getDisplayDateFormatFromString string date: " + dateStr)

        val formatter = SimpleDateFormat(format, Locale.ENGLISH)
        val formatedDate = getStringToISODateFormat(dateStr)
        val formatterteddate = formatter.format(formatedDate)

        Log.d(TAG, "getDisplayDateFormatFromString converted date: " + formatterteddate)
        return formatterteddate
    }

    /**
     * Yields the short English weekday name, e.g. Mon, for a yyyy-MM-dd string.
     */
    fun getDisplayDateDayFormatFromString(dateStr: String): String {
        Log.d(TAG, "getDisplayDateDayFormatFromString string date: " + dateStr)

        val formatter = SimpleDateFormat(DISPLAYDAYFORMAT, Locale.ENGLISH)
        val formatedDate = getStringToISODateFormat(dateStr)
        val formatterteddate = formatter.format(formatedDate)

        Log.d(TAG, "getDisplayDateDayFormatFromString converted date: " + formatterteddate)
        return formatterteddate
    }

    fun getStringToPythonISODateTimeFormat(dateStr: String): Date? {
        Log.d(TAG, "getStringToISODateTimeFormat string date: " + dateStr)
        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(PYTHONISODATETIMEFORMAT, Locale.ENGLISH)
        // Keeps the first three fraction digits and drops the rest, so a fraction of .123456 is
        // read as 123 ms instead of 123456 ms, about two minutes late; fractions of three or fewer
        // digits pass unchanged.
        val formatteddate = simpleDateFormat.parse(dateStr.replace(Regex("(\\.\\d{3})\\d+"), "\$1"))
        Log.d(TAG, "getStringToISODateTimeFormat converted date: " + formatteddate)
        return formatteddate
    }

    /**
     * Input uses the six-digit fraction form; output is a 12-hour display such as 05:06 PM after
     * the date. A parse failure throws ParseException.
     */
    fun getTransactionDispDateTimeFormate(dateStr: String): String {
        Log.d(TAG, "getTransactionDispDateTimeFormate string date: " + dateStr)
        val formatedDate = getStringToPythonISODateTimeFormat(dateStr)
        val formatter = SimpleDateFormat(DISPLAYDATETIMEFORMAT, Locale.ENGLISH)
        val formatedDispDate = formatter.format(formatedDate!!)
        Log.d(TAG, "getTransactionDispDateTimeFormate converted date: " + formatedDispDate)
        return formatedDispDate
    }

    /**
     * Unlike the other display helpers, returns an empty string when the text is blank or does not
     * parse.
     */
    fun getDisplayDateFromISODATETIMEFORMAT(dateStr: String): String {
        Log.d(TAG, "getTransactionDispDateTimeFormate string date: " + dateStr)
        val formatedDate = getStringToISODateTimeFormat(dateStr)
        val formatter = SimpleDateFormat(DISPLAYDATEFORMATEWITHYEAR, Locale.ENGLISH)
        val formatedDispDate = if (formatedDate != null) formatter.format(formatedDate) else ""
        Log.d(TAG, "getTransactionDispDateTimeFormate converted date: " + formatedDispDate)
        return formatedDispDate
    }

    /**
     * Returns Unix seconds for a yyyy-MM-dd HH:mm string; dividing by 1000 drops the milliseconds.
     * If parsing fails the Calendar keeps its current time, so the result is now in seconds.
     */
    fun getDateTimeInInt(later_value: String): Long {
        Log.d(TAG, "getDateTimeInInt: " + later_value)
        var formater = SimpleDateFormat(DATETIMEFORMAT_PLACE_ORDER, Locale.ENGLISH)
        val later = Calendar.getInstance()
        try {
            later.time = formater.parse(later_value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ddd = later.time.time / 1000
        Log.d(TAG, "getDateTimeInInt ddd: " + ddd)
        return ddd
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
     */
    fun getCurrentTime(format: String): String {
        val later = Calendar.getInstance()
        val formatedDispDate = SimpleDateFormat(format, Locale.ENGLISH).format(later.time)
        return formatedDispDate
    }

    /**
     * Only hours and minutes are read, so the returned Date falls on the epoch day in the default
     * time zone and is useful only for comparing times of day.
     */
    @Throws(ParseException::class)
    fun getTimeFromString(timeStr: String): Date {
        var formater = SimpleDateFormat(TIMEFORMAT, Locale.ENGLISH)
        val dateTime = formater.parse(timeStr)
        return dateTime
    }

    fun getOrderNumberDate(): String {
        val oldSimpleDateFormat: SimpleDateFormat = SimpleDateFormat(DATETIMEFORMATEFORORDERNUMBER, Locale.ENGLISH)
        val oldFormatteddate = oldSimpleDateFormat.format(Date())
        Log.d(TAG, "getOrderNumberDate converted date: " + oldFormatteddate)
        return oldFormatteddate
    }
}
