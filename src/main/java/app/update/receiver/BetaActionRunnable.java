/*
 * Handles one received broadcast by its intent action. On a connectivity change it refreshes the
 * static BetaReceiver.netStatus and passes the old and new values to every listener in
 * netListeners. For the action in ui c.a.c it reads the int extra "request": 1 acts on the
 * download task in c.a.b according to its status, 2 calls g.a, and any other value only logs.
 */
package app.update.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.bugly.beta.download.BetaReceiver;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.download.c;
import com.tencent.bugly.beta.global.e;
import com.tencent.bugly.beta.ui.g;
import com.tencent.bugly.beta.ui.h;
import com.tencent.bugly.proguard.an;

public class BetaActionRunnable implements Runnable {
    public final BetaReceiver receiver;
    public final Intent intent;
    public final Context context;

    public BetaActionRunnable(BetaReceiver receiver, Intent intent, Context context) {
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (this.intent.getAction().equals(BetaReceiver.CONNECTIVITY_CHANGE)) {
                // The old status is saved before the overwrite so that each listener gets both
                // values.
                int lastNetStatus = BetaReceiver.netStatus;

                // 网络有变化 更新网络状态
                BetaReceiver.netStatus = com.tencent.bugly.beta.global.a.a(this.context);

                for (c listener: BetaReceiver.netListeners.values()) {
                    listener.a(lastNetStatus, BetaReceiver.netStatus);
                }
            } else if (this.intent.getAction().equals(com.tencent.bugly.beta.ui.c
                    .a.c)) {
                // A missing extra gives -1, which falls to the default branch.
                int request = this.intent.getIntExtra("request", -1);
                switch (request) {
                    case 1:
                        DownloadTask task = com.tencent.bugly.beta.ui.c
                                .a.b;
                        // With no task the whole run returns here and skips the h.v check below.
                        if (task == null) {
                            return;
                        }
                        // Status 0 and statuses 3 to 5 both add the task to BetaReceiver and start
                        // its download; status 2 removes the listener keyed by the task's download
                        // URL and stops the task.
                        switch (task.getStatus()) {
                            case 0:
                                BetaReceiver.addTask(task);
                                task.download();
                                break;
                            case 1:
                                com.tencent.bugly.beta.global.a
                                        .a(e.E.s, task
                                                .getSaveFile(), task
                                                .getMD5());
                                break;
                            case 2:
                                BetaReceiver.netListeners.remove(task.getDownloadUrl());
                                task.stop();
                                break;
                            case 3:
                            case 4:
                            case 5:
                                BetaReceiver.addTask(task);
                                task.download();
                                break;
                        }
                        if ((com.tencent.bugly.beta.upgrade.c.a.e == null) && (h.v != null)) {
                            h.v.a(task);
                        }
                        break;
                    case 2:
                        g.a(com.tencent.bugly.beta.ui.c.a.e, true, true, 0L);
                        break;
                    default:
                        Log.v("", "do nothing");
                }
            }
        } catch (Exception e) {
            // Any exception lands here, including a NullPointerException from an intent with no
            // action; its stack trace is printed unless an.b returns true for it.
            if (!an.b(e)) {
                e.printStackTrace();
            }
        }
    }
}
