package com.app.android.recorder.api;

/**
 * The app's RPC service, handed to the RPC builder in AppApplication.initRPC. It declares no call
 * yet.
 */
public interface ApiService {
}
