/*
 * Checks that when two binders connect back to back, binderQueue ends up holding only the newer
 * one.
 */
package cn.belnoro.android.oaid.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Binder;
import android.os.IBinder;

import cn.belnoro.android.utils.v;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OaidServiceConnectionTest {
    @Test
    public void handsOnTheNewestBinderNeverABacklog() throws Exception {
        OaidServiceConnection connection = new OaidServiceConnection();
        IBinder first = new Binder();
        IBinder second = new Binder();
        connection.onServiceConnected(null, first);
        connection.onServiceConnected(null, second);
        // the executor runs tasks in order: once this one runs, both binders were handed on
        v.a().submit(() -> { }).get(5, TimeUnit.SECONDS);

        // Exactly one entry, and take() returns the second binder: the first was dropped, not
        // queued behind it.
        assertEquals(1, OaidServiceConnection.binderQueue.size());
        assertSame(second, OaidServiceConnection.binderQueue.take());
    }
}
