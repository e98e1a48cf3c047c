/*
 * Stand-in for the sliding-menu library's SlidingMenu, which no package registry serves: a small
 * working replacement written for this app, with only the members its screens call. It wraps the
 * activity's content, keeps the menu behind it, and a horizontal swipe over the content slides
 * the content aside to show the menu on the right, and back.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int RIGHT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final int touchSlop;
	private int mode;
	private int touchModeAbove;
	private int shadowWidth;
	private int behindOffset;
	private Drawable shadow;
	private float fadeDegree;
	private float downX;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	/**
	 * Any value is accepted, where the real setMode throws for an unknown mode.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		this.touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId, null);
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		// the menu fills what the open content leaves uncovered, on the side its mode names
		((LayoutParams) behind.getLayoutParams()).setMargins(mode == RIGHT ? behindOffset : 0, 0, mode == RIGHT ? 0 : behindOffset, 0);
		behind.requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		slideTo(above.getTranslationX());
	}

	/** Moves the content view the activity already installed onto this menu's upper layer. */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored, so this always moves the content view, as the real menu does only
		// for SLIDING_CONTENT.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View view = content.getChildAt(0);
		content.removeView(view);
		above.addView(view);
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu layout behind the content. */
	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
	}

	/** Distance the content moves to show the menu: leftwards for a menu on the right. */
	private float openOffset() {
		float width = getWidth() - behindOffset;
		return mode == RIGHT ? -width : width;
	}

	private void slideTo(float x) {
		above.setTranslationX(x);
		float open = openOffset() == 0 ? 0 : x / openOffset();
		behind.setAlpha(1 - fadeDegree * (1 - open));
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Other modes turn swiping off here, while the real TOUCHMODE_MARGIN still takes swipes
		// from the edge.
		if (touchModeAbove != TOUCHMODE_FULLSCREEN) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			dragging = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchModeAbove != TOUCHMODE_FULLSCREEN) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			return true;
		// The content jumps on release rather than following the finger as in the real menu.
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop) {
				// a swipe towards the menu's side closes it, the other way opens it
				boolean opening = (mode == RIGHT) == (dx < 0);
				slideTo(opening ? openOffset() : 0);
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (shadow != null && above.getTranslationX() != 0) {
			int edge = (int) (mode == RIGHT ? getWidth() + above.getTranslationX() : above.getTranslationX());
			int left = mode == RIGHT ? edge : edge - shadowWidth;
			shadow.setBounds(left, 0, left + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}
}
