package com.app.android.rpc;

/**
 * Stand-in for the maker's RPC library, which no registry serves: holds the process-wide RPC set
 * up by RpcBuilder.
 */
public final class RpcManager {

    public static RpcBuilder rpc;

    public static void init(RpcBuilder builtRpc) {
        rpc = builtRpc;
    }
}
