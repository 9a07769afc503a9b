/*
 * Passes a connected service's IBinder to other code through a static queue of capacity one. Each
 * connection hands the binder to a BinderTask, which empties the queue and then puts the new
 * binder, so only the latest is kept.
 */
package cn.belnoro.android.oaid.c;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.belnoro.android.utils.v;

import java.util.concurrent.LinkedBlockingQueue;

class OaidServiceConnection implements ServiceConnection {
  /**
   * Capacity one, so put would block while an older binder was still queued.
   */
  public static final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

  OaidServiceConnection() {
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    v.a().execute(new BinderTask(service));
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
  }

  class BinderTask implements Runnable {
    final IBinder binder;

    BinderTask(IBinder binder) {
      this.binder = binder;
    }

    @Override
    public void run() {
      try {
        // keep only the most recent binder
        if (binderQueue.size() > 0) {
          binderQueue.clear();
        }
        binderQueue.put(binder);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

}
