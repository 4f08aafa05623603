package com.jaldatec.dotster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: launches Dotster through the host as Android would, and prints that it runs. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        Dotster dotster = Robolectric.buildActivity(Dotster.class).setup().get();
        System.out.println("Dotster running: package " + dotster.getPackageName() + ", activity "
                + (dotster.isResumed() ? "resumed" : "not resumed"));
    }
}
