/*
 * A plain HashMap that can be passed wherever a KeyValueStore is expected.
 */
package com.cyledor.cksdk.base.network.util;

import java.util.HashMap;

public class HashKeyValueStore<K, V> extends HashMap<K, V> implements KeyValueStore<K, V> {
}
