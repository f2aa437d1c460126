/*
 * A fragment that inflates the help content and closes a right-edge drawer when that content is
 * tapped.
 */
package co.renvetra.surveybot.views;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import co.renvetra.surveybot.R;

public class HelpDrawer extends Fragment {
    public DrawerLayout mDrawerLayout;
    public LinearLayout llHelpParent;

    /**
     * mDrawerLayout is never assigned here, so the hosting code must set it before the first tap.
     * A drawer must also be attached at the right edge for Gravity.RIGHT to find it.
     */
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.help_content_view, container, false);
        llHelpParent = view.findViewById(R.id.llHelpParent);
        llHelpParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });
        return view;
    }
}
