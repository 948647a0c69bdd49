// Stand-in for the ExplosionField library: a window overlay that fades out a snapshot of a view.
package tyrantgit.explosionfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class ExplosionField extends View {
    private final List<Snapshot> snapshots = new ArrayList<>();
    private final Paint paint = new Paint();

    private ExplosionField(Context context) {
        super(context);
    }

    /** Adds a full-window overlay; it is not clickable, so touches pass through to the views below. */
    public static ExplosionField attach2Window(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        ExplosionField field = new ExplosionField(activity);
        root.addView(field, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return field;
    }

    /**
     * The library shakes the view and shrinks it to nothing, but this leaves the view untouched
     * and fades a copy drawn on top of it over one second.
     */
    public void explode(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int[] viewLocation = new int[2];
        int[] ownLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        getLocationOnScreen(ownLocation);
        final Snapshot snapshot = new Snapshot(bitmap,
                viewLocation[0] - ownLocation[0], viewLocation[1] - ownLocation[1]);
        snapshots.add(snapshot);

        ValueAnimator animator = ValueAnimator.ofInt(255, 0).setDuration(1000);
        animator.addUpdateListener(animation -> {
            snapshot.alpha = (int) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                snapshots.remove(snapshot);
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Snapshot snapshot : snapshots) {
            paint.setAlpha(snapshot.alpha);
            canvas.drawBitmap(snapshot.bitmap, snapshot.left, snapshot.top, paint);
        }
    }

    private static class Snapshot {
        final Bitmap bitmap;
        final float left;
        final float top;
        int alpha = 255;

        Snapshot(Bitmap bitmap, float left, float top) {
            this.bitmap = bitmap;
            this.left = left;
            this.top = top;
        }
    }
}
