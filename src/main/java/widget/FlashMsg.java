package widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Loading message shown over the game while it starts: the current step, then nothing.
 */
public class FlashMsg extends TextView {

	public FlashMsg(Context context) {
		super(context);
	}

	public void updateLogoMsg(int step) {
		// Shows the step as a bare number. Making it visible again undoes an earlier endMsg.
		setText(String.valueOf(step));
		setVisibility(View.VISIBLE);
	}

	public void endMsg() {
		// GONE also frees the space the view took in the layout.
		setVisibility(View.GONE);
	}
}
