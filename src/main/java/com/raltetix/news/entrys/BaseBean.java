/*
 * An empty Serializable root that every bean in this package extends, so that all of them can be
 * serialized.
 */
package com.raltetix.news.entrys;

import java.io.Serializable;

public class BaseBean implements Serializable {
}
