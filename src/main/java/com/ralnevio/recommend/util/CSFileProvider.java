/*
 * Empty subclass of the support library FileProvider with no behaviour of its own.
 */
package com.ralnevio.recommend.util;

import android.support.v4.content.FileProvider;

public class CSFileProvider extends FileProvider {
}
