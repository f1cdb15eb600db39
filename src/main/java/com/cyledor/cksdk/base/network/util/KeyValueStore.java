package com.cyledor.cksdk.base.network.util;

import java.util.Map;

/** Named values such as the config's default headers. */
public interface KeyValueStore<K, V> extends Map<K, V> {
}
