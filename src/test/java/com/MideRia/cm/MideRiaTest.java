/*
 * Robolectric test of MainActivity's service connection. It registers a MideRia service built by
 * Robolectric as the answer to binding that component. It then reads MainActivity's static
 * connection field by reflection and binds through it. Finally it checks three things: a new
 * MainActivity launch was requested, the connection was unbound, and the old activity is
 * finishing.
 */
package com.MideRia.cm;

import static com.ralvazo.lwsy.rel.StartProgram.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.ralvazo.lwsy.rel.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MideRiaTest {

    /** J8: MainActivity's connection binds MideRia; startRestart relaunches and unbinds it. */
    @Test
    public void startRestartLaunchesTheLauncherAndUnbinds() throws Exception {
        MainActivity main = launch();
        MideRia service = Robolectric.buildService(MideRia.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(main, MideRia.class), service.onBind(null));
        Field field = MainActivity.class.getDeclaredField("connection");
        field.setAccessible(true);
        // get(null) works because connection is a static field.
        ServiceConnection connection = (ServiceConnection) field.get(null);
        // Clearing these leaves only the launch caused by the binding for started() to find.
        shadowOf(app()).clearNextStartedActivities();

        main.bindService(new Intent(main, MideRia.class), connection, Context.BIND_AUTO_CREATE);
        idle();
        assertNotNull(started(MainActivity.class));
        assertTrue(shadowOf(app()).getUnboundServiceConnections().contains(connection));
        assertTrue(main.isFinishing());
    }
}
