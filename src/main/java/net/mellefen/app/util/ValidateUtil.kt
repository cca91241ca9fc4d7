package net.mellefen.app.util

import android.util.Log
import android.widget.EditText

import java.util.regex.Pattern

/**
 * Contains reusable methods for validating input fields.
 */
object ValidateUtil {
    private val TAG = "ValidateUtil"
    //Regex
    private val NAME_REGEX = "[A-Za-z]+( [A-Za-z]+)?"
    /**
     * The last domain label must be at least two letters.
     */
    private val EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
    private val PHONE_REGEX = "\\d{10}"
    private val PHONE_REGEX_ZA = "\\d{9}"
    /**
     * 15 characters: 2 digits, 5 letters, 4 digits, a letter, a digit 1-9 or a letter, a literal
     * Z, then one letter or digit.
     */
    private val GST_REGEX = "[0-9]{2}[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}[1-9A-Za-z]{1}[Z]{1}[0-9a-zA-Z]{1}"
    /**
     * Matches any text holding at least one non-whitespace character.
     */
    private val PASSWORD_REGEX = "^(?=\\s*\\S).*$"
    private val NON_EMPTY_REGEX = "^(?=\\s*\\S).*$"
    /**
     * Six digits, the first not 0: "560001" passes, "060001" fails.
     */
    private val PINCODE = "^[1-9][0-9]{5}$"
    //Error messages
    private val REQUIRED_MSG = "Required"
    private val EMAIL_MSG = "Invalid email"
    private val PHONE_MSG = "Enter a correct mobile number"
    private val PASSWORD_MSG = "Invalid password"
    private val INVALID_OTP_MSG = "Invalid OTP"


    /**
     * Checks that a name is not empty
     *
     * @param editText
     * @param required
     * @param msg
     * @return
     */
    fun isName(editText: EditText, required: Boolean, msg: String): Boolean {
        // Only empty text fails here; text made only of spaces passes.
        if (editText.text.toString().equals("", ignoreCase = true)) {
            editText.error = msg
            editText.requestFocus()
            return false
        }
        return true
    }

    /**
     * Validates an email
     *
     * @param editText
     * @param required
     * @return
     */
    fun isEmailAddress(editText: EditText, required: Boolean): Boolean {
        return isValid(editText, EMAIL_REGEX, EMAIL_MSG, required)
    }

    /**
     * Validates a phone number
     *
     * @param editText
     * @param required
     * @return
     */
    fun isPhoneNumber(editText: EditText, required: Boolean): Boolean {
        return isValid(editText, PHONE_REGEX, PHONE_MSG, required)
    }

    /**
     * Validates a GST number
     *
     * @param editText
     * @param required
     * @return
     */
    fun isGSTNumber(editText: EditText, required: Boolean, msg: String): Boolean {
        Log.d(TAG, "isGSTNumber: $msg")
        return isValid(editText, GST_REGEX, msg, required)
    }

    fun isOTP(editText1: EditText, editText2: EditText, editText3: EditText, editText4: EditText, required: Boolean): Boolean {
        val errorMsg = INVALID_OTP_MSG
        // Every field is checked before combining, so each empty box gets its error and the last
        // failing one keeps focus. The empty regex means only presence is checked.
        val editText1Validation = isValid(editText1, "", errorMsg, required)
        val editText2Validation = isValid(editText2, "", errorMsg, required)
        val editText3Validation = isValid(editText3, "", errorMsg, required)
        val editText4Validation = isValid(editText4, "", errorMsg, required)
        return if (editText1Validation && editText2Validation && editText3Validation &&
                editText4Validation) {
            true
        } else {
            false
        }

    }

    /**
     * Overloaded for a six-field OTP
     */
    fun isOTP(editText1: EditText, editText2: EditText, editText3: EditText, editText4: EditText,
              editText5: EditText, editText6: EditText, required: Boolean): Boolean {
        val errorMsg = INVALID_OTP_MSG
        val editText1Validation = isValid(editText1, "", errorMsg, required)
        val editText2Validation = isValid(editText2, "", errorMsg, required)
        val editText3Validation = isValid(editText3, "", errorMsg, required)
        val editText4Validation = isValid(editText4, "", errorMsg, required)
        val editText5Validation = isValid(editText5, "", errorMsg, required)
        val editText6Validation = isValid(editText6, "", errorMsg, required)
        return (editText1Validation && editText2Validation && editText3Validation &&
                editText4Validation && editText5Validation && editText6Validation)

    }

    /**
     * Validates a password
     * @param editText
     * @param required
     * @return
     */
    fun isPassword(editText: EditText, required: Boolean): Boolean {
        return isValid(editText, PASSWORD_REGEX, PASSWORD_MSG, required)
    }

    /**
     * Checks edit text is valid
     *
     * @param editText
     * @param regex
     * @param errMsg
     * @param required
     * @return
     */
    private fun isValid(editText: EditText, regex: String, errMsg: String, required: Boolean): Boolean {

        // Trimmed before matching, so leading or trailing spaces do not fail the pattern.
        val text = editText.text.toString().trim { it <= ' ' }
        editText.error = null
        Log.d(TAG, "isValid: $errMsg")

        if (required && !hasText(editText)) {
            editText.requestFocus()
            return false
        }

        // The pattern applies only when required is true; an optional field passes whatever it
        // holds. Pattern.matches must match the whole text.
        if (regex != "" && required && !Pattern.matches(regex, text)) {
            editText.error = errMsg
            editText.requestFocus()
            return false
        }

        return true
    }

    /**
     * Checks pinCode is valid
     *
     * @param pinCode
     * @return true if pinCode is valid else false
     */
    fun isValidPinCode(pinCode: String): Boolean {
        val pattern = Pattern.compile(PINCODE)
        val matcher = pattern.matcher(pinCode)
        return matcher.matches()
    }

    /**
     * Checks whether edit text has text
     *
     * @param editText
     * @return
     */
    fun hasText(editText: EditText): Boolean {
        // Strips every character up to and including space, control characters too.
        val text = editText.text.toString().trim { it <= ' ' }
        editText.error = null

        if (text.isEmpty() || text == "\u200e") {
            editText.error = REQUIRED_MSG
            return false
        }

        return true
    }
}
