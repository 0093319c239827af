// Stand-in for the Google Mobile Ads SDK (not served), written for this project: it never loads an ad.
package c.e.b.a.e.a;

import android.os.RemoteException;

/** The native ad loader builder. */
public class tc2 {
    public w3 listener;
    public d1 options;
    public nb2 b;

    public void a(w3 listener) throws RemoteException {
        this.listener = listener;
    }

    public void a(d1 options) throws RemoteException {
        this.options = options;
    }

    public void b(nb2 adListener) throws RemoteException {
        this.b = adListener;
    }

    public tc2 p1() throws RemoteException {
        return this;
    }
}
