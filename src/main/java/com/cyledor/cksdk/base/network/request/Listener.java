package com.cyledor.cksdk.base.network.request;

/**
 * HttpConfig's slot for a listener on every request; nothing sets one (HttpConfig's builder has
 * no setter for it), so it has no members yet.
 */
public interface Listener {
}
