/*
 * Declares the MyMessageRecycleAdapter type with no members.
 */
package com.share.share.adapter;

public class MyMessageRecycleAdapter {
}
