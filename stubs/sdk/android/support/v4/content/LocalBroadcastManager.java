/** Stand-in for support-v4 LocalBroadcastManager: delivers broadcasts to the receivers registered in this process, later on the main thread. */
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocalBroadcastManager {
    private static LocalBroadcastManager mInstance;

    private final Context mAppContext;
    private final Handler mHandler;
    private final ArrayList<ReceiverRecord> mReceivers = new ArrayList<ReceiverRecord>();

    private static class ReceiverRecord {
        final IntentFilter filter;
        final BroadcastReceiver receiver;
        // Set on unregister, so a broadcast already on its way is not delivered any more.
        boolean dead;

        ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
            this.filter = filter;
            this.receiver = receiver;
        }
    }

    /**
     * One instance per application (a new application, as in a new test, gets a new one).
     */
    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LocalBroadcastManager.class) {
            Context appContext = context.getApplicationContext();
            // Replaced when the application differs, unlike the support library, which keeps its
            // first instance for the whole process.
            if (mInstance == null || mInstance.mAppContext != appContext) {
                mInstance = new LocalBroadcastManager(appContext);
            }
            return mInstance;
        }
    }

    private LocalBroadcastManager(Context appContext) {
        mAppContext = appContext;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (mReceivers) {
            mReceivers.add(new ReceiverRecord(filter, receiver));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            for (int i = mReceivers.size() - 1; i >= 0; i--) {
                ReceiverRecord record = mReceivers.get(i);
                if (record.receiver == receiver) {
                    record.dead = true;
                    mReceivers.remove(i);
                }
            }
        }
    }

    /**
     * Returns whether any registered filter matched; the matching receivers get the intent on
     * the main thread.
     */
    public boolean sendBroadcast(final Intent intent) {
        final ArrayList<ReceiverRecord> targets = new ArrayList<ReceiverRecord>();
        String type = intent.resolveTypeIfNeeded(mAppContext.getContentResolver());
        synchronized (mReceivers) {
            for (ReceiverRecord record : mReceivers) {
                if (record.filter.match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                        intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    targets.add(record);
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ReceiverRecord record : targets) {
                    if (!record.dead) {
                        record.receiver.onReceive(mAppContext, intent);
                    }
                }
            }
        });
        return true;
    }
}
