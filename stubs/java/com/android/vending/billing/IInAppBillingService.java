// Stand-in for the Play Store's billing service interface (Play billing is not rebuilt here): the
// AIDL interface with only the method that InAppPurchases calls, and its Stub.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/** Only a service in this process is known: a binder of another process gives null. */
		public static IInAppBillingService asInterface(IBinder obj) {
			if (obj == null)
				return null;
			// The real AIDL Stub instead wraps another process's binder in a proxy.
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
