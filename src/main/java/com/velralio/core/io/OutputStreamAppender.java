/*
 * Declares an empty class with no fields or methods.
 */
package com.velralio.core.io;

public class OutputStreamAppender { 
}
