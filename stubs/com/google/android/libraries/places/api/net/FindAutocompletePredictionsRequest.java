// Stand-in for Places SDK: an autocomplete query, optionally limited to one country.
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompleteSessionToken;

public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final String country;
    private final AutocompleteSessionToken sessionToken;

    private FindAutocompletePredictionsRequest(String query, String country, AutocompleteSessionToken sessionToken) {
        this.query = query;
        this.country = country;
        this.sessionToken = sessionToken;
    }

    public static FindAutocompletePredictionsRequest newInstance(String query) {
        return builder().setQuery(query).build();
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public String getCountry() {
        return country;
    }

    public AutocompleteSessionToken getSessionToken() {
        return sessionToken;
    }

    /**
     * The library's builder also offers setCountries, location bias and restriction, type filters
     * and a cancellation token, but here there are only the query, one country and the session
     * token.
     */
    public static final class Builder {
        private String query;
        private String country;
        private AutocompleteSessionToken sessionToken;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken token) {
            sessionToken = token;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(query, country, sessionToken);
        }
    }
}
