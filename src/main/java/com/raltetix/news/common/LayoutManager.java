/*
 * Holds two int values as non-final static fields, so any code may reassign them.
 */
package com.raltetix.news.common;

public class LayoutManager {
    public static int paikedetails = 2131427388;
    public static int tushuodetails = 2131427542;
}
