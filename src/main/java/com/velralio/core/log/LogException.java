/*
 * Declares an empty class that extends nothing beyond Object.
 */
package com.velralio.core.log;

public class LogException {
}
