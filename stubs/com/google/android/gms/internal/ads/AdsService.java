// Stand-in for the ads SDK's remote ads service: no service is reached here, so each call does
// nothing.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.dynamic.ObjectWrapper;

public class AdsService {

    public void setRequestConfiguration(RequestConfigurationParcel configuration) throws RemoteException {
    }

    public void addInitializationListener(InitializationListener listener) throws RemoteException {
    }

    public void setAdapterCreator(MediationAdapterCreator adapters) throws RemoteException {
    }

    public void initialize() throws RemoteException {
    }

    public void openDebugMenu(String appId, ObjectWrapper<?> context) throws RemoteException {
    }
}
