/*
 * Shows a vertical column of images. Each URL is loaded with Glide into a new ImageView that is
 * appended to the layout's container. The URLs come from the list constructor or, after the
 * fragment is recreated, from its arguments bundle. They are read in onActivityCreated, after
 * onCreateView has found the container. The host activity becomes the ScrollEdgeListener on attach
 * and is handed to the scroll view, so reaching an edge notifies it; the reference is dropped on
 * detach.
 */
package com.dorranor.basket.gz.DetailPage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.UI.ScrollViewExtend;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示页
 */

public class ImageListFragment extends Fragment {
    /**
     * Null when the host does not implement ScrollEdgeListener. The scroll view then receives
     * null.
     */
    ScrollEdgeListener edgeListener;
    LinearLayout container;
    List<String> imageUrls;
    ScrollViewExtend scrollView;

    /**
     * The framework recreates fragments through this constructor; an instance made this way reads
     * imageUrls from the arguments the other constructor stored.
     */
    public ImageListFragment() {
    }

    @SuppressLint({"NewApi", "ValidFragment"})
    public ImageListFragment(List<String> imageUrls) {
        super();
        this.imageUrls = imageUrls;
        Bundle arguments = new Bundle();
        // Copied into an ArrayList as putStringArrayList requires, so that a recreated instance
        // can read the URLs back.
        arguments.putStringArrayList("imageUrls", new ArrayList<>(imageUrls));
        setArguments(arguments);
    }

    private void loadImage(String imageUrl) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // Each entry is a path under the upload base URL, not a full URL.
        Glide.with(getContext())
                .load("http://shop.example/Public/Upload/" + imageUrl)
                .into(imageView);

        // Full width, with height taken from the loaded image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(imageView, params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An instance needs either the list constructor or arguments holding imageUrls; otherwise
        // getArguments returns null here.
        if (imageUrls == null)
            imageUrls = getArguments().getStringArrayList("imageUrls");
        for (String imageUrl : imageUrls) {
            loadImage(imageUrl);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host implementing the interface is stored; otherwise edgeListener stays null.
        if (context instanceof ScrollEdgeListener) {
            edgeListener = (ScrollEdgeListener) context;
        } else {
            new Throwable("not implemented ScrollEdgeListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_list, container, false);
        this.container = view.findViewById(R.id.baselayout);
        scrollView = view.findViewById(R.id.scrollView);
        // onAttach runs before onCreateView, so the listener is already known here.
        scrollView.setScrollEdgeListener(edgeListener);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity reference so a detached fragment does not hold it.
        edgeListener = null;
    }
}
