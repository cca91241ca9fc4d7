// Stand-in for Google Maps' SupportMapFragment: a real androidx Fragment whose view is a plain
// map-coloured FrameLayout; getMapAsync calls back with the fragment's GoogleMap on the main thread
// once that view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One GoogleMap per fragment is attached to each new view and detached in onDestroyView, and
 * callbacks queued before the view exists are posted once onViewCreated runs. Unlike Google Maps,
 * the view only shows a fixed background colour and draws no map.
 */
public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private GoogleMap map;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFE8EAED);
        view.setClickable(true);
        view.setContentDescription("Google Map");
        if (map == null) map = new GoogleMap(inflater.getContext().getApplicationContext() != null
                ? inflater.getContext().getApplicationContext() : inflater.getContext());
        map.attach(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliver();
    }

    @Override
    public void onDestroyView() {
        if (map != null) map.detach();
        super.onDestroyView();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        if (callback == null) throw new NullPointerException("callback must not be null.");
        waiting.add(callback);
        if (getView() != null && map != null) deliver();
    }

    private void deliver() {
        final List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
        waiting.clear();
        final GoogleMap m = map;
        for (final OnMapReadyCallback c : ready) main.post(() -> c.onMapReady(m));
    }
}
