package dev.pages.stepsolve.twa;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here: Robolectric is its host, so this launches MainActivity the way the
 * launcher would and prints what the screen shows, top to bottom. Left out of the normal test run;
 * start it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("StepSolve is running. The screen shows:");
        print(a.findViewById(android.R.id.content));
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String kind = v.getClass().getSimpleName();
            if (t.getText().length() > 0) System.out.println("[" + kind + "] " + t.getText());
            else if (t.getHint() != null) System.out.println("[" + kind + ", hint] " + t.getHint());
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
        }
    }
}
