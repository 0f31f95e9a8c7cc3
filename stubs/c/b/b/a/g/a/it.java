// Stand-in for the ads SDK's remote ads service (obfuscated name): no service is reached here, so
// each call does nothing.
package c.b.b.a.g.a;

import android.os.RemoteException;

import c.b.b.a.e.b_2;

public class it {

    /** Sends the request configuration. */
    public void P0(bv configuration) throws RemoteException {
    }

    /** Registers the start-up listener. */
    public void t0(ou listener) throws RemoteException {
    }

    /** Registers the adapter creator. */
    public void m1(i60 adapters) throws RemoteException {
    }

    /** Starts the service. */
    public void h() throws RemoteException {
    }

    /** Opens the debug menu hook. */
    public void g2(String appId, b_2<?> context) throws RemoteException {
    }
}
