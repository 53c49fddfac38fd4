/*
 * Hands out one shared GlideRequests for the whole application. It is created lazily under
 * double-checked locking from the application context, so no caller's Activity is kept alive. Its
 * lifecycle starts each listener as soon as it is added and never stops one, and its tree node
 * reports no child request managers. Because of this, requests are tied to no screen.
 */
package com.briverex.patient.base;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

/**
 * Entry point to the app's GlideRequests API (written by hand instead of by Glide's annotation
 * processor). Hands out one application-wide GlideRequests, started once and never stopped, like
 * Glide.with(applicationContext).
 */
public final class GlideApp {

    /**
     * volatile so a thread outside the lock sees the GlideRequests only once it is fully
     * constructed.
     */
    private static volatile GlideRequests requests;

    private GlideApp() {
    }

    public static GlideRequests with(Context context) {
        if (requests == null) {
            synchronized (GlideApp.class) {
                if (requests == null) {
                    // Falls back to the given context only when getApplicationContext returns
                    // null.
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    requests = new GlideRequests(Glide.get(app), new Lifecycle() {
                        @Override
                        public void addListener(LifecycleListener listener) {
                            // Starting each listener as it is added means the request manager runs
                            // from creation onward; with removeListener empty, it is never paused.
                            listener.onStart();
                        }

                        @Override
                        public void removeListener(LifecycleListener listener) {
                        }
                    }, new RequestManagerTreeNode() {
                        @Override
                        public Set<RequestManager> getDescendants() {
                            // No descendants, so pausing or resuming through this node reaches no
                            // other request manager.
                            return Collections.emptySet();
                        }
                    }, app);
                }
            }
        }
        return requests;
    }

    public static GlideRequests with(View view) {
        return with(view.getContext());
    }
}
