package common.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import common.core.BaseVC;

/**
 * Turns a screen's view about its vertical axis, like a page turning away, and then lets the
 * screen go on.
 */
public class RotateEffect
{
	/** What follows the turn: 1 goes on to the index screen. */
	private static final int NAVI_TO_INDEX = 1;

	/** Length of the turn in milliseconds. */
	private static final long DURATION = 500;

	private BaseVC activity;
	private int type;

	/**
	 * @param activity the screen whose view turns
	 * @param type what follows the turn; NAVI_TO_INDEX calls activity.naviToIndex()
	 */
	public RotateEffect(BaseVC activity, int type)
	{
		this.activity = activity;
		this.type = type;
	}

	/**
	 * Turns view about its vertical centre line from start to end degrees (StartVC: 0 to -90, so
	 * the page ends edge-on), then does what the type says.
	 */
	public void applyRotation(View view, float start, float end)
	{
		// A far camera keeps the near edge from growing too large while it turns.
		view.setCameraDistance(10000 * view.getResources().getDisplayMetrics().density);
		// rotationY turns about the vertical axis through the view's pivot, its centre unless set
		// otherwise.
		ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotationY", start, end);
		rotation.setDuration(DURATION);
		rotation.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				// Any other type ends the turn without going on, and the view stays edge-on at the
				// end angle.
				if (type == NAVI_TO_INDEX)
				{
					activity.naviToIndex();
				}
			}
		});
		rotation.start();
	}
}
