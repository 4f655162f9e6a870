/*
 * Click listener that consumes clicks on the GL view without acting.
 */
package app.scene;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // clicks are ignored
    }
}
