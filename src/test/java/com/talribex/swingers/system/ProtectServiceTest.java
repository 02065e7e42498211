package com.talribex.swingers.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Parcel;

import com.talribex.swingers.AppDriver;
import com.talribex.swingers.util.protect.ProtectActivityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtectServiceTest {

    /**
     * The binder from onBind and every accepted call must name this descriptor.
     */
    private static final String DESCRIPTOR = "com.talribex.swingers.IProtectCallback";

    /**
     * A client bound to the service (the system starts it and hands over what onBind answers)
     * calls verifyCaller through the binder as a generated proxy writes the call; the service
     * digests the calling package's signing certificate and answers without an error. A call
     * written for another interface is refused.
     */
    @Test
    public void boundServiceAnswersVerifyCaller() throws Exception {
        // An installed app is signed; the test host's package is not.
        shadowOf(AppDriver.app().getPackageManager()).getInternalMutablePackageInfo(AppDriver.app().getPackageName())
                .signatures = new Signature[]{new Signature(new byte[]{0x30, 0x01})};
        Intent intent = new Intent(AppDriver.app(), ProtectActivityService.class);
        // Creates the service and calls onBind directly, with no bindService.
        IBinder binder = Robolectric.buildService(ProtectActivityService.class, intent).create().get().onBind(intent);
        assertEquals(DESCRIPTOR, binder.getInterfaceDescriptor());

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The token goes first, then the arguments in order: here one string.
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeString("secret");
        // FIRST_CALL_TRANSACTION is the code for verifyCaller.
        assertTrue(binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0));
        // Throws if the service wrote an exception into the reply; here it returns quietly.
        reply.readException();

        // A call written for another interface is refused.
        data.setDataPosition(0);
        data.writeInterfaceToken("other.IInterface");
        reply.setDataPosition(0);
        binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        // The refusal comes back as a SecurityException written into the reply, not thrown by
        // transact.
        assertThrows(SecurityException.class, reply::readException);
        // Both parcels go back to the pool only after the last read.
        data.recycle();
        reply.recycle();
    }
}
