package app.scene;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.pantuflas.baseopengl2.TextViewOutline;

/**
 * Ends the move of an outlined text: it stays at its target and fades out. It stays in LayoutTexto
 * until the next scene swap clears that layout.
 */
public final class OutlineMoveListener extends AnimatorListenerAdapter {
    public final TextViewOutline view;
    public final int x;
    public final int y;

    public OutlineMoveListener(TextViewOutline view, int x, int y) {
        this.view = view;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.setTranslationX(x);
        view.setTranslationY(y + 25);
        // The view's animator keeps its listener, so it is dropped before the fade.
        view.animate().alpha(0.f).setDuration(1000).setListener(null);
    }
}
