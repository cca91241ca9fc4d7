// Stand-in for Places SDK: autocomplete and place details over a small list of places kept here
// (no Places server can be reached). Suggestions are the places whose name or address contains the
// query, ignoring case, limited to the request's country; fetchPlace returns the asked-for fields of
// a place from the same list, and fails with ApiException for an unknown place id.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AddressComponent;
import com.google.android.libraries.places.api.model.AddressComponents;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Unlike the Places SDK, no request leaves the device. Every answer comes at once from the eleven
 * entries in PLACES, and initialize keeps the key only for isInitialized and ignores the context.
 */
public final class Places {
    private static final int MAX_PREDICTIONS = 5;
    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) throw new IllegalArgumentException("API Key must not be null or empty.");
        apiKey = key;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    public static PlacesClient createClient(Context context) {
        if (!isInitialized()) throw new IllegalStateException("Places must be initialized first.");
        return new LocalClient();
    }

    /** A known place: its fields and the country it lies in (ISO code). */
    private static final class Entry {
        final Place place;
        final String country;

        Entry(Place place, String country) {
            this.place = place;
            this.country = country;
        }
    }

    private static Entry place(String id, String name, String address, double lat, double lng,
                               String number, String route, String sublocality, String locality,
                               String postalCode, String state, String stateShort, String country, String countryShort) {
        List<AddressComponent> parts = new ArrayList<>();
        if (number != null) parts.add(AddressComponent.newInstance(number, number, "street_number"));
        parts.add(AddressComponent.newInstance(route, route, "route"));
        parts.add(AddressComponent.newInstance(sublocality, sublocality, "sublocality_level_1", "sublocality", "political"));
        parts.add(AddressComponent.newInstance(locality, locality, "locality", "political"));
        parts.add(AddressComponent.newInstance(state, stateShort, "administrative_area_level_1", "political"));
        parts.add(AddressComponent.newInstance(country, countryShort, "country", "political"));
        parts.add(AddressComponent.newInstance(postalCode, postalCode, "postal_code"));
        return new Entry(new Place(id, name, address, new LatLng(lat, lng), AddressComponents.newInstance(parts)), countryShort);
    }

    private static final List<Entry> PLACES = Arrays.asList(
            place("standin-pune-shaniwar-wada", "Shaniwar Wada",
                    "Shaniwar Peth, Pune, Maharashtra 411030, India", 18.5195, 73.8553,
                    null, "Bajirao Road", "Shaniwar Peth", "Pune", "411030", "Maharashtra", "MH", "India", "IN"),
            place("standin-pune-railway-station", "Pune Railway Station",
                    "Station Road, Agarkar Nagar, Pune, Maharashtra 411001, India", 18.5289, 73.8744,
                    null, "Station Road", "Agarkar Nagar", "Pune", "411001", "Maharashtra", "MH", "India", "IN"),
            place("standin-pune-phoenix-marketcity", "Phoenix Marketcity",
                    "207, Nagar Road, Viman Nagar, Pune, Maharashtra 411014, India", 18.5622, 73.9167,
                    "207", "Nagar Road", "Viman Nagar", "Pune", "411014", "Maharashtra", "MH", "India", "IN"),
            place("standin-pune-aga-khan-palace", "Aga Khan Palace",
                    "Nagar Road, Kalyani Nagar, Pune, Maharashtra 411006, India", 18.5524, 73.9015,
                    null, "Nagar Road", "Kalyani Nagar", "Pune", "411006", "Maharashtra", "MH", "India", "IN"),
            place("standin-pune-hinjawadi-phase-1", "Hinjawadi Phase 1",
                    "Rajiv Gandhi Infotech Park, Hinjawadi, Pune, Maharashtra 411057, India", 18.5913, 73.7389,
                    null, "Rajiv Gandhi Infotech Park", "Hinjawadi", "Pune", "411057", "Maharashtra", "MH", "India", "IN"),
            place("standin-pune-koregaon-park", "Koregaon Park",
                    "North Main Road, Koregaon Park, Pune, Maharashtra 411001, India", 18.5362, 73.8940,
                    null, "North Main Road", "Koregaon Park", "Pune", "411001", "Maharashtra", "MH", "India", "IN"),
            place("standin-mumbai-csmt", "Chhatrapati Shivaji Maharaj Terminus",
                    "Dadabhai Naoroji Road, Fort, Mumbai, Maharashtra 400001, India", 18.9398, 72.8355,
                    null, "Dadabhai Naoroji Road", "Fort", "Mumbai", "400001", "Maharashtra", "MH", "India", "IN"),
            place("standin-mumbai-gateway-of-india", "Gateway of India",
                    "Apollo Bandar, Colaba, Mumbai, Maharashtra 400001, India", 18.9220, 72.8347,
                    null, "Apollo Bandar", "Colaba", "Mumbai", "400001", "Maharashtra", "MH", "India", "IN"),
            place("standin-mumbai-bkc", "Bandra Kurla Complex",
                    "G Block, Bandra East, Mumbai, Maharashtra 400051, India", 19.0674, 72.8681,
                    null, "G Block", "Bandra East", "Mumbai", "400051", "Maharashtra", "MH", "India", "IN"),
            place("standin-mumbai-andheri-station", "Andheri Railway Station",
                    "Station Road, Andheri West, Mumbai, Maharashtra 400058, India", 19.1197, 72.8464,
                    null, "Station Road", "Andheri West", "Mumbai", "400058", "Maharashtra", "MH", "India", "IN"),
            place("standin-colombo-fort-station", "Colombo Fort Railway Station",
                    "Olcott Mawatha, Fort, Colombo 01100, Sri Lanka", 6.9344, 79.8501,
                    null, "Olcott Mawatha", "Fort", "Colombo", "01100", "Western Province", "WP", "Sri Lanka", "LK"));

    private static final class LocalClient implements PlacesClient {
        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            String query = request.getQuery() == null ? "" : request.getQuery().trim();
            List<AutocompletePrediction> predictions = new ArrayList<>();
            if (!query.isEmpty()) {
                String q = query.toLowerCase(Locale.ROOT);
                // The service ranks its suggestions, but here they come in list order, matched by
                // plain substring. For example, "station" with country "IN" gives Pune Railway
                // Station and then Andheri Railway Station, and Colombo Fort Railway Station is
                // skipped because its country is LK.
                for (Entry e : PLACES) {
                    if (request.getCountry() != null && !request.getCountry().equalsIgnoreCase(e.country)) continue;
                    Place p = e.place;
                    if (!p.getName().toLowerCase(Locale.ROOT).contains(q) && !p.getAddress().toLowerCase(Locale.ROOT).contains(q)) {
                        continue;
                    }
                    predictions.add(new AutocompletePrediction(p.getId(), p.getName(), p.getAddress(), query));
                    if (predictions.size() == MAX_PREDICTIONS) break;
                }
            }
            return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            for (Entry e : PLACES) {
                Place p = e.place;
                if (!p.getId().equals(request.getPlaceId())) continue;
                List<Place.Field> f = request.getPlaceFields();
                Place answer = new Place(
                        f.contains(Place.Field.ID) ? p.getId() : null,
                        f.contains(Place.Field.NAME) ? p.getName() : null,
                        f.contains(Place.Field.ADDRESS) ? p.getAddress() : null,
                        f.contains(Place.Field.LAT_LNG) ? p.getLatLng() : null,
                        f.contains(Place.Field.ADDRESS_COMPONENTS) ? p.getAddressComponents() : null);
                return Tasks.forResult(FetchPlaceResponse.newInstance(answer));
            }
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR,
                    "NOT_FOUND: no place with id " + request.getPlaceId())));
        }
    }
}
