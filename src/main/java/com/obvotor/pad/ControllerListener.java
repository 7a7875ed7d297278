/*
 * Delivers a pad's decoded input: key down, key up and pressure by key code, stick positions split
 * into left and right, and state changes, each passed along with the event it came from.
 */
package com.obvotor.pad;

/**
 * 按键、摇杆、状态事件回调, PadServiceBinder在setListener给定的handler线程上调用
 */
public interface ControllerListener {

	void onKeyDown(int keyCode, PadKeyEvent padKeyEvent);

	void onKeyUp(int keyCode, PadKeyEvent padKeyEvent);

	void onKeyPressure(int keyCode, float pressure, PadKeyEvent padKeyEvent);

	void onLeftStick(float x, float y, PadMotionEvent padMotionEvent);

	void onRightStick(float x, float y, PadMotionEvent padMotionEvent);

	void onStateEvent(PadStateEvent padStateEvent);
}
