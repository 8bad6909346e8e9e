package com.rallabex.zxy.uc.common;

/**
 * The type of the game activity's notification service field.
 */
public class NotificationService {
}
