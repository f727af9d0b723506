/*
 * A fragment with no layout of its own: onCreateView returns the base Fragment result, which is
 * null, so it shows no view.
 */
package com.dorranor.basket.gz.ProductDetails_Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ProductShowFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
