package com.cyledor.cksdk.base.network.util;

import java.util.ArrayList;

/** Interceptors in the order they run. */
public class InterceptorList<T> extends ArrayList<T> {
}
