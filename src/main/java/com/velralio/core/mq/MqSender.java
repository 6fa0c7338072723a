/*
 * Declares an empty class with no fields or methods.
 */
package com.velralio.core.mq;

public class MqSender{
}
