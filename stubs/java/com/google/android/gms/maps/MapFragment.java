/* Stand-in for Google Maps' MapFragment, a renderer that can't be had here: a framework
   Fragment whose map shows its camera and markers as text. */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    /**
     * Never null here, even before onCreateView, unlike Google's getMap, which could return null.
     */
    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new TextView(getActivity());
        map.show();
        return map.view;
    }
}
