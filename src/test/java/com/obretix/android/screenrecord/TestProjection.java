/*
 * Implements the IMediaProjection binder inside the process. grant() packs it into a result intent
 * the way a consent screen would. Every other call does nothing or returns a fixed answer: video
 * allowed, audio and secure video not, and no task. Only stop() changes state, and isValid reports
 * false after it.
 */
package com.obretix.android.screenrecord;

import android.app.ActivityOptions;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Bundle;
import android.os.PermissionEnforcer;

/**
 * The system side of a screen-capture grant: the binder that the consent screen returns, from
 * which MediaProjectionManager builds a real MediaProjection. Robolectric's display manager then
 * creates the virtual displays for it.
 */
public class TestProjection extends IMediaProjection.Stub {

    /**
     * Public so that a test can check whether the app stopped the projection.
     */
    public boolean stopped;

    public TestProjection() {
        super(new PermissionEnforcer() {
        });
    }

    /** The result data of a granted consent screen. */
    public Intent grant() {
        Bundle extras = new Bundle();
        // MediaProjectionManager reads the projection binder from this extra of the result data.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", this);
        return new Intent().putExtras(extras);
    }

    @Override public void start(IMediaProjectionCallback callback) { }
    @Override public void stop() { stopped = true; }
    @Override public boolean canProjectAudio() { return false; }
    @Override public boolean canProjectVideo() { return true; }
    @Override public boolean canProjectSecureVideo() { return false; }
    /**
     * Flags pass through unchanged.
     */
    @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
    @Override public void registerCallback(IMediaProjectionCallback callback) { }
    @Override public void unregisterCallback(IMediaProjectionCallback callback) { }
    @Override public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
    @Override public int getTaskId() { return -1; }
    @Override public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) { }
    @Override public void setTaskId(int taskId) { }
    @Override public boolean isValid() { return !stopped; }
    @Override public void notifyVirtualDisplayCreated(int displayId) { }
}
