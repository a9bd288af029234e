package ms.bd.device;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class RemoteServiceProxy implements IInterface {
    public final IBinder binder;

    public RemoteServiceProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return null;
    }

    public final String transactReadString() {
        String transactionString = null;

        Parcel dataObtain = Parcel.obtain();
        Parcel dataReply = Parcel.obtain();

        try {
            dataObtain.writeInterfaceToken((String)NativeProxy.invoke(16777217, 0, 0L, "", new byte[0]));
            this.binder.transact(1, dataObtain, dataReply, 0);
            dataReply.readException();
            transactionString = dataReply.readString();
        } catch (Exception ignored) {
        } finally {
            dataReply.recycle();
            dataObtain.recycle();
        }

        return transactionString;
    }
}
