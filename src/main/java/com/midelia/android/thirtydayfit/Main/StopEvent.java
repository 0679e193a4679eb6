package com.midelia.android.thirtydayfit.Main;

/**
 * Posted on EventBus to stop the running timer; MainFragment receives it in onMessageEvent.
 */
public class StopEvent {
}
