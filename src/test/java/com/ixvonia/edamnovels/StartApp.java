package com.ixvonia.edamnovels;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/** The start command (bash run.sh start): the manifest's launcher activity, created as a launcher would, and what it shows. */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = open(launcher, launch);
        System.out.println(launcher.getSimpleName() + " opened, showing:");
        show(activity.findViewById(android.R.id.content), "  ");
    }

    private static void show(View view, String indent) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent);
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": "
                    + (text.getText().length() > 0 ? text.getText() : text.getHint()));
        }
    }
}
