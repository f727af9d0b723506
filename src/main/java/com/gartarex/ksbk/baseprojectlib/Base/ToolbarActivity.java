/*
 * Activity that wraps every layout passed to setContentView(int) inside base_layout and installs
 * that layout's toolbar as the support action bar. Titles are shown in a separate TextView rather
 * than in the toolbar's own title. Subclasses call setContentView first, because setToolbarTitle,
 * setTitle, setNavIcon and initToolbar rely on the views and action bar it sets up.
 */
package com.gartarex.ksbk.baseprojectlib.Base;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartarex.ksbk.baseprojectlib.R;

/**
 * 包含Toolbar的Activity
 *
 */
public class ToolbarActivity extends BaseActivity{

    Toolbar toolbar;

    LinearLayout rootLayout;

    private ViewGroup.LayoutParams contentParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    TextView titleView;


    protected void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    protected void setNavIcon(int resId) {
        toolbar.setNavigationIcon(resId);
    }

    /**
     * Enables the up arrow; getSupportActionBar only returns the toolbar after setContentView has
     * called setSupportActionBar.
     */
    protected void initToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isDone = true;
        switch (item.getItemId()) {
            // The up arrow closes the activity; other items go to the superclass, and its result
            // is returned.
            case android.R.id.home:
                finish();
                break;
            default:
                isDone = super.onOptionsItemSelected(item);
                break;
        }
        return isDone;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Uses the context field set in BaseActivity.onCreate, so this must run after
        // super.onCreate.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.base_layout, null, false);

        toolbar = rootLayout.findViewById(R.id.toolbar);
        // Empties the toolbar's own title so that only titleView shows text.
        toolbar.setTitle("");

        titleView = rootLayout.findViewById(R.id.toobar_title);

        setSupportActionBar(toolbar);

        ViewGroup contentContainer = rootLayout.findViewById(R.id.base_content);

        contentContainer.addView(getLayoutInflater().inflate(layoutResID,
                null), contentParams);

        super.setContentView(rootLayout);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(getString(titleId));
    }
}
