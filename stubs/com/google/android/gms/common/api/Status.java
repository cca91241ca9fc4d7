// Stand-in for Google Play services: a status code with an optional message and resolution.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Result, Parcelable {
    public static final Status RESULT_SUCCESS = new Status(CommonStatusCodes.SUCCESS);
    public static final Status RESULT_CANCELED = new Status(CommonStatusCodes.CANCELED);
    public static final Status RESULT_TIMEOUT = new Status(CommonStatusCodes.TIMEOUT);
    public static final Status RESULT_INTERNAL_ERROR = new Status(CommonStatusCodes.INTERNAL_ERROR);

    private final int statusCode;
    private final String statusMessage;
    private final PendingIntent resolution;

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this(statusCode, statusMessage, null);
    }

    public Status(int statusCode, String statusMessage, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public boolean isSuccess() {
        return statusCode <= CommonStatusCodes.SUCCESS;
    }

    public boolean isCanceled() {
        return statusCode == CommonStatusCodes.CANCELED;
    }

    public boolean isInterrupted() {
        return statusCode == CommonStatusCodes.INTERRUPTED;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) return;
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }

    @Override
    public String toString() {
        String code = statusMessage != null ? statusMessage : CommonStatusCodes.getStatusCodeString(statusCode);
        return "Status{statusCode=" + code + ", resolution=" + resolution + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Status)) return false;
        Status other = (Status) o;
        return statusCode == other.statusCode
                && (statusMessage == null ? other.statusMessage == null : statusMessage.equals(other.statusMessage));
    }

    @Override
    public int hashCode() {
        return statusCode * 31 + (statusMessage == null ? 0 : statusMessage.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the three fields with plain Parcel calls rather than Play services'
        // SafeParcelable layout, so only this stub's CREATOR can read them back.
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
        dest.writeParcelable(resolution, flags);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel in) {
            int code = in.readInt();
            String message = in.readString();
            PendingIntent pi = in.readParcelable(PendingIntent.class.getClassLoader());
            return new Status(code, message, pi);
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
