/*
 * Checks that Robolectric's plain runner builds the manifest's application and that
 * MyLibraryApp.getInstance returns that same object.
 */
package com.quasavik.mylibrary;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyLibraryAppTest {

    @Test
    public void bootsTheApplicationFromTheManifest() {
        assertSame(RuntimeEnvironment.getApplication(), MyLibraryApp.getInstance());
    }
}
