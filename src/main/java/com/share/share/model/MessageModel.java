/*
 * Declares a model type that has no fields, methods or behavior.
 */
package com.share.share.model;

public class MessageModel {
}
