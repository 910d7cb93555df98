/*
 * A FileProvider subclass that adds no behavior of its own.
 */
package com.raltetix.news.update;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
