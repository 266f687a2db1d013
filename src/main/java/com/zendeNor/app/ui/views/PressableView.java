package com.zendeNor.app.ui.views;

/**
 * A view that PressTouchListener tells of a touch-down.
 */
interface PressableView {
	void handlePress();
}
