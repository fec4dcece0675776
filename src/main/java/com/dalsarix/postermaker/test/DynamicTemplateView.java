package com.dalsarix.postermaker.test;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.HashMap;

import app.fragments.ErrorLogger;
import app.poster.render.LoadState;
import app.poster.render.PosterRenderer;
import app.task.PosterItem;

/**
 * A poster thumbnail: an image, or a template rendered off the main thread.
 */
public class DynamicTemplateView extends AppCompatImageView {

    private volatile LoadState state = LoadState.INITIALIZED;
    private Thread worker;

    public DynamicTemplateView(Context context) {
        super(context);
    }

    public DynamicTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadState getState() {
        return state;
    }

    /** Renders the poster at width x height on a worker thread and shows it when done. */
    public void loadTemplate(final Context context, final int height, final int width, final PosterItem item) {
        stopRender();
        state = LoadState.ISRUNNING;
        final Handler main = new Handler(Looper.getMainLooper());
        worker = new Thread(() -> {
            try {
                final Bitmap poster = new PosterRenderer(context, width, height).renderPage(item, new HashMap(), 100);
                main.post(() -> {
                    if (state == LoadState.ISRUNNING) {
                        setImageBitmap(poster);
                        state = LoadState.COMPLETE;
                    }
                });
            } catch (RuntimeException | Error e) {
                new ErrorLogger().log(e, "Exception");
                state = LoadState.CANCELLED;
            }
        });
        worker.start();
    }

    private void stopRender() {
        if (state == LoadState.ISRUNNING) {
            state = LoadState.DETACHEDFROMWINDOW;
            worker.interrupt();
        }
    }

    /** Also called when a list recycles the view: a running render is stopped. */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRender();
    }
}
